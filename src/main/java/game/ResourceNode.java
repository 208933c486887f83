package game;

import game.main3.GameCore;
import javax.microedition.lcdui.Image;

public final class ResourceNode extends Sender implements Listener {

    private static Image texture;
    public static boolean texturesReady;

    public long lastTickTime;
    public int typeIndex;
    public int count;
    public int targetCount;
    public int maxCount;
    public long now;
    public int timer;
    private int tick = 0;
    public String label;
    public boolean full;
    public int[] offsetsX;
    public int[] offsetsY;

    private Bubble textPanel = new Bubble("", 0, 0);

    public boolean refreshFlag;
    public boolean removeFlag;

    private boolean spawnFlag;

    static {
        Static.regClass(46);
        cinitclone();
    }

    public static void cinitclone() {
        ResourceNode.texture = ImageLoader.loadImage("/mainImage/myTexture2dhatdau.png");
        ResourceNode.texturesReady = true;
    }

    public ResourceNode(final int id, final int x, final int y, final int width, final int height, final int flags) {
        super(id, x, y, width, height, flags);
        this.textPanel.action = new Button(null, this, 1, null);
        Bubble.add(this.textPanel);
    }
	
	@Override
    public final void handleEvent(final int action, final Object data) {
        if (action == 1) {
            Network.getInstance().sendCommand((byte) 1);
        }
    }
	
    @Override
    public final void render(final ScaledGraphics graphics) {
        if (this.typeIndex != 0) {
            Painter.drawFrame(graphics, this.typeIndex, this.x, this.y, 0, Palette.current);
            if (World.getPlayer().nearby != null
                    && World.getPlayer().nearby.equals(this)) {
                graphics.drawRegion(Monster.selectionArrow, 0, 0, 9, 6, 0, this.x, this.y
                        - Painter.frameInfo[this.typeIndex][4] - 1, 33);
                if (this.label != null) {
                    Fonts.small.drawOutlined(graphics, this.label, this.x,
                            this.y - Painter.frameInfo[this.typeIndex][4] - 20, 2,
                            Fonts.defaultStyle);
                }
            } else if (this.label != null) {
                Fonts.small.drawOutlined(graphics, this.label, this.x,
                        this.y - Painter.frameInfo[this.typeIndex][4] - 17, 2,
                        Fonts.defaultStyle);
            }

            try {
                for (int i = 0; i < this.count; ++i) {
                    graphics
                            .drawImage(
                                    texture,
                                    this.x + this.offsetsX[i]
                                            - Painter.frameInfo[this.typeIndex][3] / 2,
                                    this.y + this.offsetsY[i]
                                            - Painter.frameInfo[this.typeIndex][4], 0);
                }
            } catch (Exception ex) {
                // ignored
            }

            if (effectFrame >= 0 && effect != null && motionState == 0) {
                Painter.drawFrame(graphics, effect.frames[effectFrame].imageId, this.x + effect.frames[effectFrame].offsetX
                        + Painter.frameInfo[this.typeIndex][3] / 2 + 5, (this.y - 15)
                        + effect.frames[effectFrame].offsetY, 0, 3);
                if (GameCore.frameCount % 2 == 0) {
                    ++effectFrame;
                    if (effectFrame >= effect.frames.length) {
                        effectFrame = 0;
                    }
                }
            }
        }
    }

    @Override
    public final void update() {
        this.textPanel.pending = texturesReady;
        this.now = System.currentTimeMillis();
        if (this.now - this.lastTickTime >= 1000L) {
            --this.timer;
            this.lastTickTime = this.now;
            if (this.timer < 0) {
                this.timer = 0;
            }
        }

        if (!this.full) {
            if (this.count < this.maxCount && this.timer == 0) {
                this.spawnFlag = true;
            }
        } else if (this.timer == 0) {
            this.full = false;
            this.spawnFlag = true;
        }

        if (this.spawnFlag) {
            ++this.tick;
            if (this.tick == 20) {
                this.tick = 0;
                this.spawnFlag = false;
                final Network network = Network.getInstance();
                Packet message = null;
                try {
                    message = new Packet((byte) -34);
                    message.getOutput().writeByte(2);
                    network.connection.send(message);
                } catch (Exception ex) {
                    ex.printStackTrace();
                } finally {
                    message.close();
                }
            }
        }

        if (this.refreshFlag) {
            this.refreshFlag = false;
            if ((this.timer >= 0 && this.count < this.maxCount)
                    || (this.timer >= 0 && this.full) || this.removeFlag) {
                final Bubble textPanel = this.textPanel;
                final String[] lines = {
                        !this.full ? (this.count + "/" + this.maxCount)
                                : Strings.fullText, TimeText.format(this.timer) };
                final int x = this.x;
                final int y = this.y;
                final int b = Painter.frameInfo[this.typeIndex][4];
                textPanel.show(lines, x, y - 20 - b);
            } else if (this.count == this.maxCount && !this.full) {
                final Bubble textPanel2 = this.textPanel;
                final String[] lines2 = {
                        Strings.doneText,
                        this.count + "/" + this.maxCount };
                final int x2 = this.x;
                final int y2 = this.y;
                final int b2 = Painter.frameInfo[this.typeIndex][4];
                textPanel2.show(lines2, x2, y2 - 20 - b2);
            }
        }

        if ((this.timer >= 0 && this.count < this.maxCount)
                || (this.timer >= 0 && this.full)) {
            this.textPanel.lines[this.textPanel.lines.length - 1] = TimeText
                    .format(this.timer);
        }

        if (this.removeFlag) {
            this.textPanel.pending = false;
            EffectSpawner.spawn(98, this.x + this.offsetsX[this.count - 1]
                            - Painter.frameInfo[this.typeIndex][3] / 2, this.y
                            + this.offsetsY[this.count - 1]
                            - Painter.frameInfo[this.typeIndex][4], 1);


            --this.count;
            if (GameCore.frameCount % 2 == 0) {
                Effects.refresh();
            }

            if (this.count == this.targetCount) {
                this.textPanel.pending = true;
                this.refreshFlag = true;
                this.removeFlag = false;
            }
        }

        super.update();
    }

    public static void clears() {
        ResourceNode.texture = null;
        ResourceNode.texturesReady = false;
    }
}
