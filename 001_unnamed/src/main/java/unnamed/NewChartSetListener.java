/*
 * Opens the owning session's devices dialog to start a new chart set.
 */
package unnamed;

final class NewChartSetListener implements EventListener2 {
   private RelocateSession owner;

   NewChartSetListener(RelocateSession owner) {
      this.owner = owner;
   }

   @Override
   public final void actionPerformed(GenericEvent event) {
      this.owner.showDevicesDialog();
   }
}
