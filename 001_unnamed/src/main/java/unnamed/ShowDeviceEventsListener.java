package unnamed;

/**
 * Menu listener that toggles device events on the chart.
 */
final class ShowDeviceEventsListener implements EventListener2 {
   private RelocateSession owner;

   ShowDeviceEventsListener(RelocateSession owner) {
      this.owner = owner;
   }

   @Override
   public final void actionPerformed(GenericEvent event) {
      this.owner.toggleDeviceEvents();
   }
}
