/*
 * A `UiLayer` subclass whose overrides and static `create` factory each end by throwing a
 * `NullPointerException`; `render` first reads `layout`, `viewLeft`, `lineHeight` and
 * `screenWidth` from `App` and `Metrics`.
 */
package app.ui2;

import main.App;

public final class StubScene extends UiLayer {
   @Override
   public final void render(ScaledGraphics graphics) {
      Layout layout = App.layout;
      int viewLeft = App.viewLeft;
      int lineHeight = Metrics.lineHeight;
      int screenWidth = App.screenWidth;
      throw null;
   }
   public static void create(String title, MenuItem menuItem, int index) {
      throw new NullPointerException();
   }
   @Override
   public final void processInput() {
      throw new NullPointerException();
   }
   @Override
   public final void handleKeyCode(int keyCode) {
      throw new NullPointerException();
   }
}
