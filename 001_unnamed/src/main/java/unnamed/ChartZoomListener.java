/*
 * Tracks axis scrolling into the shared RelocateSession.lastZoom and persists the zoom level under
 * the owner's cp_zm key.
 */
package unnamed;

final class ChartZoomListener implements GridListener {
   private RelocateSession owner;

   ChartZoomListener(RelocateSession owner) {
      this.owner = owner;
   }

   @Override
   public final void onGridChanged(GridPanel grid) {
      RelocateSession.lastZoom = ((TimeAxis)grid.getContent()).getScrollOffset();
      // Any grid change pauses live scrolling.
      this.owner.pauseScrolling();
   }

   @Override
   public final void onGridUpdated(TimeAxis axis, GridPanel grid, boolean userAction) {
      RelocateSession.lastZoom = ((TimeAxis)grid.getContent()).getScrollOffset();
      MainWindow.getInstance().putSetting(this.owner.keyPrefix + "cp_zm", Float.valueOf(((TimeAxis)grid.getContent()).getZoomLevel()));
      // Programmatic updates keep scrolling live; only user actions pause it.
      if (userAction) {
         this.owner.pauseScrolling();
      }

   }
}
