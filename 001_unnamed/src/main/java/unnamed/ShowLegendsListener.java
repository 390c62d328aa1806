package unnamed;

/**
 * Menu listener that toggles the chart legend row.
 */
final class ShowLegendsListener implements EventListener2 {
   private RelocateSession owner;

   ShowLegendsListener(RelocateSession owner) {
      this.owner = owner;
   }

   @Override
   public final void actionPerformed(GenericEvent event) {
      this.owner.toggleLegends();
   }
}
