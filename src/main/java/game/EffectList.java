/*
 * Keeps every live Effect in one static list: add appends, updateAll steps each one, and the paint
 * methods draw only those whose layer matches, so callers set draw order by which layer method
 * they call. cinitclone must run again after clears, since every method reads the list.
 */
package game;

public final class EffectList
{
 public static MenuList effects;

 static
 {
  Static.regClass(17);
  cinitclone();
 }

 public static void cinitclone()
 {
  effects = new MenuList("vEff");
 }

 /**
  * Returns the first effect with that id, or null when none matches.
  */
 private static Effect findById(int id)
 {
  for (int j = 0; j < effects.size(); j++)
  {
   Effect effect = (Effect)effects.elementAt(j);
   if (effect.id == id)
     return effect;
  }
  return null;
 }

 public static void add(Effect effect)
 {
  effects.addElement(effect);
 }

 // paints the effects whose layer equals the negated layer argument
 public static void paintAtLayer(ScaledGraphics g, int x, int y, int layer)
 {
  for (int j = 0; j < effects.size(); j++)
    if (((Effect)effects.elementAt(j)).layer == -layer)
       ((Effect)effects.elementAt(j)).paintAt(g, x, y);
 }

 public static void paintFirstLayer(ScaledGraphics g)
 {
  for (int j = 0; j < effects.size(); j++)
    if (((Effect)effects.elementAt(j)).layer == 1)
       ((Effect)effects.elementAt(j)).paint(g);
 }

 public static void paintSecondLayer(ScaledGraphics g)
 {
  for (int j = 0; j < effects.size(); j++)
    if (((Effect)effects.elementAt(j)).layer == 2)
       ((Effect)effects.elementAt(j)).paint(g);
 }

 public static void paintThirdLayer(ScaledGraphics g)
 {
  for (int j = 0; j < effects.size(); j++)
    if (((Effect)effects.elementAt(j)).layer == 3)
       ((Effect)effects.elementAt(j)).paint(g);
 }

 public static void paintFourthLayer(ScaledGraphics g)
 {
  for (int j = 0; j < effects.size(); j++)
    if (((Effect)effects.elementAt(j)).layer == 4)
       ((Effect)effects.elementAt(j)).paint(g);
 }

 /**
  * Removes only the first effect carrying the id; duplicates stay.
  */
 public static void remove(int id)
 {
  if (findById(id) != null)
    effects.removeElement(findById(id));
 }

 public static void updateAll()
 {
  for (int j = 0; j < effects.size(); j++)
    ((Effect)effects.elementAt(j)).update();
 }

 /**
  * Until cinitclone builds a new list, the other methods cannot run.
  */
 public static void clears()
 {
  effects = null;
 }
}
