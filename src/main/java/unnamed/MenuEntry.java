/*
 * Holds the fields of one menu entry as plain data, and maps a type to one of three labels.
 */
package unnamed;

public final class MenuEntry {
   public byte kind;
   public String label;
   public short level;
   public int color;
   public String title;
   public String subtitle;
   public int offset;
   public int width;
   public int height;
   public int depth;
   public short flags;
   public short style;

   /**
    * Types 0, 1 and 2 give their Strings labels. Any other type gives an empty string.
    */
   public static String labelFor(int type) {
      String label;
      if(type == 0) {
         label = Strings.labelFirst;
      } else if(type == 1) {
         label = Strings.labelSecond;
      } else if(type == 2) {
         label = Strings.labelThird;
      } else {
         label = "";
      }

      return label;
   }
}
