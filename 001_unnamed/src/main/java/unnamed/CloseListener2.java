package unnamed;

final class CloseListener2 implements EventListener2 {
   private ChartPane owner;

   CloseListener2(ChartPane owner) {
      this.owner = owner;
   }

   @Override
   public final void actionPerformed(GenericEvent event) {
      this.owner.finishLoad();
   }
}
