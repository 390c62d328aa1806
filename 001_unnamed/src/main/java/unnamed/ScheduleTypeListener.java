/*
 * On a schedule type change, sets the dialog size for the new type, rebuilds its rows, then asks
 * the root widget to lay out again.
 */
package unnamed;

final class ScheduleTypeListener implements EventListener2 {
    private ScheduleDialog dialog;

    ScheduleTypeListener(ScheduleDialog scheduleDialog) {
        this.dialog = scheduleDialog;
    }

    @Override
    public void actionPerformed(GenericEvent e) {
        dialog.setSize(dialog.isRepeating() ? ScheduleDialog.expandedSize :
            ScheduleDialog.collapsedSize);
        dialog.rebuildLayout();
        dialog.getRoot().invalidateLayout();
    }
}
