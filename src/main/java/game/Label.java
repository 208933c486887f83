/*
 * Plain record of one label's fields, with a lookup from index to one of three label names.
 */
package game;

public final class Label
{
 public short iconId;
 public int id;
 public int type;
 public int level;
 public String name;
 public String description;
 public int value;
 public short imageId;
 public int amount;
 public String extraInfo;
 public byte kind;
 public short partId;

 /**
  * Indexes 0 to 2 map to names; any other index returns an empty string.
  */
 public static String getLabelName(int index)
 {
  String str = "";
  if (index == 0)
   str = Strings.firstLabelName;
  else if (index == 1)
   str = Strings.secondLabelName;
  else if (index == 2)
   str = Strings.thirdLabelName;
  return str;
 }
}
