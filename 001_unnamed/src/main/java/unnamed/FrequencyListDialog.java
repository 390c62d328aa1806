package unnamed;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Frequency list dialog.  Allows user to select multiple scan channels, and
 * the selected values are applied through the mass config panel.
 */
public final class FrequencyListDialog extends Dialog {

    /******************************************************************************/

    //#region -------------------- Fields --------------------

    /**
     * Represents a target config context.
     */
    AggregateProperty context;

    /**
     * Represent a target config device.
     */
    private DeviceConfig scanTarget;

    /**
     * Represent a mass config panel.
     */
    MassConfigPanel bandSettings;

    /**
     * Represent a value setting.
     */
    RowPanels settings;

    /**
     * Represents the check box of each channel, keyed by channel value.
     */
    Map selectedChannels = new HashMap();

    //#end_region Fields

    /******************************************************************************/

    //#region -------------------- Public Method --------------------

    /**
     * Initializes a new instance of the FrequencyListDialog class.
     * 
     * @param context       Target config context.
     * @param scanTarget    Target config device.
     * @param bandSettings  Associated mass config panel.
     * @param settings      Settings to be set.
     */
    public FrequencyListDialog(AggregateProperty context, DeviceConfig scanTarget, MassConfigPanel bandSettings, RowPanels settings) {
        super("Frequency List, MHz");
        this.context = context;
        this.scanTarget = scanTarget;
        this.bandSettings = bandSettings;
        this.settings = settings;
    }

    /**
     * Builds the dialog body.
     */
    @Override
    protected final void loadSkin() {
        super.loadSkin();
        this.reloadSkin();
        // The channel options come from the device's scan list property. The current selection
        // comes from context.
        AggregateProperty channelsKf = this.scanTarget.findProperty("p_wireless.1.scan_list.channels");
        Container contentContainer = new Container();
        contentContainer.addSpacerBetween(new BorderInsets(10), new BorderInsets(1));
        String enabledChannels = this.context.getValue();
        List enabledChannelsList;
        // With value state 2 the stored value is not parsed, so every box starts unchecked.
        if (this.context.getValueState() == 2) {
            enabledChannelsList = new ArrayList();
        } else {
            enabledChannelsList = RadioConfigHelper.splitCommaList(enabledChannels);
        }

        List channelsList = channelsKf.getOptions();
        int channelsCount = channelsList.size();
        // Six columns per row. 14 channels give 3 rows, and the last row holds 2 boxes and 4 empty
        // labels.
        int rows = (int) Math.ceil((double) ((float) channelsCount / 6.0F));

        byte columns;
        for (int y = 0; y < rows; ++y) {
            columns = 6;

            for (int x = 0; x < columns; ++x) {
                int currentIndex = y * columns + x;
                if (currentIndex >= channelsCount) {
                    // Empty labels fill the last row so the grid stays six cells wide.
                    contentContainer.addWrapped(new TextLabel2(""));
                } else {
                    LvPair entry = (LvPair) channelsList.get(currentIndex);
                    // The label shows entry.key. The checked state, the map key and the applied
                    // list all use entry.value.
                    Checkbox checkBox = new Checkbox(entry.key, enabledChannelsList.contains(entry.value));
                    // Boxes are disabled in read-only mode, and Apply also checks readOnly before
                    // writing.
                    checkBox.setDisabled(this.bandSettings.readOnly);
                    // The map is keyed by value, so a repeated value keeps only its last box, and
                    // Apply reads only that one.
                    this.selectedChannels.put(entry.value, checkBox);
                    // The first box of each later row starts a new grid row. Every other box gets
                    // a right inset of 15.
                    if (x == 0 && y > 0) {
                        BagProps b = contentContainer.addWrapped(checkBox);
                        b.newRow = true;
                        b.stretch = 1;
                    } else {
                        BagProps b = contentContainer.addWrapped(checkBox);
                        b.insetRight = 15;
                        b.stretch = 1;
                    }
                }
            }
        }

        BagProps scroll = this.addWrapped(new Scroller(contentContainer));
        scroll.newRow = true;
        scroll.stretch = 3;
        scroll.priority = 3;
        BagProps buttonPanel = this.addWrapped(
            (new ButtonPanel())
                .addButton("Apply", new ApplyFrequencyListener(this))
                .addButton("Select All", new SelectAllListener3(this, contentContainer))
                .addButton("Select None", new DeselectAllListener2(this, contentContainer))
                .addButtonWithCallback("Cancel")
        );
        buttonPanel.newRow = true;
        buttonPanel.spanX = 1;
        buttonPanel.stretch = 1;
    }

    /**
     * Attaches this dialog to the owner widget.
     * 
     * @param owner Parent widget.
     * @return      The current instance of dialog.
     */
    @Override
    public final Dialog showIn(Widget owner) {
        return this.attachTo(owner, 490, 300);
    }

    //#end_region Public Method

}
