/*
 * Plain record of an item's ids, cost, value range, name, description and icon path.
 */
package app.ui2;

public final class ItemInfo
{

    public short id;
    public short typeId;
    public int cost;
    public int minValue;
    public int maxValue;
    public String name;
    public String description;
    public String iconPath;
}
