/*
 * Button handler that calls confirmSelection(true) on its TaskDialog, ignoring the event.
 */
package unnamed;

final class EnableListener implements EventListener2 {
    private TaskDialog dialog;

    EnableListener(TaskDialog dialog) {
        this.dialog = dialog;
    }

    @Override
    public void actionPerformed(GenericEvent e) {
        dialog.confirmSelection(true);
    }
}
