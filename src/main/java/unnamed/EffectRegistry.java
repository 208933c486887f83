/*
 * Holds every active Effect in one static list. Effects are added and removed by id, updated
 * together, and drawn in passes by layer. Layers 1 to 4 each have their own draw pass, meant to
 * run in back-to-top order. Negative layers are drawn only through drawGroupAt at a caller-given
 * position. The list exists only between cinitclone and clears.
 */
package unnamed;

public final class EffectRegistry {
   public static EntityList effects;

   /**
    * A linear scan that returns the first effect with this id, or null.
    */
   private static Effect findById(int id) {
      int index = 0;

      Effect found;
      while(true) {
         if(index >= effects.size()) {
            found = null;
            break;
         }

         Effect effect = (Effect)effects.elementAt(index);
         found = effect;
         if(effect.id == id) {
            break;
         }

         ++index;
      }

      return found;
   }

   public static void add(Effect effect) {
      effects.addElement(effect);
   }

   // Draws every effect whose layer equals the negated group number at the given position.
   public static void drawGroupAt(ScaledGraphics g, int x, int y, int group) {
      for(int index = 0; index < effects.size(); ++index) {
         if(((Effect)effects.elementAt(index)).layer == -group) {
            ((Effect)effects.elementAt(index)).drawAt(g, x, y);
         }
      }

   }

   public static void drawBack(ScaledGraphics g) {
      for(int index = 0; index < effects.size(); ++index) {
         if(((Effect)effects.elementAt(index)).layer == 1) {
            ((Effect)effects.elementAt(index)).draw(g);
         }
      }

   }

   public static void drawMid(ScaledGraphics g) {
      for(int index = 0; index < effects.size(); ++index) {
         if(((Effect)effects.elementAt(index)).layer == 2) {
            ((Effect)effects.elementAt(index)).draw(g);
         }
      }

   }

   public static void drawFront(ScaledGraphics g) {
      for(int index = 0; index < effects.size(); ++index) {
         if(((Effect)effects.elementAt(index)).layer == 3) {
            ((Effect)effects.elementAt(index)).draw(g);
         }
      }

   }

   public static void drawTop(ScaledGraphics g) {
      for(int index = 0; index < effects.size(); ++index) {
         if(((Effect)effects.elementAt(index)).layer == 4) {
            ((Effect)effects.elementAt(index)).draw(g);
         }
      }

   }

   public static void removeById(int id) {
      // Only the first matching effect is removed. Any others with the same id stay in the list.
      if(findById(id) != null) {
         effects.removeElement(findById(id));
      }

   }

   public static void updateAll() {
      for(int index = 0; index < effects.size(); ++index) {
         ((Effect)effects.elementAt(index)).update();
      }

   }

   public static void clears() {
      // Every method here needs the list, so cinitclone must run again before the next use.
      effects = null;
   }

   static {
      // Registers the class under id 17 and creates the empty list named "vEff".
      Static.regClass(17);
      cinitclone();
   }

   public static void cinitclone() {
      effects = new EntityList("vEff");
   }
}
