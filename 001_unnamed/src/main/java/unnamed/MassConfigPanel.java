/*
 * Builds a tabbed editor for settings shared by one or more radios, with each tab a form built
 * from one config group, and writes edits back into every radio's settings. buildPanels creates
 * one RowPanels per shown group: a form list, plus value and device tables in mass-edit mode.
 * refreshRows refills those forms by pairing them with the groups in the same order and under the
 * same skip rule. onFieldChanged takes an edited row, checks it and pushes the value into each
 * RadioSettings through applyValue, and selecting a row fills the value and device tables.
 * collectValues turns all radios into a map of device id to bytes once no errors remain.
 */
package unnamed;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Random;
import java.util.Set;
import java.util.StringTokenizer;

public class MassConfigPanel extends TabPanel
{
    /**
     * Holds the radios being edited and the config groups the tabs are built from; every apply
     * writes into its RadioSettings.
     */
    DeviceConfig config;
    /**
     * One RowPanels per tab actually shown, in tab order; refreshRows relies on this order
     * matching the groups that pass the skip test.
     */
    private List panels = new ArrayList();
    /**
     * Row colour for fields whose isChanged is true.
     */
    private Color2 highlightColor = Color2.fromRgb(11849191);
    /**
     * Both counters are reset and refilled by collectValues through countChanges.
     */
    private int changeCount;
    private int errorCount;

    FileChangesView view;
    boolean applying;

    DeviceManager settings;

    /**
     * Defaults to true, so the single-device constructor builds a form whose editors and buttons
     * are disabled.
     */
    public boolean readOnly = true;

    /**
     * Consulted by isMassEditable only when the config has no radio list.
     */
    int mode;
    /**
     * Prefix of the settings keys for the active tab ("actt") and the scroll offset ("scl"); while
     * null, nothing is restored or saved.
     */
    String keyPrefix;

    /**
     * Edits one device: loads its RadioSettings for the given mode and wraps it in a fresh config
     * with a one-element radio list.
     */
    public MassConfigPanel(DeviceManager settings, Device device, int mode)
    {
        this.gap = 5;
        this.settings = settings;

        List radios = new ArrayList();
        RadioSettings rs = new RadioSettings();
        rs.load(device, settings, mode);
        radios.add(rs);
        config = new DeviceConfig();
        config.setRadios(radios);

        build();
    }

    /**
     * Edits an existing, possibly multi-radio config; readOnly decides whether editors, buttons
     * and the apply checks are active.
     */
    public MassConfigPanel(DeviceManager settings, DeviceConfig config, boolean readOnly)
    {
        this.settings = settings;
        this.config = config;
        this.readOnly = readOnly;

        build();
    }

    private void build()
    {
        // Both constructors end here, so the listener is registered only once the config is in
        // place; no rows exist until buildPanels runs.
        addChangeListener(new ChangeRefreshListener(this));
    }

    /**
     * Applies a batch of key to value pairs; keys that findProperty does not find are ignored, and
     * the null panel means no row or value table is redrawn here.
     */
    public final void applyValues(Map map)
    {
        for (Object aMap : map.keySet())
        {
            String key = (String) aMap;
            AggregateProperty field = config.findProperty(key);
            if (field != null)
            {
                applyValue(field, (String) map.get(key), null);
            }
        }
    }

    /**
     * Reports a rejected mass edit, then rebuilds all rows so the edited control is recreated from
     * the properties.
     */
    final void showFieldError()
    {
        Dialog.showMessage("Field cannot be mass-configured", "Error", this, null);
        refreshRows();
    }

    /**
     * Walks a group's descendants depth first; each child whose row holds a text field and needs
     * validation gets its error recomputed from its current value and its row restyled. Non-group
     * fields end the recursion.
     */
    private void applyFieldRows(AggregateProperty field, RowPanels panel)
    {
        if (field.isGroup())
        {
            List children = field.getChildren();
            for (Object aChildren : children)
            {
                AggregateProperty child = (AggregateProperty) aChildren;
                MenuEntry row = panel.findRow(child);

                // Revalidate text field rows and drop the empty row after them
                if (row != null && row.rightItem instanceof TextField && child.needsValidation())
                {
                    child.setError(child.validate(child.getValue()));
                    removeEmptyRow(child, panel);
                }
                applyFieldRows(child, panel);
            }
        }
    }

    /**
     * Drops the blank spacer row right after the field's row, if there is one, then restyles the
     * row: rows with an error go through updateRow, others get the changed highlight or no colour.
     */
    private void removeEmptyRow(AggregateProperty field, RowPanels panel)
    {
        MenuEntry row = panel.findRow(field);
        List rows = panel.table.getItems();
        int rowIdx = rows.indexOf(panel.findRow(field));

        // The next row counts as blank only when it exists, is not a CrossIcon row and carries no
        // property; the spacer rows added after each group in buildRows have null data.
        if (rowIdx != rows.size() - 1
                && !(((MenuEntry) rows.get(rowIdx + 1)).rightItem instanceof CrossIcon)
                && ((MenuEntry) rows.get(rowIdx + 1)).data == null)
        {
            MenuEntry nextEmptyRow = (MenuEntry) rows.get(rowIdx + 1);

            // The entry leaves the item list and both of its widgets leave the table, so the list
            // and the table's children stay in step.
            rows.remove(rowIdx + 1);
            panel.table.removeChild(nextEmptyRow.leftItem);
            panel.table.removeChild(nextEmptyRow.rightItem);
            panel.table.invalidateLayout();
        }

        if (field.hasError())
            panel.updateRow(field);
        else
            row.color = field.isChanged() ? highlightColor : null;

        invalidateLayout();
    }

    /**
     * Writes the value into the same key of every radio, then re-checks that radio's dependent
     * child settings through applyToDevices. A null panel skips all row and value-table redrawing.
     */
    public final void applyValue(AggregateProperty field, String value, RowPanels panel)
    {
        applying = true;
        for (Object aConfig : config.radios)
        {
            RadioSettings rs = (RadioSettings) aConfig;

            // getSetting must find the key on every radio, since its result is used without a null
            // check.
            ConfigSetting nf = rs.getSetting(field.getKey());
            nf.setValue(value);
            applyToDevices(rs, field);
        }
        // Selectable fields pass each config group to removeGroup and rebuild every row; other
        // fields refresh their aggregated values and restyle only their own row.
        if (field.isSelectable())
        {
            for (Object aConfig : config.configGroups)
            {
                config.removeGroup((ConfigGroup) aConfig);
            }

            if (panel != null)
                refreshRows();
        }
        else
        {
            field.updateValues();
            if (panel != null)
                removeEmptyRow(field, panel);
        }

        // Refreshes the value and device tables for this field so they reflect the new value.
        if (panel != null)
            buildFieldEditor(panel, field);
    }

    /**
     * For each visible child setting of a group field, recursively, keeps the child's value if it
     * is still among its options, and otherwise falls back to its default. Settings without an
     * options list keep their value, and non-group fields are left untouched.
     */
    private void applyToDevices(RadioSettings rs, AggregateProperty field)
    {
        if (field.isGroup())
        {
            List children = field.getChildren();
            for (Object aChildren : children)
            {
                AggregateProperty child = (AggregateProperty) aChildren;

                ConfigSetting setting = rs.getSetting(child.getKey());
                if (setting.isVisible())
                {
                    String masterValue = setting.getValue();
                    List values = setting.getOptions();

                    if (values != null)
                    {
                        boolean found = false;
                        // Scan lists hold comma-separated channels, so every token must match an
                        // option value; the loop stops at the first token with no match. Example:
                        // "36,40" against options 36 and 44 fails on 40, so the default is set.
                        if (setting.getKey().equals("p_wireless.1.scan_list.channels")
                                || setting.getKey().equals("p_radio.1.scan_list.channels"))
                        {
                            //We need to check each channel in list
                            found = true;
                            StringTokenizer st = new StringTokenizer(masterValue, ",");
                            while (st.hasMoreTokens())
                            {
                                found = false;
                                String chanKey = st.nextToken();

                                for (Object value : values)
                                {
                                    LvPair lv = (LvPair) value;
                                    if (lv.value.equals(chanKey))
                                    {
                                        found = true;
                                        break;
                                    }
                                }

                                if (!found)
                                    break;
                            }
                        }
                        else
                        {
                            for (Object value : values)
                            {
                                LvPair lv = (LvPair) value;
                                if (lv.value.equals(masterValue))
                                {
                                    found = true;
                                    break;
                                }
                            }
                        }

                        // setValue is called in both outcomes, with either the kept value or the
                        // default.
                        if (!found)
                            setting.setValue(setting.getDefaultValue());
                        else
                            setting.setValue(setting.getValue());
                    }
                    else
                        setting.setValue(setting.getValue());

                    // Only visible children are descended into; a hidden child's whole subtree is
                    // skipped.
                    applyToDevices(rs, child);
                }
            }
        }
    }

    /**
     * Appends a label and editor row for each option to the tab's list, recursing into groups. A
     * value state of 0 hides a field, 1 shows one shared value and 2 shows "<< varies >>".
     */
    private void buildRows(RowPanels panels, List options)
    {
        for (Object option : options)
        {
            BaseOption co = (BaseOption) option;
            AggregateProperty field;

            if (co instanceof ConfigGroup)
            {
                ConfigGroup group = (ConfigGroup) co;

                // A group counts as non-empty when any child is a nested group or a field with a
                // non-zero value state, so a nested group counts even if all its own fields are
                // hidden.
                boolean isEmpty = true;
                List children = group.children;
                for (Object aChildren : children)
                {
                    BaseOption child = (BaseOption) aChildren;
                    if (child instanceof AggregateProperty
                            && ((AggregateProperty) child).getValueState() == 0)
                    {
                        continue;
                    }
                    isEmpty = false;
                }

                if (!isEmpty)
                {
                    //We need to add header only if have fields to display
                    panels.table.addLabel2(co.getTitle());
                    buildRows(panels, group.children);

                    // After the group's rows, a blank split cell is added under a MenuEntry with
                    // null data; removeEmptyRow looks for such entries and onPropertySelected
                    // ignores them.
                    Widget empty = panels.table.addSplitCell(165, 250);

                    MenuEntry pair = new MenuEntry(null, empty);
                    pair.color = null;
                    panels.table.getItems().add(pair);
                }
                continue;
            }

            field = (AggregateProperty) co;

            int type = field.getValueState();
            if (type == 0)
                continue;

            Widget valueField = null;
            ScanListField scanListField = null;
            List lv = field.getOptions();
            String value = field.getValue();
            boolean available = field.isAvailable();

            // Special keys are tested before the generic selectable or text choice, because
            // otherwise they would fall through to a combo box or text editor.
            if (field.getKey().equals("p_sshd.authkeys"))
            {
                Button2 button = new Button2("Edit", new EditKeysAction(this, field));
                button.setMargin(50);
                button.setDisabled(readOnly);
                valueField = button;
            }
            else if (field.getKey().startsWith("p_sshd.auth.key."))
            {
                // Individual key entries get no row of their own.
                continue;
            }
            else if (field.getKey().equals("p_users.1.password")
                    || field.getKey().equals("p_users.2.password"))
            {
                Button2 button = new Button2("Change ...", new ChangePasswordAction(this, field, panels));
                button.setDisabled(readOnly);
                valueField = button;
            }
            else if (field.getKey().equals("p_wireless.1.scan_list.channels")
                    || field.getKey().equals("p_radio.1.scan_list.channels"))
            {
                // The ScanListField wrapper goes into the table while its editor widget becomes
                // the row's control; a null editor leaves valueField null, so no listeners are
                // attached.
                scanListField = new ScanListField(field);
                Widget scanList = scanListField.editor;
                if (scanList != null)
                {
                    scanList.addChangeListener(new ScanListListener(this, field, panels));
                }

                valueField = scanList;
            }
            else if (field.isSelectable())
            {
                if (field.isBoolean())
                {
                    // For a shared value the box is checked only for "1" or "enabled"; for a
                    // varying value it stays unchecked under the "<< varies >>" label.
                    Checkbox checkbox = new Checkbox(type == 1 ? "" : "<< varies >>", false);

                    if (type == 1)
                    {
                        checkbox.setChecked(value.equals("1") || value.equals("enabled"));
                    }

                    valueField = checkbox;
                }
                else
                {
                    ComboBox comboBox = new ComboBox();

                    // The timezone combo gets a margin of 250 against the usual 170.
                    if (field.getKey().equals("p_system.timezone"))
                        comboBox.setMargin(250);
                    else
                        comboBox.setMargin(170);

                    if (type == 2)
                    {
                        // The varies entry carries a sentinel value that onFieldChanged returns
                        // on, so selecting it applies nothing.
                        comboBox.addItem("<< varies >>", "MAGIC_1231231231");
                    }

                    if (lv != null)
                    {
                        for (Object aLv : lv)
                        {
                            LvPair value1 = (LvPair) aLv;
                            comboBox.addItem(value1.key, value1.value);
                        }
                    }

                    if (type == 1)
                        comboBox.selectByValue(value);
                    else
                        comboBox.selectByValue("MAGIC_1231231231");

                    valueField = comboBox;
                }
            }
            else
            {
                TextFieldEditor field1 = new TextFieldEditor(field);
                valueField = field1;
                field1.setMargin(170);
            }

            if (valueField != null)
            {
                ((BaseWidget) valueField).setDisabled(!available || readOnly || !field.isEditable());
            }

            panels.table.addChild(new TextLabel2(field.getTitle()), new ItemTag(1));
            // The table holds the ScanListField wrapper where there is one, while the row below
            // keeps only its editor widget.
            panels.table.addChild(scanListField != null ? scanListField : valueField, new ItemTag(2));

            // The row keeps the property in data; onPropertySelected and onFieldChanged read it
            // back from there.
            MenuEntry row = new MenuEntry(null, valueField, field);
            row.color = field.isChanged() ? highlightColor : null;
            panels.table.getItems().add(row);

            // Also filters out a null control, since instanceof is false for null.
            if (valueField instanceof Widget)
            {
                valueField.addInputListener(new FieldFocusListener(this, panels, row));
            }

            // Buttons run their own actions instead of reporting value changes.
            if (valueField != null && !(valueField instanceof Button2))
                valueField.addChangeListener(new FieldActionListener(this, row, panels));

            // Validation errors already present in the loaded values are shown only when the form
            // is editable.
            if (!readOnly)
            {
                String masterValue = null;
                if (type == 1 && config.radios != null && field.isEditable())
                {
                    // For a shared value, the property's own setting validates it.
                    masterValue = field.getSetting().validate(field.getValue());
                }
                else if (type == 2 && config.radios != null && field.isEditable())
                {
                    //Take the result of the first enabled setting that gives one
                    for (Object aConfig : config.radios)
                    {
                        RadioSettings rs = (RadioSettings) aConfig;

                        ConfigSetting nf = rs.getSetting(field.getKey());
                        if (nf == null)
                            continue;
                        if (!nf.isVisible())
                            continue;
                        masterValue = nf.validate(nf.getValue());
                        if (masterValue != null)
                        {
                            break;
                        }
                    }
                }
                // A non-null result is an error message; it is stored on the property and its row
                // restyled.
                if (masterValue != null)
                {
                    field.setError(masterValue);
                    panels.updateRow(field);
                }
            }
        }
    }

    /**
     * Recursively counts enabled field leaves in a group; a group with only disabled fields counts
     * 0, and buildPanels and refreshRows skip it.
     */
    private int countEnabled(ConfigGroup group)
    {
        int count = 0;

        if (group.children.size() > 0)
        {
            for (Object aChildren : group.children)
            {
                BaseOption option = (BaseOption) aChildren;
                if (option instanceof ConfigGroup)
                {
                    count += countEnabled((ConfigGroup) option);
                }
                else if (option instanceof AggregateProperty)
                {
                    AggregateProperty child = (AggregateProperty) option;
                    if (child.isEnabled())
                        count++;
                }
            }
        }
        return count;
    }

    /**
     * Counts distinct bands among the radios. Each radio is keyed by its platform family name,
     * with the L40 and M5 families folded into one key and L20 and M2 into another. Example: two
     * M5 radios and one M2 radio give 2 keys; no radio list gives 0.
     */
    private int countBands()
    {
        Map bands = new HashMap();
        if (config.radios != null)
        {
            ProductCatalog pc = ProductCatalogHolder.getInstance();
            for (Object aConfig : config.radios)
            {
                RadioSettings rs = (RadioSettings) aConfig;
                String band = pc.getFamily(rs.device.getPlatform()).name();
                if (pc.hasFamily(rs.device.getPlatform(), ModelSeries.L40)
                        || pc.hasFamily(rs.device.getPlatform(), ModelSeries.M5))
                    band = "5Hz";
                else if (pc.hasFamily(rs.device.getPlatform(), ModelSeries.L20)
                        || pc.hasFamily(rs.device.getPlatform(), ModelSeries.M2))
                    band = "2Hz";

                bands.put(band, true);
            }
        }

        return bands.size();
    }

    /**
     * Recreates one tab per shown config group, restores the saved active tab and scroll offset,
     * and selects the active tab. Previous RowPanels are discarded, so refreshRows no longer fills
     * their lists.
     */
    public final void buildPanels()
    {
        int bandsCount = countBands();
        panels.clear();

        int activeTab = 0;
        if (keyPrefix != null)
        {
            // The stored option must be an Integer, or the cast fails.
            activeTab = (int) (Integer) settings.getOption(keyPrefix + "actt", 0);
        }

        int tabIdx = 0;
        Container vView;

        List groups = config.configGroups;
        for (Object group1 : groups)
        {
            ConfigGroup group = (ConfigGroup) group1;
            int enabled = countEnabled(group);
            // Skips a group with no enabled fields, and skips the Wireless group when the radios
            // span more than one band. Example: enabled 3, title Wireless and 2 bands make both
            // halves true, so it is skipped. refreshRows repeats this test and the two must stay
            // identical.
            if ((enabled <= 0 || group.getTitle().equals("Wireless")) && (enabled <= 0 || !group.getTitle().equals("Wireless") || bandsCount > 1))
                continue;

            SelectionList list = new SelectionList(new ArrayList());
            list.setTheme(new BorderInsets(10));

            RowPanels panels = new RowPanels();
            panels.table = list;

            Scroller scrollView;
            // In mass-edit mode the form sits beside a split whose other side lists the selected
            // field's values and the devices using each; otherwise only the scrolling form is
            // shown.
            if (isMassEditable())
            {
                SplitPanel splitView = new SplitPanel(2);
                splitView.setVerticalNormalImage("artwork/ubntnew_light_vertical_split_normal.png");
                splitView.setVerticalHoverImage("artwork/ubntnew_light_vertical_split_normal.png");
                splitView.setVerticalGripImage("artwork/ubntnew_vertical_split_black_grip.png");
                splitView.setDividerSize(2);
                splitView.setPosition(350);
                splitView.setDirection(2); // the values and devices of a field get 350 (their columns), the form the rest

                panels.split = splitView;

                scrollView = new Scroller();
                scrollView.addChildDefault(list);
                splitView.addChildDefault(scrollView);

                panels.valueTable = new TreeList();
                panels.valueTable.setEditable(false);
                panels.valueTable.setModel(new DeviceRowModel(new ArrayList()));
                panels.valueTable.addColumn(new Column("value", "Value", 260));
                panels.valueTable.addColumn(new Column("count", "Count", 83));
                panels.valueTable.setHeaderVisible(false);
                panels.valueTable.setRowSpacing(10);

                panels.deviceTable = new TreeList();
                panels.deviceTable.setEditable(false);
                panels.deviceTable.setMultiSelect(false);
                panels.deviceTable.setModel(new DeviceRowModel(new ArrayList()));

                Column dcSpec = (new Column("nodeName", "Device", 343));
                dcSpec.expand = true;
                dcSpec.renderer = new AlertRenderer(settings);

                panels.deviceTable.addColumn(dcSpec);
                panels.deviceTable.setHeaderVisible(false);
                panels.deviceTable.setRowSpacing(10);

                Container container = new Container();

                container.addSpacerBetween(new BorderInsets(0), new BorderInsets(0));

                panels.valueTitle = new TextLabel2();
                panels.valueTitle.setAlignment(3);

                Color2 background = Color2.fromRgb(16250871);
                StyledPanel wrapper = new StyledPanel(background);
                wrapper.setBorder(new BorderStyle());
                wrapper.addChild(panels.valueTitle, new Constraint(9, new Point(0, 5)));

                panels.deviceTitle = new TextLabel2();
                panels.deviceTitle.setAlignment(3);

                StyledPanel devicesWrapper = new StyledPanel(background);
                devicesWrapper.setBorder(new BorderStyle());
                devicesWrapper.addChild(panels.deviceTitle, new Constraint(9, new Point(0, 5)));

                BagProps props = container.addWrapped(wrapper);
                props.spanX = 1;
                props.stretch = 1;
                props.setOverriddenHeight(30);

                props = container.addWrapped(Forms.wrap(panels.valueTable));
                props.expand = true;
                props = props.setOverriddenHeight(165);
                props.spanX = 1;
                props.stretch = 3;

                props = container.addWrapped(devicesWrapper);
                props.expand = true;
                props.spanX = 1;
                props.stretch = 1;
                props.setOverriddenHeight(30);

                props = container.addWrapped(Forms.wrap(panels.deviceTable));
                props.expand = true;
                props.spanX = 1; // one column: GridLayout starts the next row once a row fills the columns, so the four stack
                props.stretch = 3;

                splitView.addChildDefault(container);
                vView = splitView;
            }
            else
            {
                scrollView = new Scroller();
                scrollView.addChildDefault(list);
                vView = scrollView;
            }

            if (keyPrefix != null)
            {
                //Restore scrolling to previous position
                if (activeTab == tabIdx)
                {
                    Point spoint = (Point) settings.getOption(keyPrefix + "scl", new Point(0, 0));
                    scrollView.setOffset(spoint);
                }

                //Save scrolling
                scrollView.addChangeListener(new ScrollListener(this, scrollView));
            }

            // Added in tab order, which keeps this.panels index-aligned with the tabs.
            this.panels.add(panels);

            if (group.getTitle().equals("UBNT"))
            {
                addItemWithHint(vView, "", "artwork/button_bar_ubnt_logo.png");
            }
            else
                addItem(vView, group.getTitle());

            list.addChangeListener(new PropertySelectionListener(this, list));

            tabIdx++;
        }

        // Selects the restored tab, or the first one when no prefix is set.
        selectItem(activeTab);

        logDebug("done");
    }

    /**
     * Builds the value table entries, one per distinct value with the devices holding it. With
     * state 1, a single entry carries the display value and all radios; otherwise getValueDevices
     * maps each value to device ids, which settings.getDevice resolves.
     */
    private void buildFieldEditor(RowPanels rowPanels, AggregateProperty property)
    {
        List elements = new ArrayList();

        int type = property.getValueState();
        if (type == 1)
        {
            DeviceListEntry entry = new DeviceListEntry();
            entry.value = property.getDisplayValue();
            List devices = new ArrayList();
            if (config.radios != null)
            {
                for (Object aConfig : config.radios)
                {
                    RadioSettings rs = (RadioSettings) aConfig;
                    devices.add(rs.device);
                }
            }
            entry.devices = devices;

            elements.add(entry);
        }
        else
        {
            Map values = property.getValueDevices();
            Set keys = values.keySet();
            for (Object key1 : keys)
            {
                String key = (String) key1;

                DeviceListEntry entry = new DeviceListEntry();
                // Editable views show the value's label, read-only views the raw value key.
                if (!readOnly)
                    entry.value = property.getValueLabel(key);
                else
                    entry.value = key;
                entry.devices = new ArrayList();
                List entries = (List) values.get(key);
                for (Object entry1 : entries)
                {
                    Integer value = (Integer) entry1;
                    entry.devices.add(settings.getDevice(value));
                }
                elements.add(entry);
            }

            // When editable and the field is missing on some radio, an extra entry lists the
            // radios whose setting is not visible.
            if (!readOnly && !property.isAvailable())
            {
                //We need not avail. field for mass-config
                DeviceListEntry entry = new DeviceListEntry();

                entry.value = "<< not avail. >>";
                entry.devices = new ArrayList();
                for (Object aConfig : config.radios)
                {
                    RadioSettings rs = (RadioSettings) aConfig;
                    ConfigSetting nf = rs.getSetting(property.getKey());
                    if (!nf.isVisible())
                    {
                        entry.devices.add(rs.device);
                    }
                }
                elements.add(entry);
            }
        }

        // The tables exist only in mass-edit mode, and otherwise the entries are built and
        // dropped. The first entry is selected, so elements must not be empty here.
        if (isMassEditable())
        {
            rowPanels.valueTitle.setText(property.getTitle());
            rowPanels.valueTitle.getParent().invalidateLayout();
            ((DeviceRowModel) rowPanels.valueTable.getModel()).items = elements;
            rowPanels.valueTable.refresh();
            rowPanels.valueTable.selectItem(elements.get(0));
            showDevicesForField(rowPanels);
            rowPanels.valueTable.addListener(new DeviceSelectionListener(this, rowPanels));
        }
    }

    /**
     * Fills the device table with the devices of the focused value entry and titles it with that
     * value; it touches only the given RowPanels, so it needs no instance state.
     */
    static void showDevicesForField(RowPanels rowPanels)
    {
        DeviceListEntry entry = (DeviceListEntry) rowPanels.valueTable.getFocusedItem();
        rowPanels.deviceTitle.setText("Devices using '" + entry.value + "'");
        rowPanels.deviceTitle.getParent().invalidateLayout();
        rowPanels.deviceTable.refresh();
        ((DeviceRowModel) rowPanels.deviceTable.getModel()).items = entry.devices;
        rowPanels.deviceTable.refresh();
    }

    /**
     * Rows with null data, such as the spacers from buildRows, are ignored; otherwise the value
     * tables of the tab owning this list are rebuilt for the property.
     */
    private void onPropertySelected(SelectionList list)
    {
        MenuEntry pair = list.getSelectedItem();

        AggregateProperty property = (AggregateProperty) pair.data;
        if (property == null)
            return;

        logDebug("property selected " + property.getKey());

        for (Object panel : panels)
        {
            RowPanels rowPanels = (RowPanels) panel;
            if (rowPanels.table == list)
            {
                buildFieldEditor(rowPanels, property);
                break;
            }
        }
    }

    /**
     * Moves focus to the selected row's control before the value tables are rebuilt.
     */
    public final void onSelectionChanged(SelectionList list)
    {
        MenuEntry pair = list.getSelectedItem();
        pair.rightItem.requestFocus();

        onPropertySelected(list);
    }

    /**
     * Rebuilds each tab's rows in place, pairing the i-th RowPanels with the i-th group that
     * passes the skip test from buildPanels, so the same groups must still pass it.
     */
    public final void refreshRows()
    {
        int bands = countBands();
        int groupIdx = 0;
        for (Object panel : panels)
        {
            RowPanels panels = (RowPanels) panel;
            SelectionList list = panels.table;

            boolean skip = true;
            while (skip && groupIdx < config.configGroups.size())
            {
                int count = countEnabled((ConfigGroup) config.configGroups.get(groupIdx));
                ConfigGroup group = (ConfigGroup) config.configGroups.get(groupIdx);
                if ((count <= 0 || group.getTitle().equals("Wireless")) && (count <= 0 || !group.getTitle().equals("Wireless") || bands > 1))
                {
                    groupIdx++;
                }
                else
                    skip = false;
            }

            if (!skip)
            {
                ConfigGroup group = (ConfigGroup) config.configGroups.get(groupIdx);
                groupIdx++;

                // The list's widgets, items, selection and hover are all cleared, so buildRows
                // starts from an empty form.
                list.removeAll();
                list.getItems().clear();
                list.setSelectedItem((MenuEntry) null);
                list.clearHovered((MenuEntry) null);

                buildRows(panels, group.children);
            }
        }

        invalidateLayout();
    }

    /**
     * Adds a field's error and change to errorCount and changeCount, or recurses into a group; any
     * option that is not an AggregateProperty is cast to ConfigGroup.
     */
    private void countChanges(BaseOption option)
    {
        if (option instanceof AggregateProperty)
        {
            AggregateProperty property = (AggregateProperty) option;
            if (property.hasError())
            {
                errorCount++;
            }

            if (property.isChanged())
            {
                changeCount++;
            }
        }
        else
        {
            ConfigGroup group = (ConfigGroup) option;
            List children = group.children;
            for (Object aChildren : children)
            {
                BaseOption child = (BaseOption) aChildren;
                countChanges(child);
            }
        }
    }

    /**
     * Checks in order for any field error, then legacy firmware on an editable config, then no
     * changes; each case shows a message and returns null. Otherwise it maps each radio's device
     * id, as a string, to its toBytes.
     */
    public final Map collectValues()
    {
        changeCount = 0;
        errorCount = 0;

        for (Object config1 : config.configGroups)
        {
            ConfigGroup config = (ConfigGroup) config1;
            countChanges(config);
        }

        if (errorCount != 0)
        {
            Dialog.showMessage("Please, correct errors in the configuration", "Error", this, null);
            return null;
        }

        //Check for m-series
        boolean hasLegacy = false;
        for (Object aConfig : config.radios)
        {
            RadioSettings rs = (RadioSettings) aConfig;
            if (rs.device.isLegacyFirmware())
            {
                hasLegacy = true;
                break;
            }
        }

        if (hasLegacy && !readOnly)
        {
            Dialog.showMessage("Applying mass-configuration is supported for M series devices only", "Error", this, null);
            return null;
        }

        if (changeCount == 0)
        {
            Dialog.showMessage("There are no changes", "Error", this, null);
            return null;
        }

        Map collectedValues = new HashMap();
        Iterator i = config.radios.iterator();
        while (i.hasNext())
        {
            RadioSettings rs = (RadioSettings) i.next();
            collectedValues.put(String.valueOf(rs.device.id), rs.toBytes());
        }

        return collectedValues;
    }

    /**
     * Sets one country code on every radio through setCountry, or, when given null, each radio's
     * own current code.
     */
    private void propagateCountryCode(String countryCode)
    {
        List CountryCodes = new ArrayList();
        List devices = new ArrayList();

        for (Object aConfig : config.radios)
        {
            RadioSettings rs = (RadioSettings) aConfig;
            String currentCode = countryCode;
            if (countryCode == null)
                currentCode = rs.getCountryCode();

            devices.add(rs.device);
            CountryCodes.add(currentCode);
        }

        for (Object aConfig : config.radios)
        {
            RadioSettings rs = (RadioSettings) aConfig;
            String currentCode = countryCode;
            if (countryCode == null)
                currentCode = rs.getCountryCode();

            rs.setCountry(settings, currentCode);
        }
    }

    public final void setMode(int mode)
    {
        this.mode = mode;
    }

    /**
     * Mass editing means more than one radio, so one radio gives false and three give true; with
     * no radio list it depends on mode, where mode 1 is not mass-editable.
     */
    final boolean isMassEditable()
    {
        if (!config.hasRadioList())
        {
            return mode != 1;
        }

        return config.radios.size() != 1;
    }

    // Random letter or digit
    private char randomAlphanumeric(Random random)
    {
        int c;
        while (((c = Math.abs(random.nextInt()) % 123) < 97 || c > 122) && (c < 65 || c > 90) && (c < 48 || c > 57))
        {
        }
        return (char) c;
    }

    /**
     * Handles an edited row: checks that the new value may be mass-configured, then applies it to
     * all radios; a read-only panel ignores edits.
     */
    final void onFieldChanged(MenuEntry row, RowPanels panel)
    {
        AggregateProperty property = (AggregateProperty) row.data;
        logDebug("property changed!! " + property.getKey());
        String key = property.getKey();
        String value = null;
        property.getValueState();
        if (!readOnly)
        {
            // A country code change is pushed to every radio, and a channel shift change
            // re-applies each radio's own code; both happen before the value itself is applied.
            if (key.equals("p_radio.1.countrycode"))
                propagateCountryCode((String) ((ComboBox) row.rightItem).getSelectedValue());
            else if (key.equals("p_radio.1.chanshift"))
                propagateCountryCode(null);

            if (row.rightItem instanceof ComboBox)
            {
                value = (String) ((ComboBox) row.rightItem).getSelectedValue();
                if (isMassEditable() && !property.canMassConfigure(value))
                {
                    Dialog.showMessage("Field cannot be mass-configured to value '" + value + "'", "Error", this, null);
                    refreshRows();
                    return;
                }
                // The sentinel value of the "<< varies >>" entry means no single value was chosen.
                if (value.equals("MAGIC_1231231231"))
                    return;
            }
            else if (row.rightItem instanceof TextField)
            {
                String text = ((TextField) row.rightItem).getText();
                if (isMassEditable() && !property.canMassConfigure(text))
                {
                    showFieldError();
                    return;
                }
                // A text edit always records its validation result and restyles its row, but only
                // a valid value is written to the radios; the child rows are revalidated either
                // way.
                String error = property.validate(text);
                property.setError(error);
                removeEmptyRow(property, panel);
                if (error == null)
                    applyValue(property, text, panel);
                applyFieldRows(property, panel);
                return;
            }
            else if (row.rightItem instanceof Checkbox)
            {
                if (isMassEditable() && !property.canMassConfigure((String) null))
                {
                    showFieldError();
                    return;
                }
                // A field missing on some devices cannot be toggled: the box is reset to unchecked
                // and a message is shown.
                if (!property.isAvailable())
                {
                    ((Checkbox) row.rightItem).setChecked(false);
                    Dialog.showMessage("Property cannot be changed, since it is not available on some devices", "Error", this, null);
                    return;
                }
                boolean checked = ((Checkbox) row.rightItem).isChecked();
                // The options must list the checked value first and the unchecked value second.
                value = ((LvPair) property.getOptions().get(checked ? 0 : 1)).value;
            }
            // Combo box and checkbox values are applied here; any other control type reaches this
            // line with value still null.
            applyValue(property, value, panel);
        }
    }
}
