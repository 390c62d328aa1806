/*
 * Draws a device attribute as a 0–100 percent level bar, using one LevelBar reused across every
 * row drawn. accepts always returns false.
 */
package unnamed;

public final class PercentBarRenderer implements Renderer {
   private LevelBar percentBar;
   private String percentAttribute;

   public PercentBarRenderer(String percentAttribute) {
      this.percentAttribute = percentAttribute;
   }

   @Override
   public final void draw(TreeRow row, Column column, TreeList list, GlCanvas canvas, int x, int y) {
      if (row.node instanceof Device) {
         // The attribute value is read as an Integer; when it is missing, nothing is drawn.
         Integer percent = (Integer)((Device)row.node).getObject(this.percentAttribute);
         list.getRowHeight();
         if (percent == null) {
            return;
         }

         int width = column.width;
         int height = list.getRowHeight();
         float level;
         // Clamped to 0..1. For example, 135 becomes 1.35 and then 1.0, and -5 becomes 0.
         if ((level = (float)percent.intValue() / 100.0F) < 0.0F) {
            level = 0.0F;
         } else if (level > 1.0F) {
            level = 1.0F;
         }

         // Created on first draw only, so label colour and font come from the first list drawn.
         // Later rows reuse the bar with fresh text, level and bounds.
         if (this.percentBar == null) {
            this.percentBar = new LevelBar();
            this.percentBar.useAirmaxSpectrum();
            this.percentBar.setLabelOffset(2);
            this.percentBar.setOverlayText("");
            this.percentBar.setLabelColor(list.getTextColor());
            this.percentBar.setLabelStyle(list.getFontId());
         }

         this.percentBar.setOverlayText(percent + " %");
         this.percentBar.setLevel(level);
         // The bar is offset 5 px but still given the full column width.
         this.percentBar.setBounds(x + 5, y, width, height);
         this.percentBar.paint(canvas);
      }
   }

   @Override
   public final boolean handleEvent(EventBase event, TreeRow row, Column column) {
      return false;
   }

   @Override
   public final boolean accepts(TreeRow row) {
      return false;
   }
}
