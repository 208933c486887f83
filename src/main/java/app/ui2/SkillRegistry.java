/*
 * Static lookup of SaveSlot objects keyed by kind, held in a NamedTable created at class load and
 * dropped by clears.
 */
package app.ui2;

public final class SkillRegistry {
	
	public static NamedTable skills;
	
	public static void cinitclone() {

		skills = new NamedTable("VSKILL");

	}
	
	public static void registerSkill(SaveSlot skill) {
		skills.put(skill.kind, skill);
	}
	
	public static SaveSlot getSkill(short kind) {
		return (SaveSlot)skills.get(kind);
	}
	
	public static void clears() {
		skills = null;
	}
	
	static { Static.regClass(49); cinitclone(); }
}
