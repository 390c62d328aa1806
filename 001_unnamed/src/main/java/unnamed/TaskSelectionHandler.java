/*
 * Search box that drives selection in the TaskDialog's topology table. Typing clears the selection
 * and selects the first device matching the text. Next and previous step from the focused device
 * to the adjacent match in a fresh copy of the device list, and fall back to the first match when
 * the focused item is missing or not a Device.
 */
package unnamed;

final class TaskSelectionHandler extends SearchBox {
    private TaskDialog dialog;

    /**
     * Both flags are ignored; the superclass always gets true and false.
     */
    TaskSelectionHandler(TaskDialog parent, boolean multiSelect, boolean singeLine) {
        super(true, false);
        dialog = parent;
    }

    @Override
    public void onTextChanged() {
        dialog.topologyTable.clearSelectionOnly();

        Device firstDevice = findFirstMatch(MainWindow.getContext().copyDevices());
        // With no match the selection stays cleared.
        if (firstDevice != null) {
            dialog.topologyTable.selectItem(firstDevice);
            dialog.topologyTable.refreshSelection();
        }
    }

    @Override
    public void onNext() {
        Node2 focutedItem = (Node2) dialog.topologyTable.getFocusedItem();
        if (focutedItem != null && focutedItem instanceof Device) {
            Device nextDevice = findNextMatch(
                MainWindow.getContext().copyDevices(), (Device)focutedItem);
            // No match leaves the current selection as it is.
            if (nextDevice != null) {
                dialog.topologyTable.selectItem(nextDevice);
                dialog.topologyTable.refreshSelection();
            }
        } else {
            onTextChanged();
        }
    }

    @Override
    public void onPrevious() {
        Node2 focutedItem = (Node2) dialog.topologyTable.getFocusedItem();
        if (focutedItem != null && focutedItem instanceof Device) {
            Device previousDevice = findPreviousMatch(
                MainWindow.getContext().copyDevices(), (Device)focutedItem);
            if (previousDevice != null) {
                dialog.topologyTable.selectItem(previousDevice);
                dialog.topologyTable.refreshSelection();
            }
        } else {
            onTextChanged();
        }
    }
}
