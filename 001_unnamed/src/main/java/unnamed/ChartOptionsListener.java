package unnamed;

final class ChartOptionsListener implements EventListener2 {
   private ChartPane owner;

   ChartOptionsListener(ChartPane owner) {
      this.owner = owner;
   }

   @Override
   public final void actionPerformed(GenericEvent event) {
      this.owner.togglePause();
   }
}
