/*
 * Asks the owning session to maximize when the menu entry is chosen.
 */
package unnamed;

final class MaximizePlotListener implements EventListener2 {
   private RelocateSession owner;

   MaximizePlotListener(RelocateSession owner) {
      this.owner = owner;
   }

   @Override
   public final void actionPerformed(GenericEvent event) {
      this.owner.maximize();
   }
}
