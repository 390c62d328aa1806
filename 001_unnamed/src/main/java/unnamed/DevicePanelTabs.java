/*
 * Shows statistics, charts, events and current configuration for a list of nodes, either as tabs
 * or as a chain of split panes described by a layout string. The constructor reads the saved tab
 * index and layout string from the device manager. buildRoot and getTitle read devices, which only
 * setItems assigns, so setItems has to run first. In split mode, buildRoot decodes the string into
 * LayoutSlot entries, builds one container per slot and nests two-way split panels whose listeners
 * write divider moves back. In tab mode it builds a TabFolder and tracks the selected tab.
 */
package unnamed;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.StringTokenizer;

public final class DevicePanelTabs extends WizardPanel {

    /**
     * Created only in tab mode; both tab listeners read its selected index.
     */
    TabFolder tabPane;

    private EventsPanel eventsPanel;
    
    private CurrentConfigPanel configPanel;

    protected MenuPanel graphView;

    private ChartPane chartsPanel;

    protected Scroller statisticsPanel;

    /**
     * Starts from option devp_lati, is clamped in buildRoot and is kept current by
     * TabIndexSaveListener.
     */
    int selectedTab;

    DeviceManager prefs;

    /**
     * Top container in split mode; ChartsRefreshListener divides each slot width by its width.
     */
    Container rootPanel;

    /**
     * Non-null only when exactly one item was given; DevicePanelChangeListener compares against it
     * by identity.
     */
    protected Device singleDevice;

    /**
     * Only the Device entries of the items, whereas deviceList keeps every item as given.
     */
    protected List devices;

    private List deviceList;

    /**
     * Reacts only between onAttached and onRemoved, which register and unregister it.
     */
    private EmptyListener changeListener = new DevicePanelChangeListener(this);

    /**
     * Format is a mode character, then '|'-separated slots of type-orientation-size-offset, e.g.
     * "d|s-h-0.5-0.5".
     */
    String layoutString;

    /**
     * True when the layout string starts with 'd'; buildRoot then builds split panes instead of
     * tabs.
     */
    boolean multiTabLayout;

    /**
     * Decoded in split mode; buildRoot fills in each slot's panel.
     */
    List layoutSlots;

    public DevicePanelTabs(DeviceManager mgr) {
        prefs = mgr;
        selectedTab =
                ((Integer) mgr.getOption("devp_lati", 0)).intValue();
        // The default is tab mode with a statistics slot of size 0.5 and a charts slot of size
        // 0.3.
        layoutString = (String) mgr.getOption(
                    "devp_s", "t|s-h-0.5-0.5|c-h-0.3-0.5");
        // An empty stored layout string would make charAt(0) throw.
        multiTabLayout = layoutString.charAt(0) == 'd';
    }

    @Override
    public final void onAttached() {
        prefs.registerHandler(changeListener);
    }

    @Override
    public final void onRemoved() {
        prefs.unregisterHandler(changeListener);
    }

    private Container createEventsPanel() {
        eventsPanel = new EventsPanel("Device Events", prefs, deviceList, "evtp_");
        eventsPanel.refreshData(true);
        return eventsPanel;
    }

    private Container createStatisticsPanel() {
        graphView = new MenuPanel();
        graphView.setTheme(new BorderInsets(20, 20, 10, 10));
        graphView.setLayout(new MenuLayout());

        statisticsPanel = new Scroller();
        statisticsPanel.addChildDefault(graphView);

        MainWindow.getInstance().populateMenu(devices, graphView, prefs.getActiveScene());
        MainWindow mainWindow = MainWindow.getInstance();

        String title = getTitle();
        if (title == null || title.equals(null)) {
            // Reapplies a scroll offset saved by StatisticsClickListener, if one exists.
            Point pos = mainWindow.getMenuState();
            if (pos != null) {
                statisticsPanel.setOffset(pos);
            }
        } else {
            mainWindow.setMenuState(null);
        }
        // Every scroll change records the offset so a later rebuild can restore it.
        statisticsPanel.addChangeListener(new StatisticsClickListener(this, mainWindow));

        // Right-button presses on the menu view open the device context menu.
        graphView.addInputListener(new GraphMouseListener(this));

        return statisticsPanel;
    }

    private Container createChartsPanel() {
        chartsPanel = new ChartPane(null);
        // Only a nonzero last zoom from the session is applied.
        if (RelocateSession.getLastZoom() != 0) {
            logDebug("setting end time " + RelocateSession.getLastZoom());
            chartsPanel.setZoom(RelocateSession.getLastZoom());
        }
        chartsPanel.applyEnabled(RelocateSession.scrollPaused);
        chartsPanel.initChart(deviceList);
        return chartsPanel;
     }

    @Override
    public final Container buildRoot() {
        if (multiTabLayout) {
            SplitPanel prev = null;
            layoutSlots = decodeLayout(layoutString);
            Container root = MainWindow.getInstance().getRootPanel();
            int pos;
            // Usable width is the root width less 50 pixels, and each divider sits at that width
            // times the slot size. A root of 1050 and size 0.3 give a position of 300.
            int left = root.getWidth() - 50;
            int i = 0;

            layoutSlots = new ArrayList();
            layoutSlots = decodeLayout(layoutString);
            for (Iterator iterator = layoutSlots.iterator();
                 iterator.hasNext();) {
                LayoutSlot ds = (LayoutSlot) iterator.next();
                pos = (int)(left * ds.size);
                Container slotPanel;
                // Unknown types, including 'g', hit continue and skip the slot entirely. No panel
                // is made, no split is added and the counter i is not advanced.
                switch (ds.type) {
                    // No case 'g' here
                    case 's':
                        slotPanel = createStatisticsPanel();
                        break;
                    case 'c':
                        slotPanel = createChartsPanel();
                        break;
                    case 'e':
                        slotPanel = createEventsPanel();
                        break;
                    case 'r':
                        configPanel = new CurrentConfigPanel(prefs);
                        configPanel.keyPrefix = "dp_ccfg_";
                        // The configuration shown is that of the first device, so devices must not
                        // be empty when an 'r' slot exists.
                        Device device = (Device) devices.get(0);
                        configPanel.setParentPanel(
                            MainWindow.getInstance().getRootPanel());
                        configPanel.visibleOnly = true;
                        configPanel.showConfiguration(device.id, device.getName(), FileCache.getInstance(prefs).fetch(device.getFlagsK(), device));
                        slotPanel = configPanel;
                        break;
                    default:
                        continue;
                }
                ds.panel = slotPanel;

                // Slots form a right-leaning chain in which each non-final slot gets a two-way
                // split holding its panel first. That split's second child is the next split or,
                // for the last slot, the last panel itself. Slots s, c and e give split1(s,
                // split2(c, e)).
                SplitPanel current = null;
                if (prev == null) {
                    // A single slot becomes the root directly, without any split.
                    if (layoutSlots.size() == 1) {
                        rootPanel = slotPanel;
                    } else {
                        current = new SplitPanel(2);
                        current.setDirection(1);
                        current.setPosition(pos);
                        current.addChildDefault(slotPanel);
                        rootPanel = current;
                    }
                } else {
                    if (i == layoutSlots.size() - 1) {
                        prev.addChildDefault(slotPanel);
                    } else {
                        current = new SplitPanel(2);
                        current.setDirection(1);
                        current.setPosition(pos);
                        current.addChildDefault(slotPanel);
                        prev.addChildDefault(current);
                    }
                }
                // Only newly created splits get a listener; the final slot adds none.
                if (current != null) {
                    // Catch space take/give.
                    current.addChangeListener(new ChartsRefreshListener(this));
                }
                // After the final slot current is null, so the chain ends.
                prev = current;
                i++;
            }
            return rootPanel;
        } else {
            tabPane = new TabFolder();

            // Persists the selected tab index under devp_lati.
            tabPane.addChangeListener(new LatitudeSaveListener(this));

            createStatisticsPanel();
            createChartsPanel();
            tabPane.addTab(statisticsPanel, "Statistics");
            tabPane.addTab(chartsPanel, "Charts");
            createEventsPanel();
            if (eventsPanel != null) {
                tabPane.addTab(eventsPanel, "Events");
            }

            // Clamps a stored index beyond the tab count. Stored 5 with three tabs selects tab 2.
            if (selectedTab >= tabPane.getTabCount()) {
                selectedTab = tabPane.getTabCount() - 1;
            }
            tabPane.selectTab(selectedTab);
            tabPane.applyNewStyle();
            tabPane.addChangeListener(new TabIndexSaveListener(this));
            return tabPane;
        }
    }

    @Override
    public final List getItems() { return deviceList; }

    @Override
    public final boolean needsContainer() { return false; }

    @Override
    public final boolean isScrollable() { return false; }

    @Override
    public final void setItems(List objects) {
        // Every item must be a Node2 or the cast throws; only Device instances go into devices.
        deviceList = objects;
        devices = new ArrayList();
        for (Iterator i = objects.iterator(); i.hasNext();){
            Node2 jj = (Node2) i.next();
            if (jj instanceof Device){
                devices.add((Device) jj);
            }
        }

        if (objects.size() == 1) {
            // With exactly one item, that item is cast to Device, so a lone non-Device item throws
            // ClassCastException.
            singleDevice = (Device) objects.get(0);
            int i = singleDevice.version;
        } else {
            singleDevice = null;
        }
    }

    /**
     * Swaps only the mode character and keeps the slots: "d|x" becomes "t|x", and any other first
     * character becomes 'd'.
     */
    public static String flipLayoutMode(String curr) {
        if (curr.charAt(0) == 'd') {
            return "t" + curr.substring(1);
        }
        return "d" + curr.substring(1);
    }

    /**
     * Disabled slots are dropped. An enabled horizontal 's' slot with size 0.5 and offset 0.5
     * appends "|s-h-0.5-0.5".
     */
    public static String encodeLayout(List slots, boolean multiTab) {
        StringBuilder builder = new StringBuilder(
                multiTab ? "d" : "t");
        for (Iterator it = slots.iterator(); it.hasNext();) {
            LayoutSlot slot = (LayoutSlot) it.next();
            if (slot.enabled) {
                builder.append('|');
                builder.append(slot.type + "-" +
                               (slot.vertical ? 'v' : 'h') +
                               "-" + slot.size + "-" + slot.offset);
            }
        }
        return builder.toString();
    }

    public final static boolean isDeviceLayout(String s) {
        return s.charAt(0) == 'd';
    }

    /**
     * substring(2) drops the mode character and the first '|', so input shorter than two
     * characters throws. Each slot must split into four '-' parts or nextToken throws. A negative
     * number would be cut at its minus sign, and a malformed number throws NumberFormatException.
     * Every decoded slot is enabled.
     */
    public final static List decodeLayout(String srcLayout) {
        List slots = new ArrayList();
        StringTokenizer st = new StringTokenizer(srcLayout.substring(2), "|");
        while (st.hasMoreElements()) {
            StringTokenizer sl = new StringTokenizer(st.nextToken(), "-");
            LayoutSlot slot = new LayoutSlot();
            slot.type = sl.nextToken().charAt(0);
            slot.vertical = sl.nextToken().equals("v");
            slot.size = Float.parseFloat(sl.nextToken());
            slot.offset = Float.parseFloat(sl.nextToken());
            slot.enabled = true;
            slots.add(slot);
        }
        return slots;
    }

    /**
     * The slot types that ensureAllSlots guarantees; 'g' is not among them.
     */
    private static final char[] SLOT_TYPES = {'s', 'c', 'e', 'r'};

    /**
     * Adds a disabled horizontal slot with zero size and offset for each missing type, and mutates
     * and returns the same list. A list holding only 's' gains c, e and r, which encodeLayout
     * later drops again.
     */
    public static List ensureAllSlots(List list) {
        for (int i = 0; i < SLOT_TYPES.length; i++) {
            char type = SLOT_TYPES[i];
            boolean present = false;
            for (Iterator li = list.iterator(); li.hasNext();) {
                LayoutSlot slot = (LayoutSlot) li.next();
                if (slot.type == type) {
                    present = true;
                }
            }
            if (!present) {
                LayoutSlot newSlot = new LayoutSlot();
                newSlot.type = type;
                newSlot.enabled = false;
                newSlot.vertical = false;
                list.add(newSlot);
            }
        }
        return list;
    }

    /**
     * Unknown characters give null.
     */
    public final static String tabTitleFor(char ch) {
        switch (ch) {
            case 's':
                return "Statistics";
            case 'c':
                return "Charts";
            case 'e':
                return "Events";
            case 'g':
                return "Configurations";
            case 'r':
                return "Current Configuration";
            default:
            return null;
        }
    }

    @Override
    public final boolean isCompact() { return true; }

    @Override
    protected final void addSpacer() { this.addSpacer(new BorderInsets(0)); }

    @Override
    public final void buildControls(){}
    @Override
    public final void fillPanel(ButtonPanel bar){}
    @Override
    public final boolean isRunnable(){ return false; }
    @Override
    public final void prepare(){}

    /**
     * Throws if setItems has not yet set devices.
     */
    @Override
    public final String getTitle() {
        if (devices.size() == 1) return "SingleDevPanel";
        else return "MultiDevPanel";
    }

}
