package unnamed;

final class ChartMenuHandler implements EventListener2 {
   private ChartPane owner;

   ChartMenuHandler(ChartPane owner) {
      this.owner = owner;
   }

   @Override
   public final void actionPerformed(GenericEvent event) {
      this.owner.buildMenu();
   }
}
