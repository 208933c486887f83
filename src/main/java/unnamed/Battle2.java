package unnamed;

/**
 * A skill the player has: its template, level, damage, range, cost, heal rate and cooldowns.
 * template, data, skill and boss are the one template under the names the code reads.
 */
public class Battle2 {
    public Template template;
    public Template data;
    public Template skill;
    public Template boss;
    public int levelIndex;
    public int damage;
    public int range;
    public int costAmount;
    public int rate;
    public long lastUseTime, cooldown, lastCastTime, castCooldown;
    public boolean queued, pendingCast;
    public Timer timer = new Timer();

    public Battle2(Template template) {
        this.template = data = skill = boss = template;
    }

    /** A skill template: id, kind, cost mode and target type (2 none, 4 a dead target). */
    public static class Template {
        public int id;
        public int kind;
        public int mode;
        public int targetType;

        /** A buff skill acts on the player itself. */
        public boolean isBuff() {
            return targetType == 2;
        }
    }

    /** The time a timed skill ends. */
    public static class Timer {
        public long end;

        public boolean isExpired() {
            return System.currentTimeMillis() > end;
        }
    }
}
