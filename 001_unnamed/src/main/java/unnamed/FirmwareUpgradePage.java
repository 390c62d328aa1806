/*
 * Builds the firmware upgrade task page. A template task shows one chooser over all images. Other
 * tasks have their device tasks grouped by firmware prefix, with a grid per family and, for new
 * tasks, a selector that writes the chosen image id into each device task's firmwareId, where 0
 * means none. isRunnable checks those choices, and prepare drops devices left at 0 or stores the
 * template choice. A registered row listener rebuilds the selectors when images change, until
 * prepare, cleanup or removal unregisters it.
 */
package unnamed;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.Iterator;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;

public class FirmwareUpgradePage extends TaskPanel
{
    /**
     * The task being shown. It is set through setModel and read by the build and check steps.
     */
    private FirmwareUpdateTask model;
    /**
     * Single image chooser, used only for template tasks, and left unset when no images exist.
     */
    private ComboBox firmwareChooser;

    private final static Comparator IMAGE_ORDER = new FirmwareVersionComparator();

    /**
     * Images from the session's groups, reloaded by getDuplicateNameMessage and sorted in place
     * newest first each time a selector is built.
     */
    List firmwareImages;

    /**
     * Lookup of images by id, rebuilt together with firmwareImages. isRunnable uses it to find
     * each device's chosen image.
     */
    private Map firmwareById;

    /**
     * Maps each family key to its selector. It is created only for new tasks, which are also the
     * only tasks that register the refresh listener that iterates it.
     */
    Map /*<String, ComboBox>*/ selectorsByFamily;
    /**
     * Maps each family key to the list of its device tasks. It stays empty for template tasks, so
     * no grids are built for them.
     */
    Map/*<String, FirmwareDeviceTask>*/ devicesByFamily;

    /**
     * Registered in buildControls and unregistered by prepare, onCleanup and removeTask.
     */
    private MapEvent refreshHandler;

    public FirmwareUpgradePage()
    {
        getDuplicateNameMessage();
    }

    public final boolean isScrollable()
    {
        return true;
    }

    public final boolean isCompact()
    {
        return true;
    }

    public final void layoutSummary()
    {
    }

    public final void onHide()
    {
    }

    public final String getStatusText()
    {
        String msg = model.getMessage();

        // Any other message, or none, passes through unchanged. An upload message is replaced with
        // a count of the tasks currently issuing, so three issuing gives "Uploading to 3
        // device(s)".
        if (msg == null || !msg.startsWith("Uploading firmware"))
            return msg;

        int uploadNo = 0;
        for (Object tsk : model.tasks)
            if (((FirmwareDeviceTask) tsk).isIssuing())
                uploadNo++;
        return "Uploading to " + uploadNo + " device(s)";
    }

    final void getDuplicateNameMessage()
    {
        // Reloads the images and rebuilds the id map. If two images share an id, the later one
        // replaces the earlier one in the map.
        firmwareImages = session.getGroups();

        firmwareById = new HashMap();

        for (Iterator iterator = firmwareImages.iterator(); iterator.hasNext();){
            Firmware fw = (Firmware) iterator.next();
            firmwareById.put(fw.id, fw);
        }
    }

    /**
     * Fills a new or existing combo box with one family's images and keeps or restores a
     * selection. It then writes the chosen image id into every device task of the family, or 0
     * when no image is chosen, and returns the box.
     */
    private ComboBox buildFirmwareSelector(ComboBox cb, String family, Firmware selectedFw)
    {
        List features = new ArrayList();
        List labels = new ArrayList();

        Collections.sort(firmwareImages, IMAGE_ORDER);

        for (Iterator iterator = firmwareImages.iterator(); iterator.hasNext();){
            Firmware fw = (Firmware) iterator.next();
            String name = fw.getRawName();
            String pref = "";

            String pureHeader = name;
            // The family prefix is the text before the first '.', so "XM.v6" gives "XM". A null
            // name, a name with no dot or a name with a leading dot leaves the prefix empty.
            int prefixEnd = (pureHeader != null ? pureHeader.indexOf(".") : 0);
            if (prefixEnd > 0)
                pref = pureHeader.substring(0, prefixEnd);

            // A blank family accepts every image. Otherwise only images whose prefix equals the
            // family key are added.
            if ((name != null && pref.equals(family)) ||  RadioConfigHelper.isBlank(family)){
                features.add(fw);
                labels.add(name);
            }

        }

         // A family with no images still gets one blank placeholder item.
         if (labels.size() == 0)
        {
            labels.add("");
            features.add(new Firmware());
        }

        String sel = null;

        // A new box defaults to the first label. An existing box remembers its current label and
        // is emptied before it is refilled.
        if (cb == null)
        {
            cb = new ComboBox();
            sel = (String) labels.get(0);
        }
        else
        {
            if (cb.hasSelection())
            {
                ComboItem where = cb.getSelected();
                sel = where.label;
            }

            cb.getItems().clear();
            cb.setSelected((ComboItem)null);
        }

        cb.setItems(
            (String[]) labels.toArray(new String[labels.size()]),
            features.toArray()
        );

        // The remembered label is restored only if it still names an item after the reload.
        if (sel != null)
        {
            if (labels.contains(sel))
                cb.selectByLabel(sel);
        }

        // The upload entry is always appended after the images. FirmwareSelectionListener opens
        // the upload flow when it is picked.
        cb.addItem("Upload new...", new TextLabel2("upload"));
        cb.addChangeListener(new FirmwareSelectionListener(this, family));

        // A requested image overrides the restored label. It is matched by equals against each
        // item's value.
        if (features.size() > 0 && selectedFw != null)
            for (Iterator iterator1 = cb.getItems().iterator(); iterator1.hasNext();)
            {
                ComboItem item = (ComboItem) iterator1.next();
                if (item.value.equals(selectedFw))
                {
                    cb.selectByValue(item.value);
                    break;
                }
            }

        List devs = (List) devicesByFamily.get(family);

        // Every device in the family follows the box: it gets the chosen image's id, or 0 when
        // nothing is selected or the upload entry is selected.
        if (cb.hasSelection() && cb.getSelectedValue() instanceof Firmware)
        {
            Firmware firmware = (Firmware) cb.getSelected().value;
            int val = firmware.id;

            for (Iterator iterator1 = devs.iterator(); iterator1.hasNext();)
            {
                FirmwareDeviceTask dev = (FirmwareDeviceTask) iterator1.next();
                dev.firmwareId = val;
            }

        }
        else
            for (Iterator iterator2 = devs.iterator(); iterator2.hasNext();)
            {
                FirmwareDeviceTask dev = (FirmwareDeviceTask) iterator2.next();
                dev.firmwareId = 0;
            }

        cb.setMargin(350);

        return cb;
    }

    /**
     * Lays out the page for the current task state, so it needs setModel first. Each call rebuilds
     * devicesByFamily and, for new tasks, selectorsByFamily.
     */
    public final void buildControls()
    {
        BagProps prop;

        if (model.isTemplate())
        {
            // Template tasks pick one image for all devices, preselected from the task's stored
            // firmwareId.
            List images = session.getGroups();
            final Firmware selFw = (Firmware) session.getNode(model.firmwareId);

            String[] labels = new String[images.size()];
            {
                int i = 0;
                for (Iterator iterator = images.iterator(); iterator.hasNext(); labels[i++] = ((Firmware) iterator.next()).getRawName());
            }

            // With no images only a hint is shown and firmwareChooser stays unset, which
            // isRunnable then rejects.
            if (images.size() == 0)
            {
                prop = content.addLabel("No firmware images are available, please, upload them first!");
                prop.newRow = true;
                prop.anchor = 3;
            }
            else
            {
                firmwareChooser = new ComboBox(labels, images.toArray());
                firmwareChooser.selectByValue(selFw);
                firmwareChooser.setMargin(250);

                prop = content.addLabel("Upgrade Devices to Firmware");
                prop.newRow = true;
                prop.anchor = 3;

                prop.insetLeft = 20;
                prop.insetTop = 10;

                prop = content.addWrapped(firmwareChooser);
                prop.anchor = 3;
                prop.insetTop = 10;

                firmwareChooser.setDisabled(!editing);
            }
        }

        Container firmwareBoxes = new Container();
        firmwareBoxes.addFixedSpacer(0, 0);

        List devs = model.getDevices();
        TreeList grid;
        devicesByFamily = new HashMap();

        if (!model.isTemplate())
        {
            // group devices by the prefix of their model name
            for (Iterator iterator1 = devs.iterator(); iterator1.hasNext();)
            {
                FirmwareDeviceTask dev = (FirmwareDeviceTask) iterator1.next();
                String name = dev.node.getFirmware(); // "XM.ar7240.v5...": its prefix names the family of the images
                String pref = "";

                String pureHeader = name;
                int prefixEnd = (pureHeader != null ? pureHeader.indexOf(".") : 0);
                if (prefixEnd > 0)
                    pref = pureHeader.substring(0, prefixEnd);

                // Devices with this particular priority value form their own family, because "-8M"
                // is appended to their prefix.
                if ("PicoStation2".equalsIgnoreCase(dev.node.getPriority()))
                    pref = pref + "-8M";

                // Devices that share a prefix share one list. The first device with a new prefix
                // creates that list.
                if (devicesByFamily.containsKey(pref))
                    ((List) devicesByFamily.get(pref)).add(dev);
                else
                {
                    List keyValue = new LinkedList();
                    keyValue.add(dev);
                    devicesByFamily.put(pref, keyValue);
                }
            }
        }

        if (model.isNew())
            selectorsByFamily = new HashMap();
        // One titled grid is built per family, in the map's iteration order.
        for (Iterator iterator2 = devicesByFamily.keySet().iterator(); iterator2.hasNext();)
        {
            String key = (String) iterator2.next();
            List familyDevs = (List) devicesByFamily.get(key);

            grid = new TreeList(new DeviceRowModel(familyDevs));
            grid.setHeaderVisible(false);

            Column col = new Column("nodeName", "Device", 200);
            col.primary = true;

            col.renderer = new AlertRenderer(MainWindow.getContext());
            grid.addColumn(col);

            if (model.isFinished())
                grid.addColumn(new Column("prevFirmware", "Previous Firmware", 250));
            else
                grid.addColumn(new Column("prevFirmware", "Current Firmware", 200));

            if (model.hasMultipleBatches())
                grid.addColumn(new Column("batchNo", "Batch No.", 60));

            if (model.isRunning())
            {
                col = grid.addColumn(new Column("progress", "Upload Progress", 125));
                col.renderer = new ProgressColumn(this);
            }

            col = new Column("message", "Operation Status", 300);

            col.renderer = new MessageCellRenderer(this);

            grid.addColumn(col);

            final int MIN_WIDTH = 800;
            final int MAX_WIDTH = 1500;

            // stretch the status column to fill the visible window width
            int currentWidth = grid.totalColumnWidth();
            MainWindow mainWindow = MainWindow.getInstance();
            Bounds bounds = mainWindow.dockPanel.getBounds();
            if (bounds == null) {
                MainWindow.getInstance().getRootPanel();
            }
            // The visible width is the dock panel width clamped to 800–1500, or 800 when the
            // bounds are unknown, and the cells get that width minus 65. A 1200-wide window gives
            // 1135, so columns totalling 700 add 435 to the status column.
            int windowWidth = bounds != null ? bounds.width : MIN_WIDTH;
            int visibleWidth = Math.min(Math.max(windowWidth, MIN_WIDTH), MAX_WIDTH);
            int cellWidth = visibleWidth - 65;

            int extraWidth = cellWidth - currentWidth;
            // A window narrower than the columns leaves the widths unchanged. Positions are
            // recomputed only after a width change.
            if (extraWidth > 0) {
                col.width += extraWidth;
                grid.updateColumnPositions();
            }

            StyledPanel titleRowPanel = new FirmwareSummaryPanel(this, Color2.fromRgb(0xb2b2b2));
            titleRowPanel.addFixedSpacer(1, 0);
            BagProps bare = titleRowPanel.addWrapped(grid);
            bare.stretch = 3;
            bare.priority = 3;

            Container pre_finals = new Container();
            pre_finals.addFixedSpacer(3, 3);

            Container what = new Container();
            what.addFixedSpacer(0, 0);
            TextLabel2 buttons;
            // The heading and whether a selector follows depend on the task state. Only new tasks
            // get a live selector, which is stored per family for later rebuilds.
            if (model.isNew())
                buttons = new TextLabel2("Select Firmware for " + key + " Devices:");
            else if (model.isFinished() || model.isRunning())
                buttons = new TextLabel2("Firmware Update for " + key + " Devices:");
            else
                buttons = new TextLabel2("Firmware Update Results for " + key + " Devices");
            buttons.setColor(Color2.BLACK);
            buttons.setBorderWidth(5);
            prop = what.addWrapped(buttons);
            prop.insetRight = 10;
            if (model.isNew())
            {
                ComboBox cb = buildFirmwareSelector(null, key, null);
                selectorsByFamily.put(key, cb);
                what.addWrapped(cb);
            }
            else
                what.addWrapped(new TextLabel2(""));

            prop = pre_finals.addWrapped(what);
            prop.priority = 3;
            prop.stretch = 3;
            prop.insetTop = 5;
            prop.insetBottom = 2;

            prop = pre_finals.addWrapped(titleRowPanel);
            prop.newRow = true;
            prop.priority = 3;
            prop.stretch = 3;

            prop = firmwareBoxes.addWrapped(pre_finals);
            prop.newRow = true;
            // Each family box gets a fixed height of 25 per device plus 80, so four devices give
            // 180.
            prop = prop.setOverriddenHeight(familyDevs.size() * 25 + 80);
            prop.stretch = 1;
            prop.priority = 1;
        }

        // The refresh listener is registered only for new, non-template, unscheduled tasks. New
        // tasks are the only ones that have selectorsByFamily.
        if (model.isNew() && !model.isTemplate() && !model.isScheduled())
        {
            session.registerHandler(refreshHandler = new FirmwareRowListener(this));
        }

        prop = content.addWrapped(firmwareBoxes);
        prop.stretch = 3;
        prop.priority = 3;
        prop.anchor = 0;

        if (!model.isNew())
        {
            prop = content.addWrapped(buildStatusCard(model));
            prop.newRow = true;
            prop.insetLeft = 5;
            prop.insetRight = 5;
            prop.priority = 1;
            prop.stretch = 1;
        }

    }

    public final void prepare()
    {
        // Unregisters first, so later image changes no longer rebuild selectors or rewrite device
        // ids.
        unregisterRefresh();
        if (!model.isTemplate()){
            List devices = (List)model.getDevices();

            for (int i = 0; i != devices.size(); i++){
                FirmwareDeviceTask device = (FirmwareDeviceTask)devices.get(i);
                // Devices with no chosen image (firmwareId 0) are removed. The i-- makes sure the
                // next device, now shifted into slot i, is also checked.
                if (device.firmwareId == 0)
                    devices.remove(i--);
            }

        } else {
            // Template tasks store the chooser's image id. Having a chooser with a selection is
            // what isRunnable requires in this case.
            model.firmwareId = ((Firmware) firmwareChooser.getSelectedValue()).id;
        }
    }

    public final boolean isRunnable()
    {
        // Template tasks only need an image chosen in the chooser.
        if (this.model.isTemplate()){
            if (firmwareChooser == null || !firmwareChooser.hasSelection()){
                Dialog.showMessage("Please, select firmware", "Error", this, null);
                return false;
            } else {
                return true;
            }
        }
        int deviceNo = 0;
        int mismatchNo = 0;
        Iterator it1 = model.getDevices().iterator();
        while(it1.hasNext()){
            FirmwareDeviceTask d = (FirmwareDeviceTask) it1.next();
            // Only devices with a chosen image are counted. A device with an unknown image id or
            // no firmware text is counted but not checked for a mismatch.
            if (d.firmwareId != 0){
                deviceNo++;
                String type = d.node.getFirmware();
                Firmware fw = (Firmware)this.firmwareById.get(d.firmwareId);
                if (fw == null || type == null)
                    continue;
                // A mismatch is a device whose firmware string differs from the image name in the
                // first two characters, such as "XS..." against "XM...".
                if (!(type.substring(0, 2)).equals(fw.getName().substring(0, 2)))
                    mismatchNo++;
            }

        }
        // The task is refused with a warning when no device has an image or when any mismatch
        // exists.
        if (deviceNo == 0){
            Dialog.showMessage("Please, select firmware for at least one device!", "Warning", this, null);
            return false;
        }
        if (mismatchNo != 0){
            String message = mismatchNo + " mismatched firmware selection(s) found. XS-series device cannot accept XM firmware and vice versa"; 
            Dialog.showMessage(message, "Warning", this, null);
            return false;
        } else {
            return true;
        }
    }

    public final void fillPanel(ButtonPanel buttonPanel)
    {
        if (this.model.isNew())
            buttonPanel.addButton("Start firmware update", new StartUpdateListener(this));
    }

    public final void setModel(DeviceTask2 deviceTask)
    {
        this.model = (FirmwareUpdateTask)deviceTask;
    }

    public final DeviceTask2 getModel()
    {
        return model;
    }

    public final void onBuild()
    {
    }

    private void unregisterRefresh()
    {
        session.unregisterHandler(refreshHandler);
    }

    public final void onCleanup()
    {
        unregisterRefresh();
    }

    public final void removeTask()
    {
        unregisterRefresh();
        super.removeTask();
    }

    // reloads the firmware list and rebuilds every selector; a newly uploaded image is preselected for its family
    void refreshFirmwareSelectors(Firmware selectedImage)
    {
        // The uploaded image is matched against the family keys by product prefix. With no match
        // the user is warned, but every selector is still rebuilt.
        getDuplicateNameMessage();
        boolean produceMessage = false;
        String selectedLabel = "";
        if (selectedImage != null && devicesByFamily.size() > 0)
        {
            for (Iterator its = devicesByFamily.keySet().iterator(); its.hasNext();)
            {
                String keyFamily = (String) its.next();
                if (selectedImage.getProductPrefix().equals(keyFamily))
                {
                    produceMessage = true;
                    selectedLabel = keyFamily;
                }
            }

            if (!produceMessage)
            {
                String message = "Uploaded firmware " + selectedImage.getFileName() + " is not compatible with any of selected devices";
                Dialog.showMessage(message, "Warning", this, null);
            }
        }

        Firmware selectedFw = null;

        Map.Entry item;
        // The rebuild call sits in the loop's update clause, so each entry is rebuilt after the
        // body has checked whether it is the uploaded image's family.
        for (Iterator iterator2 = selectorsByFamily.entrySet().iterator(); iterator2.hasNext(); buildFirmwareSelector((ComboBox)item.getValue(), (String)item.getKey(), selectedFw))
        {
            item = (Map.Entry) iterator2.next();
            if (!selectedLabel.isEmpty() && selectedLabel.equals(item.getKey()))
                selectedFw = selectedImage;
        }

        invalidateLayout();
    }

}
