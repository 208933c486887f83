/*
 * Plain record of one skill's id, tier, damage, range, cost, texts and icon path.
 */
package app.ui;

public final class SkillData {

    public short tier;
    public int damage;
    public int range;
    public int cost;
    public String name;
    public String description;
    public short skillId;
    public String iconPath;
}
