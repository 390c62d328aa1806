/*
 * Plot panel that hands its overlay painting and one event type to the owning session. It also
 * clears the owner's per-device event map on every layout.
 */
package unnamed;

final class ChartPlot extends GridPanel {
   private boolean singleSelection;
   private Device selectedDevice;
   private RelocateSession owner;

   ChartPlot(RelocateSession owner, boolean singleSelection, Device selectedDevice) {
      this.owner = owner;
      this.singleSelection = singleSelection;
      this.selectedDevice = selectedDevice;
   }

   @Override
   protected final boolean handleEvent(EventBase event) {
      // Event type 26 maximizes the session when it has no Close button and finishes it otherwise.
      // The event is always consumed.
      if (event.eventType == 26) {
         if (!this.owner.showCloseButton) {
            this.owner.maximize();
         } else {
            this.owner.finishLoad();
         }

         return true;
      } else {
         return super.handleEvent(event);
      }
   }

   @Override
   public final void paint(GlCanvas canvas) {
      super.paint(canvas);
      // The owner paints over the finished grid, using the single-unreachable flag and device
      // chosen by ChartPane.
      this.owner.paintChart(canvas, this.singleSelection, this.selectedDevice);
   }

   @Override
   public final void layout(GlCanvas canvas) {
      super.layout(canvas);
      // Clearing after each layout means per-device event data is rebuilt against the new
      // geometry.
      this.owner.eventsByDevice.clear();
   }
}
