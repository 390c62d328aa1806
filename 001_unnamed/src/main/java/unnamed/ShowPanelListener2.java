/*
 * Click handler for the relocate dialog that calls confirmRelocate with true.
 */
package unnamed;

final class ShowPanelListener2 implements EventListener2 {

    private RelocateDialog dialog;

    ShowPanelListener2(RelocateDialog dialog) {
        this.dialog = dialog;
    }

    @Override
    public final void actionPerformed(GenericEvent clickEvent) {
        dialog.confirmRelocate(true);
    }
}
