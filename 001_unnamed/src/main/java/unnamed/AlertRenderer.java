/*
 * Draws tree-list cells for device-related rows (devices, tasks, device events, backup schedules)
 * by first resolving each row to a Device. It then draws an uplink icon, an optional status box,
 * an alert-count badge and the device label. Third-party hardware rows get their own
 * icon-plus-label path. Alert folders and unseen alerts fall back to the list's default cell, with
 * the column's highlight flag set only for that one call. accepts claims a row when its device,
 * direct or through a TaskItem, has a nickname or is monitored. Icon paths and highlight colours
 * are fixed once, at class load, from Widget.sLayoutEnabled.
 */
package unnamed;

public class AlertRenderer implements Renderer {
   /**
    * Set once in the static block from the layout flag at class load, so later changes to
    * Widget.sLayoutEnabled do not switch these icons.
    */
   private static final String ethIconPath;
   private static final String radioIconPath;
   private static Color2 alertFill;
   private static Color2 alertBorder;
   private DeviceManager provider;

   public AlertRenderer(DeviceManager provider) {
      this.provider = provider;
   }

   /**
    * A device counts as alerting when it has a nickname or is monitored; accepts relies on this.
    */
   private static boolean hasAlert(Device device) {
      if (!device.hasNickname() && !device.isMonitored()) {
         return false;
      } else {
         return true;
      }
   }

   /**
    * Classic look only. Fills the full column width and row height with the
    * alertFill-to-alertBorder gradient. Additive blending is switched off for the fill and back on
    * afterwards, so later drawing still sees additive mode.
    */
   private static void drawHighlight(TreeList list, Column column, GlCanvas canvas, int x, int y) {
      if (!Widget.sLayoutEnabled) {
         int rowHeight = list.getRowHeight();
         canvas.setAdditiveBlend(false);
         canvas.fillGradientRect(new Bounds(x, y, column.width, rowHeight), alertFill, alertBorder);
         canvas.setAdditiveBlend(true);
      }

   }

   @Override
   public void draw(TreeRow row, Column column, TreeList list, GlCanvas canvas, int x, int y) {
      Object node = row.node;
      int rowHeight = list.getRowHeight();
      Device device;
      // A Device row is highlighted only when it is selected and the column shows icons. It then
      // continues to the shared device drawing below.
      if (node instanceof Device) {
         if ((device = (Device)node).isSelected() && column.showIcons) {
            drawHighlight(list, column, canvas, x, y);
         }
      } else if (node instanceof TaskItem) {
         TaskItem task;
         // TaskItem, DeviceEvent and BackupSchedule rows each resolve to a Device (the task's
         // node, or a provider lookup by deviceId or mode), then share the device drawing path.
         device = (task = (TaskItem)node).node;
      } else if (node instanceof DeviceEvent) {
         device = this.provider.getDevice(((DeviceEvent)node).deviceId);
      } else if (node instanceof BackupSchedule) {
         device = this.provider.getDevice(((BackupSchedule)node).mode);
      } else {
         if (node instanceof ThirdpartyDevice) {
            if (column.showIcons) {
               x = list.drawIcon(canvas, column, row, x, y);
            }

            // Third-party rows draw their own icon and label and return, never reaching the device
            // path.
            HardwareItem item = (HardwareItem)row.node;
            String icon = item.getIconPath("");
            Size iconSize;
            // The icon is centred in a 25-pixel slot using its width minus 2. For example, an
            // 18-pixel icon gives 16, so it is drawn (25-16)/2 = 4 px in. The label then starts 30
            // px further right.
            int iconWidth = (iconSize = GlCanvas.getImageSize(icon)).width - 2;
            canvas.setColor(Color2.WHITE);
            int iconY = y + (rowHeight - iconSize.height) / 2;
            canvas.drawImage(icon, x + (25 - iconWidth) / 2, iconY);
            x += 30;
            if (Widget.sLayoutEnabled) {
               canvas.setColor(Color2.BLACK);
            } else {
               canvas.setColor(Color2.WHITE);
            }

            canvas.setFont(list.getFontId());
            canvas.drawStyledCentered(item.getDisplayLabel(), x, y, item.getCacheFlags(), rowHeight);
            return;
         }

         if (node instanceof AirControlServer && ((AirControlServer)node).isSelected()) {
            drawHighlight(list, column, canvas, x, y);
         } else if (!(node instanceof AlertsFolder) && !(node instanceof UncheckedAlertsFolder)) {
            if (node instanceof Alert && !((Alert)node).isSeenByUser()) {
               boolean highlighted = column.highlighted;
               // Unseen alerts are drawn as a highlighted default cell. The previous flag is
               // restored straight after, so other rows sharing this Column are not affected.
               column.highlighted = true;
               list.drawDefaultCell(row, column, x, y, canvas);
               column.highlighted = highlighted;
               return;
            }
         } else if (node instanceof AlertsFolder && ((AlertsFolder)node).hasAlerts() || node instanceof UncheckedAlertsFolder && ((Node2)node).getChildren().size() != 0) {
            boolean highlighted = column.highlighted;
            column.highlighted = true;
            list.drawDefaultCell(row, column, x, y, canvas);
            column.highlighted = highlighted;
            return;
         }

         list.drawDefaultCell(row, column, x, y, canvas);
         return;
      }

      // Keeps the cell's left edge so the status box width can be measured from it.
      int cellX = x;
      int labelX;
      if (column.showIcons) {
         labelX = list.drawIcon(canvas, column, row, x, y);
      } else {
         // Without icons, the label area starts a fixed getIconOffset() (10 px) into the cell.
         labelX = x + this.getIconOffset();
      }

      // isFlagA selects the ethernet uplink icon, otherwise the radio one. drawLabel places it 5
      // px left of labelX.
      this.drawLabel(canvas, labelX, y, rowHeight, device.isFlagA() ? ethIconPath : radioIconPath);
      // in the classic look, named or not fully managed devices are drawn inside a status box
      if (!Widget.sLayoutEnabled && (device.nickname != null || device.status != 2)) {
         BarStyle style;
         (style = new BarStyle()).stripeColorA = new Color2(1.0F, 1.0F, 0.0F, 0.2F);
         style.stripeColorB = new Color2(0.0F, 0.0F, 0.0F, 0.2F);
         style.stripePeriodMs = 100;
         style.pulsePeriod = 2000;
         style.showIcon = false;
         style.backgroundImage = Widget.sLayoutEnabled ? "artwork/ubntnew_light_grey_rounded_box_9.png" : "artwork/white_rounded_box_9.png";
         int status;
         // Status 3 gets a red pulse. Any status other than 0 or 1 gets no pulse, with a grey box
         // if the device is ignored or deleted. Statuses 0 and 1 use a yellow box for nicknamed
         // devices and grey otherwise.
         if ((status = device.status) == 3) {
            style.showPulse = true;
            style.pulseFrom = new Color2(0.8F, 0.0F, 0.0F);
            style.pulseTo = new Color2(1.0F, 0.8F, 0.8F);
            style.pulseMin = 0.4F;
            style.pulseMax = 0.7F;
         } else if (status != 1 && status != 0) {
            if (device.isIgnoredOrDeleted()) {
               style.backgroundImage = Widget.sLayoutEnabled ? "artwork/ubntnew_grey_rounded_box_9.png" : "artwork/grey_rounded_box_9.png";
            }

            style.showPulse = false;
         } else {
            if (Widget.sLayoutEnabled) {
               style.backgroundImage = device.hasNickname() ? "artwork/ubntnew_yellow_rounded_box_9.png" : "artwork/ubntnew_grey_rounded_box_9.png";
            } else {
               style.backgroundImage = device.hasNickname() ? "artwork/yellow_rounded_box_9.png" : "artwork/grey_rounded_box_9.png";
            }

            style.showPulse = false;
         }

         style.showStripes = false;
         labelX += 2;
         // The box runs from labelX to the column's right edge. With column width 200, cellX 0 and
         // labelX 32 (after the +2), it is 168 px wide.
         style.setArea(new Bounds(labelX, y, column.width - (labelX - cellX), rowHeight));
         // After painting, clipArea gives the inner area that all box contents below are placed
         // in.
         style.paint(canvas, list.getScrollOffset(), 0.0F);
         Bounds area = style.clipArea;
         String cellText;
         // The cell text is used as an image path. It is centred in a 25-pixel slot the same way
         // as the third-party icon.
         Size textSize = GlCanvas.getImageSize(cellText = list.getCellText(row, column));
         canvas.setColor(Color2.WHITE);
         int textWidth = textSize.width - 2;
         canvas.drawImageRect(cellText, area.x + (25 - textWidth) / 2, area.y, textWidth, area.height);
         int textX = area.x + 25 + 5;
         // Nicknamed devices pull the text start back 10 px, draw the spinner sprite vertically
         // centred, then move past its width plus 5 px.
         if (device.hasNickname()) {
            textX -= 10;
            Size spinnerSize = GlCanvas.getImageSize("artwork/spinner_12-14-14_sprite.png");
            canvas.drawImage("artwork/spinner_12-14-14_sprite.png", textX, area.getCenteredY(spinnerSize.height));
            textX += spinnerSize.width + 5;
         }

         // The badge appears only for a nonzero alert count; the label then shifts 15 px right.
         if (device.alerts != 0) {
            drawAlertCount(canvas, textX, area.y, device);
            textX += 15;
         }

         canvas.setColor(Color2.DARK_GRAY);
         canvas.setFont(list.getFontId());
         canvas.drawStyledCentered(device.getDisplayLabel(), textX, area.y, device.getCacheFlags(), area.height);
         return;
      }

      // drawText returns the x just past the drawn text. The new layout indents that text by 10
      // px.
      int textX = list.drawText(canvas, column, row, labelX + (Widget.sLayoutEnabled ? 10 : 0), y);
      if (device.alerts != 0) {
         drawAlertCount(canvas, textX, y + 4, device);
         textX += 15;
      }

      // In the new layout, offline devices get a red label and others black, pulled back 5 px. The
      // classic look keeps whatever colour is already set.
      if (Widget.sLayoutEnabled) {
         if (device.isOffline()) {
            canvas.setColor(Color2.RED);
         } else {
            canvas.setColor(Color2.BLACK);
         }

         textX -= 5;
      }

      canvas.setFont(list.getFontId());
      canvas.drawStyledCentered(device.getDisplayLabel(), textX, y, device.getCacheFlags(), rowHeight);
   }

   public int getIconOffset() {
      return 10;
   }

   /**
    * Measures the count in font 0 and stretches the circle image to text width plus 8 px by 12 px,
    * starting 5 px left of x. It always returns 10; both callers here ignore that and advance 15
    * px.
    */
   public static int drawAlertCount(GlCanvas canvas, int x, int y, Device device) {
      String text = String.valueOf(device.alerts);
      canvas.setFont(0);
      int textWidth = canvas.measureWidth(text);
      canvas.setColor(Color2.WHITE);
      canvas.drawImageRect("artwork/alerts_circle.png", x - 5, y + 1, textWidth + 8, 12);
      canvas.drawString(text, x - 1, y - 1);
      return 10;
   }

   /**
    * Vertically centres the icon in the row and draws it 5 px left of x.
    */
   public void drawLabel(GlCanvas canvas, int x, int y, int rowHeight, String iconPath) {
      Size iconSize = GlCanvas.getImageSize(iconPath);
      canvas.setColor(Color2.WHITE);
      canvas.drawImage(iconPath, x - 5, y + (rowHeight - iconSize.height) / 2);
   }

   @Override
   public final boolean handleEvent(EventBase event, TreeRow row, Column column) {
      return false;
   }

   @Override
   public final boolean accepts(TreeRow row) {
      // Task rows are judged by their underlying device. Any row that is neither a task nor a
      // device is never accepted.
      if (row.node instanceof TaskItem) {
         return hasAlert(((TaskItem)row.node).node);
      } else {
         return row.node instanceof Device ? hasAlert((Device)row.node) : false;
      }
   }

   static {
      ethIconPath = Widget.sLayoutEnabled ? "artwork/new_eth_uplink.png" : "artwork/eth_uplink.png";
      radioIconPath = Widget.sLayoutEnabled ? "artwork/new_radio_uplink.png" : "artwork/radio_uplink.png";
      new Color2(1.0F, 0.8F, 0.8F, 0.1F);
      new Color2(0.8F, 0.0F, 0.0F, 0.3F);
      // Used only by drawHighlight as the gradient's two ends.
      alertFill = new Color2(1.0F, 0.8F, 0.8F, 0.2F);
      alertBorder = new Color2(0.8F, 0.0F, 0.0F, 0.5F);
   }
}
