package unnamed;

final class ShowDeviceEventsListener implements EventListener2 {
   private ChartPane owner;

   ShowDeviceEventsListener(ChartPane owner) {
      this.owner = owner;
   }

   @Override
   public final void actionPerformed(GenericEvent event) {
      this.owner.toggleDeviceEvents();
   }
}
