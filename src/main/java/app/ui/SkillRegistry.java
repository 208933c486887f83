/*
 * A global table of ItemRecord entries keyed by their kind and looked up by a short id; after
 * reset the table is null until initSkills runs again.
 */
package app.ui;

public final class SkillRegistry {

    public static NamedTable skills;

    static { Static.regClass(49); initSkills(); }

    public static void initSkills() {
        skills = new NamedTable("VSKILL");
    }

    public static void register(ItemRecord skill) {
        skills.put(skill.kind, skill);
    }

    public static ItemRecord get(short id) {
        return (ItemRecord) skills.get(id);
    }

    public static void reset() {
        skills = null;
    }
}
