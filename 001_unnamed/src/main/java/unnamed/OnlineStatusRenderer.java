/*
 * Draws a device's online state as one of three icons followed by its status label. accepts always
 * returns false.
 */
package unnamed;

public final class OnlineStatusRenderer implements Renderer {
   @Override
   public final void draw(TreeRow row, Column column, TreeList list, GlCanvas canvas, int x, int y) {
      if (row.node instanceof Device) {
         Device device = (Device)row.node;
         // The fixed 100-px width is used only for vertical centring of the icon.
         Bounds cell = new Bounds(x, y, 100, list.getRowHeight());
         // The online icon's size is used to place all three icons and the label.
         Size iconSize = TextureCache.getSize("artwork/status_online.png");
         canvas.setColor(Color2.WHITE);
         x += 5;
         // Online is checked before offline; any other state draws the not-monitored icon.
         if (device.isOnline()) {
            canvas.drawImage("artwork/status_online.png", x, cell.getCenteredY(iconSize.height));
         } else if (device.isOffline()) {
            canvas.drawImage("artwork/status_offline.png", x, cell.getCenteredY(iconSize.height));
         } else {
            canvas.drawImage("artwork/status_not_monitored.png", x, cell.getCenteredY(iconSize.height));
         }

         canvas.setColor(list.getTextColor());
         canvas.setFont(list.getFontId());
         // The label starts 5 px after the icon.
         canvas.drawString(device.getStatusLabel(), x + iconSize.width + 5, y + 2);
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
