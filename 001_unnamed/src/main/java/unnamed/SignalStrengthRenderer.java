/*
 * Draws a device's current signal strength as a clamped level bar with a dBm label, reusing one
 * LevelBar for all rows. accepts always returns false.
 */
package unnamed;

public final class SignalStrengthRenderer implements Renderer {
   private String signalStrengthPath;
   private LevelBar signalBar;

   public SignalStrengthRenderer(String signalKey) {
      // The signal key gets a fixed @ath0~current suffix, which is then used as the column path.
      this.signalStrengthPath = signalKey + "@ath0~current";
   }

   @Override
   public final void draw(TreeRow row, Column column, TreeList list, GlCanvas canvas, int x, int y) {
      if (row.node instanceof Device) {
         Device device = (Device)row.node;
         Integer signal = null;
         Column3 signalColumn;
         // A value is read only when the column exists and is available for this device; otherwise
         // nothing is drawn.
         if ((signalColumn = device.getColumn(signalStrengthPath)) != null && signalColumn.isAvailable(device)) {
            signal = (Integer)signalColumn.getValue(device);
         }

         list.getRowHeight();
         if (signal == null) {
            return;
         }

         int width = column.width;
         int height = list.getRowHeight();
         // maps -90 dBm .. -55 dBm onto 0 .. 1
         float level;
         // Clamped to 0..1. For example, -72 gives 1 - 17/35 ≈ 0.51. -40 gives about 1.43, clamped
         // to 1, and 0 also clamps to 1.
         if ((level = 1.0F - (float)(-55 - signal.intValue()) / 35.0F) < 0.0F) {
            level = 0.0F;
         } else if (level > 1.0F) {
            level = 1.0F;
         }

         // Created once, so colour and font come from the first list drawn.
         if (this.signalBar == null) {
            this.signalBar = new LevelBar();
            this.signalBar.setLabelOffset(2);
            this.signalBar.setOverlayText("");
            this.signalBar.setLabelColor(list.getTextColor());
            this.signalBar.setLabelStyle(list.getFontId());
         }

         // A reading of 0 is labelled as -40 dBm; other readings are shown as they are.
         this.signalBar.setOverlayText((signal.intValue() == 0 ? -40 : signal.intValue()) + " dBm");
         this.signalBar.setLevel(level);
         this.signalBar.setBounds(x + 5, y, width, height);
         this.signalBar.paint(canvas);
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
