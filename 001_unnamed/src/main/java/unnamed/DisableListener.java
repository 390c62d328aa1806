/*
 * Button handler that calls confirmSelection(false) on its TaskDialog, ignoring the event.
 */
package unnamed;

final class DisableListener implements EventListener2 {
    private TaskDialog dialog;

    DisableListener(TaskDialog dialog) {
        this.dialog = dialog;
    }

    @Override
    public void actionPerformed(GenericEvent e) {
        dialog.confirmSelection(false);
    }
}
