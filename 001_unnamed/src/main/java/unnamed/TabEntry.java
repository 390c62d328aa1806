/*
 * Holds one tab's content widget, label and hint for TabPanel.
 */
package unnamed;

public final class TabEntry {
    public Widget content;
    public String label;
    public String hint;

    protected TabEntry() {
    }
}
