package unnamed;

final class TaskSelectionHandler extends AsyncTask {
    private TaskDialog dialog;

    TaskSelectionHandler(TaskDialog parent, boolean multiSelect, boolean singeLine) {
        super(true, false);
        dialog = parent;
    }

    @Override
    public void onTextChanged() {
        dialog.topologyTable.clearSelectionOnly();

        Device2 firstDevice = findFirstMatch(AppContext.getContext().copyDevices());
        if (firstDevice != null) {
            dialog.topologyTable.selectItem(firstDevice);
            dialog.topologyTable.refreshSelection();
        }
    }

    @Override
    public void onNext() {
        Item focutedItem = (Item) dialog.topologyTable.getFocusedItem();
        if (focutedItem != null && focutedItem instanceof Device2) {
            Device2 nextDevice = findNextMatch(
                AppContext.getContext().copyDevices(), (Device2)focutedItem);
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
        Item focutedItem = (Item) dialog.topologyTable.getFocusedItem();
        if (focutedItem != null && focutedItem instanceof Device2) {
            Device2 previousDevice = findPreviousMatch(
                AppContext.getContext().copyDevices(), (Device2)focutedItem);
            if (previousDevice != null) {
                dialog.topologyTable.selectItem(previousDevice);
                dialog.topologyTable.refreshSelection();
            }
        } else {
            onTextChanged();
        }
    }
}
