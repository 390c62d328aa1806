package unnamed;

final class NewChartSetListener implements EventListener2 {
   private ChartPane owner;

   NewChartSetListener(ChartPane owner) {
      this.owner = owner;
   }

   @Override
   public final void actionPerformed(GenericEvent event) {
      this.owner.showDevicesDialog();
   }
}
