/*
 * Click handler for the relocate dialog that calls confirmRelocate with false.
 */
package unnamed;

final class HidePanelListener implements EventListener2 {

    private RelocateDialog dialog;

    HidePanelListener(RelocateDialog dialog) {
        this.dialog = dialog;
    }

    @Override
    public final void actionPerformed(GenericEvent clickEvent) {
        dialog.confirmRelocate(false);
    }
}
