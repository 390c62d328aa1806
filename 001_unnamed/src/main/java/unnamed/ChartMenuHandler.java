/*
 * Responds to the chart options button by having the owning session build and open its popup menu.
 */
package unnamed;

final class ChartMenuHandler implements EventListener2 {
   private RelocateSession owner;

   ChartMenuHandler(RelocateSession owner) {
      this.owner = owner;
   }

   @Override
   public final void actionPerformed(GenericEvent event) {
      this.owner.buildMenu();
   }
}
