/*
 * Shows a filterable, groupable list of device events for the current selection, inside a toolbar
 * with group, mode, event-type and period controls. The listener classes call back into it: each
 * control change saves a setting under prefKeyPrefix and calls refreshData. refreshData turns the
 * selection into a set of device ids, pushes those ids and the control values into the
 * DeviceHighlighter model, and reloads it. The context menu offers restore or download for
 * ConfigureEvent selections and "mark checked" for SyslogEvent selections. Listeners registered in
 * the constructor are removed in onRemoved.
 */
package unnamed;

import java.io.File;
import java.util.ArrayList;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Set;

import javax.swing.JFileChooser;

public class EventsPanel extends Toolbar
{
    /**
     * Labels for the event-type combo, paired by position with eventTypeMasks; reordering one
     * array without the other mislabels the filter.
     */
    private static String[] eventTypeNames = {
        "All Events",
        "Configurations",
        "Status Changes",
        "Firmware Updates",
        "Reboots",
        "Alerts"
    };
    /**
     * Bit masks that end up in model.color. 4095 sets the low twelve bits, so it covers every
     * single-bit mask that follows it.
     */
    private static Object[] eventTypeMasks = {
        Integer.valueOf(4095),
        Integer.valueOf(2),
        Integer.valueOf(8),
        Integer.valueOf(4),
        Integer.valueOf(1),
        Integer.valueOf(16)
    };
    protected DeviceHighlighter model;
    protected TreeList table;
    protected ComboBox modeCombo;
    protected ComboBox groupCombo;
    protected ComboBox eventCombo;
    protected Checkbox groupCheckBox;
    private ContextMenuButton showMenu;
    protected DeviceManager session;
    private List selection;
    private String title3;
    /**
     * Prefix for this panel's saved settings. The suffixes gr, tr, df and ef store the group
     * checkbox, period, device mode and event mask, e.g. "evtp_tr".
     */
    protected String prefKeyPrefix = "evtp_";
    private EmptyListener changeListener;
    /**
     * True while a save dialog is open, so a second saveBackups call returns at once instead of
     * opening another dialog.
     */
    private volatile boolean saving = false;

    public EventsPanel(String title, DeviceManager session, List selection, String prefix)
    {
        // Defaults: period 1, device mode 2 (all branch levels), mask 4095 (all events), grouping
        // off, and both the event combo and the mode combo shown.
        this(title, session, selection, 1, 2, 4095, false, true, true, prefix);
    }

    public EventsPanel(String title, DeviceManager session, List selection, int defaultPeriod, int defaultFilter, int defaultMask, boolean defaultGroup, boolean showcb, boolean showFilter, String prefix)
    {
        super(title);
        this.setBackgroundColor(Color2.BLACK);
        this.prefKeyPrefix = prefix;
        this.setSpacing(7);
        this.title3 = title;
        this.session = session;
        this.selection = selection;
        this.table = new TreeList();
        this.model = new DeviceHighlighter(this.table, session);
        this.table = new TreeList();
        this.table.setTreeMode(true);
        this.table.setHeaderVisible(false);
        // This model is the one installed on the table, and the listeners and refreshData all
        // reach it through the model field.
        this.table.setModel(this.model = new DeviceHighlighter(this.table, session));
        this.model.setPeriod(1);
        Column eventColumn = new Column("nodeName", "Event", 190);
        eventColumn.grouped = defaultGroup;
        eventColumn.filterable = true;
        // CellPainter draws the event column so that unchecked alerts appear highlighted.
        this.table.addColumn(eventColumn).renderer = new CellPainter(this, (byte) 0);
        this.table.addColumn(new Column("dateTime", "Date", 100));
        Column deviceColumn = new Column("device", "Device", 220);
        deviceColumn.renderer = new AlertRenderer(session);
        deviceColumn.filterable = true;
        this.table.addColumn(deviceColumn);
        this.table.addColumn(new Column("details", "Details", 350));
        this.table.setStriped(true);
        boolean showmode = showFilter;
        boolean showevt = showcb;
        int msk = defaultMask;
        int filter = defaultFilter;
        int period = defaultPeriod;
        
        // Each saved option overrides its constructor value, which is passed to getOption as the
        // fallback, so a key with no saved value starts from the default.
        boolean groupChecked = ((Boolean) this.session.getOption(this.prefKeyPrefix + "gr", defaultGroup)).booleanValue();
        period = ((Integer) this.session.getOption(this.prefKeyPrefix + "tr", period)).intValue();
        filter = ((Integer) this.session.getOption(this.prefKeyPrefix + "df", filter)).intValue();
        msk = ((Integer) this.session.getOption(this.prefKeyPrefix + "ef", msk)).intValue();
        this.groupCheckBox = new Checkbox("Group", groupChecked);
        // The mode combo exists only when showFilter is true. Otherwise modeCombo stays null, and
        // refreshData treats the mode as 0 (single device).
        if (showmode) 
        {
            this.modeCombo = new ComboBox(new String[] {
                "Single Device",
                "Branch (first level)",
                "Branch (all levels)"
            }, new Object[] {
                Integer.valueOf(0),
                Integer.valueOf(1),
                Integer.valueOf(2)
            });
            this.modeCombo.selectByValue(Integer.valueOf(filter));
        }
        this.groupCombo = new ComboBox(TimeDivTreeModel.periodLabels, TimeDivTreeModel.periodValues);
        this.groupCombo.selectByValue(Integer.valueOf(period));
        this.groupCombo.setPopupHeight(200);
        this.eventCombo = new ComboBox(EventsPanel.eventTypeNames, EventsPanel.eventTypeMasks);
        this.eventCombo.selectByValue(Integer.valueOf(msk));
        this.showMenu = new ContextMenuButton();
        this.showMenu.setCaption("Show Menu");
        ButtonStripStyler.applyNormalArtwork(this.showMenu, ButtonStripStyler.singleName);
        this.addChildDefault(this.groupCheckBox);
        if (showmode) this.addChildDefault(this.modeCombo);
        if (showevt) this.addChildDefault(this.eventCombo);
        this.addChildDefault(this.groupCombo);
        this.addChildDefault(this.showMenu);
        this.showMenu.setIndex(24);
        if (showmode) this.modeCombo.setSize(new Size(145, 22));
        this.groupCombo.setSize(new Size(100, 22));
        this.eventCombo.setSize(new Size(140, 22));
        this.groupCombo.addChangeListener(new TreeListener(this));
        this.eventCombo.addChangeListener(new EventFilterListener(this));
        this.showMenu.addChangeListener(new ClearSelectionListener(this));
        if (showmode) this.modeCombo.addChangeListener(new DeviceFilterListener(this));
        this.groupCheckBox.addChangeListener(new GroupListener(this));
        this.addChildDefault(this.table);
        this.table.addListener(new SelectionHandler2(this));
        // The listener is kept in a field so that onRemoved can unregister this same instance.
        this.session.registerHandler(this.changeListener = new DeviceChangeListener(this));
    }

    @Override
    public final void onRemoved()
    {
        // Both registrations are undone here so that the session stops calling into this panel
        // once it is removed.
        this.model.owner2.unregisterHandler(this.model.listener);
        this.session.unregisterHandler(this.changeListener);
    }

    /**
     * SelectionHandler2 calls this when the table's focused node changes. It does nothing here,
     * and subclasses may override it.
     */
    public void selectionChanged(Object focusedItem) {}

    /**
     * Reloads the model first, then recomputes the device ids and reloads again with the current
     * control values.
     */
    public final void refresh()
    {
        this.model.reload(true);
        this.refreshData(true);
    }

    public final void showContextMenu(Point src)
    {
        // A point of (-1, -1), as sent by the Show Menu button, anchors the menu at that button's
        // bottom-left corner with mode 1. A real click point is used as given, with mode 0.
        boolean useSrc = src.x != -1;
        PopupMenu menu = new PopupMenu();
        Object interestingItem;

        // An empty focus or a period header node (TimeDivNode) gets an error message instead of a
        // menu.
        if ((interestingItem = this.table.getFocusedItem()) == null || interestingItem instanceof TimeDivNode)
        {
            Dialog.showMessage("Please, select " + this.title3, "Error", this, null);
            return;
        }

        interestingItem = this.table.getFocusedItem();

        if (interestingItem instanceof ConfigureEvent)
        {
            // Every selected item must be a ConfigureEvent; a single item of another type aborts
            // with an error before any menu entry is added.
            Iterator i = this.table.getSelectedItems().iterator();

            while (i.hasNext())
            {
                Object item;

                if (!((item = i.next()) instanceof ConfigureEvent))
                {
                    Dialog.showMessage("Please, select events of the same type", "Error", this, null);
                    return;
                }
            }

            boolean writeAllowed = false;

            // Per-device manage permission is checked only when the first selected node is a
            // Device; otherwise the role's canManageServer alone decides.
            if (this.selection.get(0) instanceof Device)
            {
                List devs = new ArrayList();
                devs.add((Device) this.selection.get(0));
                writeAllowed = MainWindow.getInstance().hasManagePermission(devs);
            }

            User scene = this.session.getActiveScene();
            UserRole role = scene.role;

            if (role.canManageServer || writeAllowed)
            {
                menu.addItemByPath("Restore configuration(s)", null, new RestoreListener2(this));
                menu.addItemByPath("Download configuration(s)", null, new DownloadListener(this));
            }
        }
        else
        {
            // A focused item that is neither a configuration event nor a syslog event gets no
            // menu.
            if (!(interestingItem instanceof SyslogEvent))
            {
                return;
            }

            boolean hasUnchecked = false;
            Iterator i = this.table.getSelectedItems().iterator();

            while (i.hasNext())
            {
                Object item;
                SyslogEvent evt;

                if (!((item = i.next()) instanceof SyslogEvent))
                {
                    Dialog.showMessage("Please, select events of the same type", "Error", this, null);
                    return;
                }

                // Index 0 means the event has no linked alert. The menu entry appears only if at
                // least one linked alert is still unseen.
                if ((evt = (SyslogEvent) item).index != 0)
                {
                    Alert alert;

                    if ((alert = (Alert) this.session.getNode(evt.index)) != null && !alert.isSeenByUser())
                    {
                        hasUnchecked = true;
                    }
                }
            }

            if (hasUnchecked)
            {
                menu.addItemByPath("Mark as Checked", null, new MarkCheckedListener(this));
            }
        }

        // An empty menu is never opened, so without permission, or with no unseen alert, the click
        // does nothing.
        if (menu.itemCount() > 0)
        {
            menu.openFrom(this, useSrc ? src : this.showMenu.getBounds().getBottomLeft(), useSrc ? 0 : 1);
        }
    }

    /**
     * Builds "<device name>_on_<minute time>.cfg" and replaces ':' and '.' with '-', in the device
     * name as well. For example, a device named "gw.1" and a time containing "10:15" turn into
     * "gw-1" and "10-15".
     */
    private static String backupFileName(ConfigureEvent evt, Device dev)
    {
        String timestamp = dev.getName() + "_on_" + TimeUtils.format(evt.time, TimeUtils.MINUTE_FORMAT);
        timestamp = timestamp.replace(':', '-');
        timestamp = timestamp.replace('.', '-');
        timestamp = timestamp + ".cfg";
        return timestamp;
    }

    public final void saveBackups()
    {
        // Returns immediately while an earlier call is still waiting in a file dialog.
        if (this.saving )
        {
            return;
        }

        Set events = this.table.getSelectedItems();
        List backups = new ArrayList();

        Iterator i = events.iterator();
        Object obj;

        while (i.hasNext())
        {
            // Items in the selection that are not ConfigureEvents are ignored.
            if ((obj = i.next()) instanceof ConfigureEvent)
            {
                ConfigureEvent evt = (ConfigureEvent) obj;
                backups.add(evt);
            }
        }

        i = backups.iterator();
        ConfigureEvent evt;
        Device dev;

        // Fetch every selected backup up front
        while (i.hasNext())
        {
            evt = (ConfigureEvent) i.next();
            dev = this.session.getDevice(evt.deviceId);
            // The same fetch is repeated after the dialog closes, and the contents returned at
            // that point are the ones written.
            FileCache.getInstance(this.session).fetch(evt.settingId, dev);
        }

        // One backup asks for a single file with a suggested name; any other count falls through
        // to the folder chooser.
        if (backups.size() == 1)
        {
            evt = (ConfigureEvent) backups.get(0);
            dev = this.session.getDevice(evt.deviceId);
            JFileChooser dialog = new JFileChooser();
            dialog.setFileSelectionMode(JFileChooser.FILES_ONLY);
            dialog.setSelectedFile(new File(EventsPanel.backupFileName(evt, dev)));
            this.saving  = true;

            // saving is reset on every way out of the dialog, cancel included, so later calls are
            // not blocked.
            if (dialog.showDialog(null, "Save configuration backup") != JFileChooser.APPROVE_OPTION)
            {
                this.saving  = false;
                return;
            }

            File file = dialog.getSelectedFile();
            dialog.cancelSelection();
            this.saving  = false;
            byte[] contents;

            // A null fetch result ends the save without writing or reporting anything.
            if ((contents = FileCache.getInstance(this.session).fetch(evt.settingId, dev)) == null)
            {
                return;
            }

            // The stored contents are passed through gunzip before being written to the file.
            IoUtil.writeFile(file, IoUtil.gunzip(contents));
            Dialog.showMessage("Configuration backup saved to " + file.getAbsolutePath(), "Information", this, null);
            return;
        }

        JFileChooser dialog = new JFileChooser();
        dialog.setFileSelectionMode(JFileChooser.DIRECTORIES_ONLY);
        this.saving  = true;

        // The single-backup case has already returned, so backups.size() is never 1 here and the
        // title reads "Save N configuration backups to folder".
        if (dialog.showDialog(null, (backups.size() == 1 ? "Save configuration backup" : "Save " + backups.size() + " configuration backups") + " to folder") != JFileChooser.APPROVE_OPTION)
        {
            this.saving  = false;
            return;
        }

        File dir = dialog.getSelectedFile();
        int saved = 0;
        dialog.cancelSelection();
        this.saving  = false;
        i = backups.iterator();

        while (i.hasNext())
        {
            evt = (ConfigureEvent) i.next();
            // Devices are looked up with getNode here, while the single-file path uses getDevice.
            dev = (Device) this.session.getNode(evt.deviceId);
            byte[] contents = FileCache.getInstance(this.session).fetch(evt.settingId, dev);

            // A backup whose device or contents are missing is skipped and not counted, so the
            // final message reports only files actually written.
            if (dev == null || contents == null)
            {
                continue;
            }

            IoUtil.writeFile(new File(dir, EventsPanel.backupFileName(evt, dev)), IoUtil.gunzip(contents));
            saved++;
        }

        // For example, three written backups give "3 configuration backups saved to <folder>", and
        // one gives "Configuration backup saved to <folder>".
        Dialog.showMessage((saved == 1 ? "Configuration backup" : saved + " configuration backups") + " saved to " + dir.getAbsolutePath(), "Information", this, null);
    }

    public final void restoreConfigurations()
    {
        // Manage permission is checked only when the first selected node is a Device, and a failed
        // check stops the restore.
        if (this.selection.get(0) instanceof Device)
        {
            List devs = new ArrayList();
            devs.add((Device) this.selection.get(0));

            if (!(MainWindow.getInstance()).checkPermissions(devs))
            {
                return;
            }
        }

        List backups = new ArrayList();
        Set events = this.table.getSelectedItems();
        Iterator i = events.iterator();

        while (i.hasNext())
        {
            // Every selected item is cast to ConfigureEvent. showContextMenu offers this action
            // only after checking that every selected item has that type.
            ConfigureEvent evt = (ConfigureEvent) i.next();
            backups.add(evt);
        }

        (MainWindow.getInstance()).addTask(new RestoreConfigSetup(backups, this.session), false);
    }

    public final void refreshData(boolean updateNow)
    {
        this.table.getColumn(0).grouped = this.groupCheckBox.isChecked();
        Set devIds = new HashSet();

        // With no selection the id set stays empty, so the model reloads with no devices.
        if (this.selection == null || this.selection.size() == 0)
        {
            this.setTitle(this.title3 + " for 0 device(s)");
        }
        else
        {
            // Mode 0 takes only selected devices. Mode 1 takes selected nodes plus their direct
            // Device children. Mode 2 takes every Device below the selected groups.
            int filter = this.modeCombo != null ? this.modeCombo.getSelectedInteger() : 0;
            Iterator i;
            Object selected;

            if (filter == 1)
            {
                i = this.selection.iterator();

                while (i.hasNext())
                {
                    Node2 item;

                    if ((item = (Node2) i.next()) instanceof Device)
                    {
                        devIds.add(new Integer(item.id));
                    }

                    // Only direct children are added; deeper descendants are collected only in
                    // mode 2.
                    Iterator j = item.getChildren().iterator();

                    while (j.hasNext())
                    {
                        Node2 node;

                        if ((node = (Node2) j.next()) instanceof Device)
                        {
                            devIds.add(new Integer(node.id));
                        }
                    }
                }
            }

            // The else below belongs to this test, so mode 1 also runs it and re-adds the selected
            // devices; the set drops the duplicates.
            if (filter == 2)
            {
                i = this.selection.iterator();

                while (i.hasNext())
                {
                    Object obj;
                    GroupItem item;

                    // In mode 2, selections that are not a GroupItem contribute nothing.
                    if ((obj = i.next()) instanceof GroupItem)
                    {
                        List found = new ArrayList();
                        (item = (GroupItem) obj).collectInstances(Device.class, found);
                        Iterator j = found.iterator();

                        while (j.hasNext())
                        {
                            GroupItem node = (GroupItem) j.next();
                            devIds.add(new Integer(node.id));
                        }
                    }
                }
            }
            else
            {
                i = this.selection.iterator();

                while (i.hasNext())
                {
                    if ((selected = i.next()) instanceof Device)
                    {
                        devIds.add(new Integer(((Node2) selected).id));
                    }
                }
            }

            if (this.title3 != null)
            {
                // With title "Events", mode 2 and one selected group holding 3 devices, the title
                // becomes "Events for 3 device(s) under <group name>". A single resulting device
                // shows its own display name instead.
                if (devIds.size() == 1)
                {
                    selected = this.session.getNode(((Integer) devIds.iterator().next()).intValue());
                    this.setTitle(this.title3 + " for " + ((Node2) selected).getDisplayName());
                }
                else if ((filter == 2 || filter == 1) && this.selection.size() == 1)
                {
                    this.setTitle(this.title3 + " for " + devIds.size() + " device(s) under " + ((Node2) this.selection.get(0)).getDisplayName());
                }
                else
                {
                    this.setTitle(this.title3 + " for " + devIds.size() + " device(s)");
                }
            }
        }

        this.table.setColumnGrouped(this.table.getColumn(0), this.groupCheckBox.isChecked());
        this.model.setTopLevel(this.groupCheckBox.isChecked());
        this.model.setPeriod(this.groupCombo.getSelectedInteger());
        this.model.color = this.eventCombo.getSelectedInteger();
        // The cast holds because devIds is always created as a HashSet above.
        this.model.selectedIds = (HashSet) devIds;
        // The reload comes last so that it sees every setting pushed above.
        this.model.reload(updateNow);
    }

    public final void setSelectedNode(Node2 node)
    {
        // Replaces the selection with the node's devices without reloading; the table follows on
        // the next refreshData.
        List devs = node.getDevices();
        this.selection = devs;
    }

    public final void setPrefix(String prefix)
    {
        this.prefKeyPrefix = prefix;
    }

    public final boolean isReady()
    {
        // Reports the model's highlighting flag as the panel's readiness.
        return this.model.highlighting;
    }
}
