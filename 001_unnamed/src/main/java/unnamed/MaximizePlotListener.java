package unnamed;

final class MaximizePlotListener implements EventListener2 {
   private ChartPane owner;

   MaximizePlotListener(ChartPane owner) {
      this.owner = owner;
   }

   @Override
   public final void actionPerformed(GenericEvent event) {
      this.owner.maximize();
   }
}
