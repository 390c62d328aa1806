/*
 * Closes the owning session by calling finishLoad when the Close button fires.
 */
package unnamed;

final class CloseListener2 implements EventListener2 {
   private RelocateSession owner;

   CloseListener2(RelocateSession owner) {
      this.owner = owner;
   }

   @Override
   public final void actionPerformed(GenericEvent event) {
      this.owner.finishLoad();
   }
}
