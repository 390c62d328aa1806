/*
 * Read-only wizard page that shows the details of one firmware as label and value rows. setItems
 * must run before buildControls or getItems, since both read the firmware taken from the first
 * list element. The page cannot be closed, adds no buttons, and its prepare step does nothing.
 */
package unnamed;

import java.util.List;

public class FirmwareInfoPanel extends WizardPanel
{
    private Firmware firmware;

    public FirmwareInfoPanel()
    {
    }

    @Override
    public final boolean allowsClose()    {
        return false;
    }

    @Override
    public final void setItems(List items)
    {
        // Only the first item is used; an empty list throws here, and any further items are
        // ignored.
        firmware = (Firmware)items.get(0);
    }

    @Override
    public final List getItems()    {
        return firmware.getContents();
    }

    private void addRow(String label, String value)
    {
        BagProps p;
        // Each label starts a new row with anchor 1, and the value added next sits on the same row
        // with anchor 2.
        p = content.addLabel(label);
        p.newRow = true;
        p.anchor = 1;

        p = content.addLabel(value);
        p.anchor = 2;
    }

    @Override
    public final void buildControls()
    {
        addRow("Firmware", firmware.getName());
        // Prefixing "" turns each value into text, so a null value shows as the word null instead
        // of failing.
        addRow("Version", "" + firmware.getVersion());
        addRow("File", "" + firmware.getFileName());
        addRow("Size", "" + firmware.getString("size"));
        addRow("Major Version", "" + firmware.getMajorVersion());
        addRow("Minor Version", "" + firmware.getMinorVersion());
        addRow("Build Date", TimeUtils.format(firmware.getBuildDate(), TimeUtils.DATE_FORMAT));
        addRow("Build #", "" + firmware.getBuildNo());
        addRow("Added by User", "" + firmware.getAddedByUser());
        addRow("Added On", firmware.getString("addedDate"));
    }

    @Override
    public final void fillPanel(ButtonPanel c)    {
    }

    @Override
    public final boolean isRunnable()    {
        return true;
    }

    @Override
    public final void prepare()
    {
        // nothing
    }
}
