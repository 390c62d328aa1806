package unnamed;

final class ShowLegendsListener implements EventListener2 {
   private ChartPane owner;

   ShowLegendsListener(ChartPane owner) {
      this.owner = owner;
   }

   @Override
   public final void actionPerformed(GenericEvent event) {
      this.owner.toggleLegends();
   }
}
