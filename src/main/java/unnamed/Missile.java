/*
 * A homing projectile for a Player. It is aimed at the owner's focused mob or player when built,
 * then moved each frame by update(), which steers it, speeds it up, lays trail points and ages
 * them; draw() paints it. On a hit, or once both of the owner's focus fields are null, detonate()
 * resets several of the owner's fields and marks the missile inactive, after which update and draw
 * do nothing. Positions are whole pixels plus 10-bit fractional remainders in subX and subY.
 */
package unnamed;

import main.App;

public final class Missile {

    private UnitDefinition def;
    public Level move;
    private boolean active;
    private EntityList trail;
    private Player owner;
    private int
            posX,
            posY,
            heading,
            subX,
            subY,
            velocityX,
            velocityY,
            speed,
            steps;

    /**
     * The impact notice fires only when the owner is not moving and the missile's x lies within
     * the camera's horizontal span. The tile is marked only when the owner was moving.
     */
    private void detonate() {
        if (!this.owner.isMoving && this.posX >= GameData.cameraX && this.posX <= GameData.cameraX + App.screenWidth)
            Combat.notifyImpact();
        this.owner.buildHitEffects();
        if (this.owner.isMoving) {
            this.owner.isMoving = false;
            if (this.owner.isBusy && this.owner.isLocal && this.owner.state != 14 && this.owner.state != 5)
                this.owner.isBusy = false;
            GameData.getWorld().markTile(this.posX, this.posY);
        }
        this.active = false;
        this.owner.heldGear = null;
        this.owner.frozen = false;
        this.owner.currentMove = null;
        this.owner.currentZone = null;
    }

    /**
     * The angle-scaled speed is shifted down 10 bits: speed 2048 with a cos value of 512 gives
     * velocityX 1024, which update turns into one whole pixel per step.
     */
    public Missile(Player owner, int type, Level move, int startX, int startY) {
        this.trail = new EntityList("vDARTS");
        this.subX = 0;
        this.subY = 0;
        this.active = true;
        this.move = move;
        this.owner = owner;
        this.def = GameData.definitions[type];
        this.speed = this.def.baseSpeed;
        this.posX = startX;
        this.posY = startY;
        // Aims at focusedMob, or else focusedPlayer. At least one of them must be non-null here.
        Drawable target = (this.owner.focusedMob == null) ? this.owner.focusedPlayer : this.owner.focusedMob;
        int angle = MathUtil.angleTo(target.getX() - startX, target.getY() - startY);
        this.heading = angle;
        this.velocityX = this.speed * MathUtil.cos(angle) >> 10;
        this.velocityY = MathUtil.sin(angle) * this.speed >> 10;
    }

    public final void draw(ScaledGraphics canvas) {
        if (this.active) {
            int remapped = Lookup.normalizeAngle(360 - this.heading);
            byte directionIndex = Lookup.dirIndex[remapped];
            int rotation = Lookup.rotations[remapped];
            // Points are appended at the end, so this draws sparks only for the newer half: with 6
            // points, indices 3 to 5.
            for (int i = this.trail.size() / 2; i < this.trail.size(); i++) {
                TrailPoint tp = (TrailPoint) this.trail.elementAt(i);
                Draw.drawFrame(canvas, this.def.sparkFrames[tp.frameIndex], tp.x, tp.y, 0, 3);
            }
            // The body animation cycles on the global frame count, and directionIndex picks the
            // sprite for the current heading.
            int animStep = App.frameCount % this.def.bodyFrames.length;
            Draw.drawFrame(canvas, this.def.bodyFrames[animStep][directionIndex], this.posX, this.posY, rotation, 3);
            int i;
            for (i = 0; i < this.trail.size(); i++) {
                TrailPoint tp = (TrailPoint) this.trail.elementAt(i);
                Draw.drawFrame(canvas, this.def.trailFrames[tp.frameIndex], tp.x, tp.y, 0, 3);
            }
            Draw.drawFrame(canvas, this.def.glowFrames[animStep][directionIndex], this.posX, this.posY, rotation, 3);
            for (i = 0; i < this.trail.size(); i++) {
                TrailPoint tp = (TrailPoint) this.trail.elementAt(i);
                // nextInt(100) yields 0 to 99, so flickerChance works as a percentage per trail
                // point per frame.
                if (MathUtil.abs(Lookup.random.nextInt(100)) < this.def.flickerChance)
                    Draw.drawFrame(
                            canvas,
                            (App.frameCount % 2 == 0) ?
                                    this.def.flickerFrames[tp.frameIndex] : this.def.flickerFramesAlt[tp.frameIndex],
                            tp.x, tp.y, 0, 3);
            }
            canvas.setColor(16711680);
        }
    }

    public final void update() {
        if (this.active) {
            Drawable target;
            int i;
            if (this.owner.focusedMob == null && this.owner.focusedPlayer == null) {
                detonate();
                return;
            } else {
                target = (this.owner.focusedMob == null) ? this.owner.focusedPlayer : this.owner.focusedMob;
                i = 0;
            }
            // Each call advances trailLength sub-steps, adding one trail point per step when trail
            // frames exist.
            while (i < this.def.trailLength) {
                if (this.def.trailFrames.length > 0)
                    this.trail.addElement(new TrailPoint(this.posX, this.posY));
                // The aim point sits 10 pixels from the target's x, on the owner's side, and at
                // the target's vertical middle.
                int dx = (this.owner.posX > target.getX() ? 10 : -10) + target.getX() - this.posX;
                int dy = target.getY() - target.getHeight() / 2 - this.posY;
                this.steps++;
                // A hit is any point within a 40-by-40 box around the aim point. Damage is applied
                // only when the focused player is local.
                if (MathUtil.abs(dx) < 20 && MathUtil.abs(dy) < 20) {
                    if (this.owner.focusedPlayer != null && this.owner.focusedPlayer.isLocal)
                        this.owner.focusedPlayer.takeDamage(this.owner.focusedPlayer.kiPoints, 0, this.owner.focusedPlayer.inCutscene,
                                this.owner.focusedPlayer.isAiming);
                    detonate();
                    return;
                }
                // steer toward the target by at most 15 degrees per step
                int targetAngle = MathUtil.angleTo(dx, dy);
                // Turning happens only if the angle gap is under 90 degrees or the target is more
                // than 64 pixels away (4096 squared).
                if (Math.abs(targetAngle - this.heading) < 90 || dx * dx + dy * dy > 4096)
                    if (Math.abs(targetAngle - this.heading) < 15) {
                        this.heading = targetAngle;
                    } else if ((targetAngle - this.heading < 0 || targetAngle - this.heading >= 180) && targetAngle - this.heading >= -180) {
                        this.heading = MathUtil.wrapAngle(this.heading - 15);
                    } else {
                        this.heading = MathUtil.wrapAngle(this.heading + 15);
                    }
                // Speed grows by 1024 per step and stops growing once it reaches 8192.
                if (this.speed < 8192)
                    this.speed += 1024;
                this.velocityX = this.speed * MathUtil.cos(this.heading) >> 10;
                this.velocityY = this.speed * MathUtil.sin(this.heading) >> 10;
                // fixed-point movement with 10 fractional bits
                this.subX += this.velocityX;
                this.posX += this.subX >> 10;
                this.subX &= 1023;
                this.subY += this.velocityY;
                this.posY += this.subY >> 10;
                this.subY &= 1023;
                i++;
            }
            // Each point ages one frame per update and is dropped once it has shown every trail
            // frame. The i-- revisits the element shifted into the freed slot.
            for (i = 0; i < this.trail.size(); i++) {
                TrailPoint tp = (TrailPoint) this.trail.elementAt(i);
                tp.frameIndex++;
                if (tp.frameIndex >= this.def.trailFrames.length)
                    this.trail.removeElementAt(i--);
            }
        }
    }

}
