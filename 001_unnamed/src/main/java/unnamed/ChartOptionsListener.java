/*
 * Responds to the play/pause button by having the owning session toggle its paused state.
 */
package unnamed;

final class ChartOptionsListener implements EventListener2 {
   private RelocateSession owner;

   ChartOptionsListener(RelocateSession owner) {
      this.owner = owner;
   }

   @Override
   public final void actionPerformed(GenericEvent event) {
      this.owner.togglePause();
   }
}
