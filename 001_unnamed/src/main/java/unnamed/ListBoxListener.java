package unnamed;

/**
 * Represents an object that is interested in receiving events from a listbox.
 */
public interface ListBoxListener {
    /**
     * Indicates that an item in this listbox was highlighted.
     *
     * @param index the index of the highlighted item.
     */
    void onHighlight(int index);

    /**
     * Indicates that an item in this listbox was selected.
     *
     * @param index the index of the selected item.
     */
    void onSelect(int index);

    /**
     * Indicates that the listbox was cancelled.
     */
    void onCancel();
}
