package unnamed;

import com.alvavia.ac.backend.AirServerLauncher;
import com.alvavia.ac.client.AirClient;

import java.awt.Toolkit;
import java.awt.datatransfer.StringSelection;
import java.io.File;
import java.lang.management.ManagementFactory;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Set;

import javax.swing.JFileChooser;

public final class MainWindow {
   public static boolean devicePanelDocked = true;
   public static boolean showDockSidebar = true;
   public static boolean debugMode = false;
   public static boolean autoRefresh = true;
   private static boolean startupComplete = false;
   public static boolean firmwareAvailable;
   public static boolean webPageEnabled = false;
   public static boolean syslogEnabled = false;
   public static boolean tableViewEnabled = false;
   private static MainWindow instance;
   protected DeviceManager context;
   private UserProfile navigator;
   protected String title;
   protected DeviceListPanel activeView;
   private SimpleDateFormat dateTimeFormat;
   protected Container rootPanel;
   private boolean firmwareDialogOpen;
   private volatile GridPanel chartPanel;
   private Map pendingActions;
   private GroupsTracker eventBus;
   private LiveMapView deviceDetails;
   private EventsFolderPanel lgvpPanel;
   private int selectedTab;
   private DeviceListener firmwareManager;
   private Section currentSection;
   TabFolder tabs;
   private ImagePanel topBorder;
   private StyledPanel toolbar;
   private Container toolbarActions;
   protected TopologyNodeList topologyView;
   protected TopologyNodeList deviceGroupTree;
   private Accordion topologyTab;
   private Accordion deviceGroupsTab;
   private Button2 onlineButton;
   private Button2 offlineButton;
   private Button2 notMonitoredButton;
   private Button2 allButton;
   private Color2 onlineColor;
   private Color2 offlineColor;
   private Color2 neutralColor;
   public SearchBox menuBar;
   WizardPanel detailPanel;
   private Container bottomContainer;
   public BottomPanel dockPanel;
   private AnimatedSelector treeSelector;
   public SplitPanel secondarySplit;
   SplitPanel primarySplit;
   private List viewSlots;
   private Widget currentView;
   private CheckBox dockToggle;
   SelectionGroup selectionGroup;
   SelectionTracker groupSelectionTracker;
   public SelectionBase topologyListener;
   SelectionBase listSelection;
   private TreeTable activeTree;
   private Point menuState;
   private Widget contextContainer;
   protected volatile boolean reconnectPrompted;
   StoreCallback storeCallback;
   private boolean backupDialogOpen;
   boolean filterBySelection;
   private Button2 discoverButton;
   public TextLabel2 welcomeLabel;

   static {
      Color2.fromRgb(9079434);
      Color2.fromRgb(9605778);
   }

   public final void initialize(DeviceManager context, Container rootPanel) {
      MainWindow.devicePanelDocked = !DevicePanelTabs.isDeviceLayout((String) getSettingOrDefault("devp_s", "t|s-h-0.5-0.5|c-h-0.3-0.5"));
      this.rootPanel = rootPanel;
      this.context = context;
      for (int i = 0; i != 3; i++) {
         viewSlots.add(null);
      }
      Container background = new BackgroundPanel("artwork/ubnt_content_bg_gradient.png");
      rootPanel.setLayout(new FillLayout());
      rootPanel.addChild(background, new Constraint(new BorderInsets(0)));
      background.setLayout(new FillLayout());
      background.addChild(new ImageFill("artwork/ubntnew_aircontrol2-logo.png"), new Constraint(1, 50, 7));
      this.menuBar = new PlannerStep(this);
      tabs = new TabFolder();
      tabs.setStackedRight(false);
      tabs.setHidden(true);
      tabs.setPreferredSize(new Size(280, 40));
      tabs.addTab(new TextLabel2("dummy1"), "Control");
      tabs.addTab(new TextLabel2("dummy2"), "Live");
      if (context.getActiveScene().canEdit()) {
         tabs.addTab(new TextLabel2("dummy3"), "Log");
      }
      tabs.setTabHeight(28);
      tabs.setFontSize(5);
      tabs.addChangeListener(new ConnectionStateAction(this));
      background.addChild(tabs, new Constraint(2, 28, 12));
      final TextLabel2 bj;
      (bj = new TextLabel2("Welcome, ")).setColor(Color2.WHITE);
      bj.setBorderWidth(3);
      final User m = context.getActiveScene();
      welcomeLabel = new TaskPanelHandler(this, m.name);
      welcomeLabel.setColor(Color2.WHITE);
      welcomeLabel.setBorderWidth(3);
      final Container ay2;
      (ay2 = new Container()).setLayout(new BoxLayout());
      ay2.addChildDefault(bj);
      ay2.addChildDefault(welcomeLabel);
      final ProgressIndicatorRow r;
      (r = new ProgressIndicatorRow(this, "artwork/ubntnew_welcome_arrow_down.png", false)).setImageOffset(10, 10);
      ay2.addChildDefault(r);
      background.addChild(ay2, new Constraint(1, 270, 13));
      topBorder = new ImagePanel("artwork/ubnt_tab_border_9.png");
      topBorder.addFixedSpacer(0, 0);
      background.addChild(topBorder, new Constraint(new BorderInsets(40, 30, 38, 30)));
      primarySplit = new SplitPanel(2);
      primarySplit.setGap(1);
      primarySplit.addChangeListener(new VDofsSaveActionListener(this));
      primarySplit.setDividerSize(5);
      primarySplit.setVerticalNormalImage("artwork/ubntnew_vertsplit_normal.png");
      primarySplit.setVerticalHoverImage("artwork/ubntnew_vertsplit_normal.png");
      primarySplit.setGap(1);
      secondarySplit = new SplitPanel(1);
      secondarySplit.setGap(2);
      secondarySplit.addChangeListener(new HdofsSaveActionListener(this));
      secondarySplit.setDividerSize(11);
      secondarySplit.setHorizontalGripImage("artwork/ubntnew_handle.png");
      secondarySplit.setHorizontalNormalImage("artwork/ubntnew_horizsplit_normal.png");
      secondarySplit.setHorizontalHoverImage("artwork/ubntnew_horizsplit_normal.png");
      toolbar = new StyledPanel(Color2.fromRgb(2763306));
      final BagProps gc;
      (gc = topBorder.addWrapped(toolbar)).alignY = 1;
      gc.alignX = 1;
      toolbar.addFixedSpacer(0, 0);
      onlineButton = new StateIcon("Online", context.getSettings(), "numConnected", onlineColor, neutralColor);
      onlineButton.setIndex(24);
      onlineButton.setStyle(3);
      onlineButton.addChangeListener(new ListEventActionListener(this));
      offlineButton = new StateIcon("Offline", context.getSettings(), "numOffline", offlineColor, neutralColor);
      offlineButton.setIndex(24);
      offlineButton.setStyle(3);
      offlineButton.addChangeListener(new ListCEventActionListener(this));
      notMonitoredButton = new StateIcon("Not Monitored", context.getSettings(), "numDisconnected", neutralColor, neutralColor);
      notMonitoredButton.setIndex(24);
      notMonitoredButton.setStyle(3);
      notMonitoredButton.addChangeListener(new ListBEventActionListener(this));
      allButton = new StateIcon("All", context.getSettings(), "numTotal", neutralColor, neutralColor);
      allButton.setIndex(24);
      allButton.setStyle(3);
      allButton.addChangeListener(new ListXActionListener(this));
      discoverButton = new Button2("Discover");
      discoverButton.setStyle(3);
      discoverButton.setBorderWidth(0);
      discoverButton.setGap(6);
      discoverButton.setIcon("artwork/head-icon-discovery.png");
      discoverButton.setIndex(24);
      discoverButton.addChangeListener(new DiscoverAction(this));
      toolbar.addWrapped(discoverButton).insetRight = 8;
      final BagProps gc3 = toolbar.addWrapped(new ImageFill("artwork/live_toolbar_separator.png"));
      gc3.insetRight = 5;
      gc3.insetLeft = 5;
      toolbar.addWrapped(allButton).insetRight = 8;
      toolbar.addWrapped(onlineButton).insetRight = 8;
      toolbar.addWrapped(offlineButton).insetRight = 8;
      toolbar.addWrapped(notMonitoredButton).insetRight = 8;
      final Container ay3;
      (ay3 = new Container()).setLayout(new FillLayout());
      toolbarActions = new Container();
      toolbarActions.addFixedSpacer(0, 0);
      ay3.addChild(toolbarActions, new Constraint(8));
      final BagProps gc9;
      (gc9 = toolbar.addWrapped(ay3)).alignY = 3;
      gc9.alignX = 3;
      if (MainWindow.devicePanelDocked) {
         primarySplit.addChildDefault(createTreeSelector());
         createListPanel();
         viewSlots.set(0, activeView);
         currentView = activeView;
         secondarySplit.addChildDefault(activeView);
         secondarySplit.addChildDefault(createBottomContainer());
         tabs.selectTab(0);
         currentSection = activeView;
         primarySplit.addChildDefault(secondarySplit);
         final BagProps gc5;
         (gc5 = topBorder.addWrapped(primarySplit)).expand = true;
         gc5.alignY = 3;
         gc5.alignX = 3;
         activeView.getTable().refresh();
      }
      else {
         primarySplit.addChildDefault(createTreeSelector());
         createListPanel();
         viewSlots.set(0, activeView);
         currentView = activeView;
         primarySplit.addChildDefault(activeView);
         tabs.selectTab(0);
         currentSection = activeView;
         secondarySplit.addChildDefault(primarySplit);
         secondarySplit.addChildDefault(createBottomContainer());
         final BagProps gc10;
         (gc10 = topBorder.addWrapped(secondarySplit)).expand = true;
         gc10.alignY = 3;
         gc10.alignX = 3;
      }
      if (context.getActiveScene().canManage()) {
         installDockButtons();
      }
      background.addChild(this.menuBar, new Constraint(9, 10, 5));
      this.menuBar.applyEnabled(tabs.getSelectedIndex() == 1);
      if (this.eventBus != null) {
         throw new RuntimeException("setTopLevelWidget() should not be called more than once");
      }
      this.eventBus = new GroupsTracker(this.context);
      this.eventBus.init();
      this.eventBus.start();
      this.eventBus.evaluate(); // the groups' members at once, not a round later
      this.dockPanel = new BottomPanel();
      final BottomPanel panel = this.dockPanel;
      panel.context = getContext();
      getInstance().dockPanel = panel;
      panel.setWidth(960);
      background.addChild(panel, new Constraint(5, 0, 0));
      if (panel.context.getActiveScene().role.hasFullAccess()) {
         panel.controlPanel = new ControlPanelView();
         panel.addTab(panel.controlPanel, "Control Panel");
      }
      panel.alertsTab = panel.addTab(new AlertsPanel(), "Alerts");
      panel.setAlertCount(panel.context.getPortSet().getChildren().size());
      getContext().registerHandler(new PendingActionListener(panel));
      panel.taskList = new TaskListView();
      panel.addEmptyTab("Tasks", null);
      this.topologyView.setRoot(context.getRootNode());
      final Node2 selected = (Node2) this.topologyView.getFocusedItem();
      if (selected instanceof AirControlServer && context.getDeviceList().size() != 0) {
         context.getDeviceList().get(0);
      }
      final RpcClient rpcClient;
      if ((rpcClient = ((GameClient) this.context).rpcClient) != null) {
         new Thread(new ScheduledTaskRunnerA(this, rpcClient)).start();
      }
      ((CanvasController) this.rootPanel.getRoot()).handler = new ErrorHandler2(this);
      selectionGroup = new SelectionGroup();
      this.topologyListener = new SelectionBase(this.topologyView);
      selectionGroup.addMember(this.topologyListener);
      groupSelectionTracker = new SelectionTracker(deviceGroupTree);
      selectionGroup.addMember(groupSelectionTracker);
      listSelection = new SelectionBase(this.activeView.getTable());
      selectionGroup.addMember(listSelection);
      selectionGroup.addListener(new NoopAction(this));
      this.topologyView.onCreate(); // the list shows the tree's first selection, made before the list existed
      updateToolbarActions();
      final UndoListener undoListener = new UndoListener(this);
      if (eventBus.groupListeners == null) {
         eventBus.groupListeners = new ArrayList<>();
      }
      eventBus.groupListeners.add(undoListener);
      int intValue;
      if ((intValue = ((Integer) getSettingOrDefault("ui_aati", Integer.valueOf(0))).intValue()) != 0) {
         showTab(intValue);
      }
      applySplitSettings();
      this.rootPanel.addInputListener(new KeyInputHandler(this));
   }

   public final void showDetails(final List list) {
      if (secondarySplit != null && list.size() != 0) {
         detailPanel = PanelFactory.createPanel((Node2) list.get(0), context);
         if (detailPanel != null) {
            detailPanel.setItems(list);
            detailPanel.setEditing(false);
            if (detailPanel == null) {
               return;
            }
            showContent(detailPanel);
            detailPanel.rebuild();
         }
      }
   }

   public final void clearChartSelection(final List list) {
      if (contextContainer instanceof NodeListView) {
         ((NodeListView) contextContainer).onCancel();
      }
   }

   public final void addTask(final DeviceTask2 scheduledTask, final boolean b) {
      this.dockPanel.taskList.startTask(scheduledTask, b);
   }

   public final void setCollapsed(final boolean b) {
      this.dockPanel.taskList.applyEnabled(b);
   }

   public final void refreshTopology(final TaskPanel taskPanel) {
      this.dockPanel.taskList.refresh();
   }

   public final TreeTable getDeviceGroupTree() {
      return deviceGroupTree;
   }

   public final void refreshDetail() {
      updateDockIcon();
      if (detailPanel != null && detailPanel instanceof DevicePanelTabs) {
         showDetails(detailPanel.getItems());
      }
   }

   public final void handleSelection(final Node2 jj) {
      if (contextContainer instanceof NodeListView) {
         ((NodeListView) contextContainer).onItemRemoved(jj);
      }
   }

   public final void showDetailFor(final Node2 jj, final Node2 jj2, final int i) {
      detailPanel = PanelFactory.createPanel(jj, this.context);
      if (detailPanel == null) {
         return;
      }
      secondarySplit.removeChild((Widget) secondarySplit.getChildren().get(1));
      detailPanel.setItems(jj.getContents());
      detailPanel.setEditing(true);
      detailPanel.setMode(i);
      jj.setParent(jj2);
      secondarySplit.addChildDefault(detailPanel);
      detailPanel.rebuild();
      secondarySplit.relayout();
   }

   public final void updateDetail(final Node2 jj, final Node2 jj2, final int i) {
      if (secondarySplit == null) {
         return;
      }
      if (contextContainer instanceof NodeListView) {
         ((NodeListView) contextContainer).onItemMoved(jj, jj2, i);
      }
   }

   private LiveMapView createLiveView(final SettingsRecord view, final String s) {
      view.enabled = false;
      final LiveMapView liveView = new LiveMapView(view, this.context.getRootNode(), s, false, false);
      deviceDetails = liveView;
      if (deviceDetails.listeners == null) {
         deviceDetails.listeners = new ArrayList<>();
      }
      deviceDetails.listeners.add(new ConfigListener(this));
      return liveView;
   }

   public final void showContent(final Container ay) {
      if (secondarySplit == null) {
         return;
      }
      secondarySplit.removeChild(secondarySplit.getSecondPane());
      secondarySplit.addChildDefault(ay);
      secondarySplit.relayout();
      applySplitSettings();
   }

   public final void saveDataSettings(final DiscoveryTask z) {
      final User m = context.getActiveScene();
      m.setAttribute("ds_mdd", Boolean.valueOf(z.monitor));
      m.setAttribute("ds_fnid", Integer.valueOf(z.topologyNodeId));
      m.setAttribute("ds_sct", Integer.valueOf(z.discoveryMode));
      m.setAttribute("ds_iprs", z.ipRange);
      m.setAttribute("ds_rt", Boolean.valueOf(z.resolveTopology));
      m.setAttribute("ds_dg", Boolean.valueOf(z.includeRoutes));
   }

   public final void loadDataSettings(final DiscoveryTask z) {
      final User m = context.getActiveScene();
      z.monitor = (Boolean) m.getAttributeOr("ds_mdd", Boolean.valueOf(false));
      z.discoveryMode = (Integer) m.getAttributeOr("ds_sct", Integer.valueOf(0));
      z.ipRange = (String) m.getAttributeOr("ds_iprs", (Object) "");
      z.resolveTopology = (Boolean) m.getAttributeOr("ds_rt", Boolean.valueOf(true));
      z.includeRoutes = (Boolean) m.getAttributeOr("ds_dg", Boolean.valueOf(false));
   }

   public static MainWindow getInstance() {
      if (MainWindow.instance == null) {
         MainWindow.instance = new MainWindow();
      }
      return MainWindow.instance;
   }

   public final void setContext(final DeviceManager context) {
      this.context = context;
      TimeUtils.init();
   }

   public static DeviceManager getContext() {
      if (MainWindow.instance == null) {
         getInstance();
      }
      return MainWindow.instance.context;
   }

   public static void syncTime(final DeviceTask2 scheduledTask) {
      scheduledTask.setStartedTime((int) System.currentTimeMillis());
   }

   public final void refreshRecursively(final Widget cs) {
      if (cs instanceof PageController) {
         ((PageController) cs).reload();
         return;
      }
      if (cs instanceof Container) {
         for (Widget child : (List<Widget>) ((Container) cs).getChildren()) {
            refreshRecursively(child);
         }
      }
   }

   public final void resetChartsRecursively(final Widget cs) {
      if (cs instanceof GridPanel) {
         debug("resetting chart " + 0);
         ((GridPanel) cs).refreshButtons();
         return;
      }
      if (cs instanceof Container) {
         for (Widget child : (List<Widget>) ((Container) cs).getChildren()) {
            resetChartsRecursively(child);
         }
      }
   }

   protected MainWindow() {
      new SimpleDateFormat("dd MMM yyyy", Locale.ENGLISH);
      new SimpleDateFormat("hh:mm a");
      this.dateTimeFormat = new SimpleDateFormat("dd MMM yyyy hh:mm a", Locale.ENGLISH);
      this.pendingActions = new HashMap<>();
      this.onlineColor = Color2.fromRgb(1219857);
      this.offlineColor = Color2.fromRgb(12976146);
      this.neutralColor = Color2.fromRgb(7171694);
      this.viewSlots = new ArrayList<>();
      this.storeCallback = new StoreCallbackImpl(this);
      this.filterBySelection = false;
      MainWindow.instance = this;
   }

   public final void clearRunnable(final Node2 jj) {
      final Runnable runnable;
      if ((runnable = (Runnable) this.pendingActions.get(jj.id)) != null) {
         this.pendingActions.remove(Integer.valueOf(jj.id));
         runnable.run();
      }
   }

   public final PopupMenu buildMenu(final List list, final int n) {
      final PopupMenu menu = new PopupMenu();
      if (list.size() > 0) {
         buildContextMenu(list, menu, null, 2);
      }
      return menu;
   }

   private static void trimMenu(final MenuPanel panel, final int n) {
      final List children = panel.getChildren();
      while (children.size() > n) {
         children.remove(children.size() - 1);
      }
   }

   public final void populateMenu(final List list, final MenuPanel panel, final User m) {
      if (list.size() == 1) {
         final Device device = (Device) list.get(0);
         final List rows = device.isAccessPoint() ? m.detailRows : m.shortDetailRows;
         int sectionStart = 0;
         int rowsInSection = 0;
         int headers = 0;
         final List wideCells = new ArrayList<>();
         int sections = 0;
         for (final ViewTypePropView row : (List<ViewTypePropView>) rows) {
            Widget cs = new TextLabel2("");
            cellChoice: {
               if (!row.propName.equals(DeviceFieldRegistry.STATUS.key) && !row.propName.equals(DeviceFieldRegistry.CAPACITY.key)
                     && !row.propName.equals(DeviceFieldRegistry.REMOTE_SIGNAL.key) && !row.propName.equals(DeviceFieldRegistry.SIGNAL.key)) {
                  if (!row.isNone()) {
                     cs = new ValueCell(row, device);
                     if (!row.propName.equals(DeviceFieldRegistry.SSID.key) && !row.propName.equals(DeviceFieldRegistry.REMOTE_NAME.key)
                           && !row.propName.equals(DeviceFieldRegistry.REMOTE_MAC.key)) {
                        break cellChoice;
                     }
                     wideCells.add((ValueCell) cs);
                  }
                  break cellChoice;
               }
               final SignalRenderer renderer;
               (renderer = new SignalRenderer(row, device)).setLabelOffset(0);
               cs = renderer;
            }
            if (row.isSelectable()) {
               if (headers == 0 || rowsInSection > 0) {
                  ++sections;
               }
               if (headers == 2 && rowsInSection == 0) {
                  trimMenu(panel, sectionStart + 1);
               }
               else if (headers != 0 && rowsInSection == 0) {
                  trimMenu(panel, sectionStart);
               }
               sectionStart = panel.getChildren().size();
               rowsInSection = 0;
               if (headers == 1) {
                  final OffsetImage be;
                  (be = panel.addLink(DeviceIcons.descriptionForModel(device.getPriority()))).setOffset(new BorderInsets(20, 0, 0, 0));
               }
               panel.addItem(new LabeledField(row.getDisplayName(), cs), row);
               ++headers;
               continue;
            }
            final Column3 value;
            if ((value = device.getColumn(row.propExpr)) != null && value.isAvailable(device)) {
               panel.addPair(row.getDisplayName(), cs, row);
               ++rowsInSection;
            }
         }
         if (headers != 0 && rowsInSection == 0) {
            trimMenu(panel, sectionStart);
            --sections;
         }
         else if (headers == 1) {
            panel.addLink(DeviceIcons.descriptionForModel(device.getPriority()));
         }
         if (sections > 1) {
            for (final ValueCell cell : (List<ValueCell>) wideCells) {
               cell.setWideLayout(150);
            }
         }
         return;
      }
      for (final TrafficRow row : (List<TrafficRow>) m.trafficRows) {
         final Widget cs = row.isNone() ? new TextLabel2("") : new TrafficCell(row, list);
         if (row.isSelectable()) {
            panel.addItem(new LabeledField(row.getDisplayName(), cs), row);
            continue;
         }
         panel.addPair(row.getDisplayName(), cs, row);
      }
   }

   public final void addTreeItems(final TreeList he, final List list, final boolean b) {
      for (final SortableColumn row : (List<SortableColumn>) list) {
         final MetaField field;
         if ((field = DeviceFieldRegistry.fieldByKey(row.propName)) == null) {
            continue;
         }
         final String s;
         if (row.customName.isEmpty()) {
            s = row.buildLabel(true);
         }
         else {
            s = row.customName;
         }
         final Column gr;
         (gr = new Column(row.propExpr, s, row.width)).source = row;
         if (field == DeviceFieldRegistry.TOPOLOGY) {
            gr.tree = true;
            gr.renderer = new AlertRenderer(this.context);
            gr.collapsed = !b;
         }
         else if (field == DeviceFieldRegistry.STATUS) {
            gr.renderer = new OnlineStatusRenderer();
         }
         else if (field == DeviceFieldRegistry.SIGNAL) {
            gr.renderer = new SignalStrengthRenderer(DeviceFieldRegistry.SIGNAL.key);
         }
         else if (field == DeviceFieldRegistry.REMOTE_SIGNAL) {
            gr.renderer = new SignalStrengthRenderer(DeviceFieldRegistry.REMOTE_SIGNAL.key);
         }
         else if (field == DeviceFieldRegistry.CAPACITY) {
            gr.renderer = new PercentBarRenderer(DeviceFieldRegistry.CAPACITY.key);
         }
         else if (field == DeviceFieldRegistry.UPTIME) {
            gr.renderer = new TextLabelRenderer();
         }
         else if (field == DeviceFieldRegistry.LAST_SEEN) {
            gr.renderer = new DateCellRenderer();
         }
         gr.visible = !row.isNone();
         if (row.sortOrder != 0) {
            gr.sortable = true;
            gr.ascending = (row.sortOrder == 1);
         }
         he.addColumn(gr);
      }
   }

   public final void refreshTree(final TreeList he, final boolean expanded, final boolean b) {
      final User m = this.context.getActiveScene();
      he.getColumns().clear();
      this.addTreeItems(he, (List) m.summaryRows, true);
   }

   protected final void confirmDockingToggle() {
      final boolean b = !this.context.getActiveScene().canManage();
      final String s = (b ? "Enable" : "Disable") + " Device Panel Sections Docking?";
      Dialog.showConfirm(s, b ? "Enable" : "Disable", "Cancel", this.rootPanel, new DockingToggleAction(this, b));
   }

   protected final void confirmWebPageToggle() {
      final boolean b = !this.context.getSettings().isFormsEnabled();
      final String s = (b ? "Enable" : "Disable") + " Network Status Web-Page?";
      Dialog.showConfirm(s, b ? "Enable" : "Disable", "Cancel", this.rootPanel, new WebPageToggleAction(this, b));
   }

   protected final void confirmSyslogToggle() {
      final boolean b = !this.context.getSettings().isSyslogEnabled();
      final String s = (b ? "Enable" : "Disable") + " Syslog Server on UDP 514?";
      Dialog.showConfirm(s, b ? "Enable" : "Disable", "Cancel", this.rootPanel, new SyslogToggleAction(this, b));
   }

   protected final void applyUserOptions() {
      if (this.context.getActiveScene().canManage()) {
         this.installDockButtons();
      }
      else {
         this.secondarySplit.setChildren((List) null);
      }
      final boolean logTab;
      if ((logTab = this.context.getActiveScene().canEdit()) && tabs.getTabCount() == 2) {
         tabs.addTab(new TextLabel2("dummy3"), "Log");
         this.rootPanel.relayout();
         return;
      }
      if (!logTab && tabs.getTabCount() == 3) {
         tabs.removeTab((Widget) tabs.getChildren().get(2));
         this.showTab(0);
      }
   }

   protected final void selectTab(final int n) {
      this.switchTab(n);
   }

   public final boolean isFeatureEnabled() {
      return this.context.getActiveScene().canModify();
   }

   public final void toggleFeature() {
      final User m = this.context.getActiveScene();
      final boolean enable = !m.canModify();
      if (enable) {
         m.permissionBits |= 4;
      }
      else {
         m.permissionBits &= ~4;
      }
      MainWindow.tableViewEnabled = enable;
      this.scheduleUpdate();
      if (deviceDetails != null) {
         deviceDetails.updateLayers();
         deviceDetails.setAnimating(deviceDetails.isActive());
         deviceDetails.invalidateLayout();
      }
   }

   public final boolean handleKey(final KeyEvent2 event) {
      if (event.keyCode == 9) {
         if ((event.ctrlDown || event.shiftDown) && tabs != null) {
            tabs.cycleTab(!event.shiftDown);
            return true;
         }
      }
      else if (event.keyCode == 114 && this.activeView != null && this.activeView.searchField.isFocused()) {
         this.activeView.updateForFilter();
         this.activeView.invalidateLayout();
         return true;
      }
      return false;
   }

   public final void addTopologyItem(final Node2 jj, final TreeList he, final boolean n) {
      he.expandNode(jj);
      final Column gr;
      (gr = new Column(DeviceFieldRegistry.TOPOLOGY.key, "Topology", 800)).tree = true;
      gr.renderer = new AlertRenderer(this.context);
      gr.collapsed = true;
      he.addColumn(gr);
   }

   private static boolean isAncestor(final Node2 jj, Node2 current) {
      while (current != null && !current.canContain(jj)) {
         current = current.parent;
      }
      if (current != null) {
         return true;
      }
      return false;
   }

   public final Object getSetting(final String s) {
      return context.getActiveScene().getAttributeValue(s);
   }

   public final Node2 getDeviceSetting(final String s, final Node2 item) {
      final Integer n;
      if ((n = (Integer) context.getActiveScene().getAttributeValue(s)) == null) {
         return item;
      }
      final Node2 found;
      if ((found = context.getNode(n.intValue())) != null) {
         return found;
      }
      return item;
   }

   public final Object getSettingOrDefault(final String s, final Object o) {
      final Object value;
      if ((value = context.getActiveScene().getAttributeValue(s)) == null) {
         return o;
      }
      return value;
   }

   public final void putSetting(final String s, final Object o) {
      context.getActiveScene().setAttribute(s, o);
      this.scheduleUpdate();
   }

   public final void scheduleUpdate() {
      BasicScheduler.getInstance().schedule(new SaveSettingsTask(this), System.currentTimeMillis() + 3000L, "USR_OBJ_UPDATE");
   }

   private static Button2 addMenuEntry(final PopupMenu menu, final ButtonStripStyler r, final String s, final String s2, final EventListener2 listener) {
      if (menu != null) {
         menu.addItemByPath(s, null, listener);
      }
      return null;
   }

   public final boolean fillContextMenu(final TreeList he, final PopupMenu menu, final ButtonStripStyler r, final int mode) {
      if (r != null) {
         r.getParent().relayout();
         r.removeAll();
      }
      final Node2 jj;
      if ((jj = (Node2) he.getFocusedItem()) != null) {
         final Class c = jj.getClass();
         final Iterator iterator = he.getSelectedItems().iterator();
         while (iterator.hasNext() && iterator.next().getClass().equals(c)) {
         }
      }
      final List list = new ArrayList<>();
      for (Node2 item : (HashSet<Node2>) he.getSelectedItems()) {
         list.add(item);
      }
      getInstance().buildContextMenu(list, menu, r, mode);
      if (r != null) {
         final ButtonMenuHolder holder;
         (holder = new ButtonMenuHolder()).mode = mode;
         holder.strip = r;
         holder.table = he;
         r.addSegment("artwork/ubnt_dropdown_menu_icon.png", "Show menu for selected items", new MenuRunnable(this, holder));
      }
      return true;
   }

   public final void updateToolbarActions() {
      if (currentView == null) {
         return; // trees firing their first selection while the window is built
      }
      if (currentView == activeView && toolbarActions != null) {
         toolbarActions.removeAll();
         final HashSet set;
         if ((set = listSelection.getItems()) != null && set.size() > 0) {
            boolean allDevices = true;
            boolean allManaged = true;
            boolean noneManaged = true;
            for (final Object next : set) {
               if (!(next instanceof Device)) {
                  allDevices = false;
                  break;
               }
               if (((Device) next).isOnlineOrOffline()) {
                  noneManaged = false;
                  continue;
               }
               allManaged = false;
            }
            if (allDevices) {
               final List list = new ArrayList<>();
               for (final Device device : (HashSet<Device>) set) {
                  list.add(device);
               }
               if (this.hasManagePermission(list)) {
                  if (!allManaged || noneManaged) {
                     final Button2 ab;
                     (ab = new Button2("Start Monitoring")).setIndex(24);
                     ab.setStyle(3);
                     ab.setIcon("artwork/toolbar_icon_start_monitoring.png");
                     ab.setBorderWidth(0);
                     ab.setGap(8);
                     ab.addChangeListener(new StartMonitoringAction(this, list));
                     toolbarActions.addWrapped(ab);
                  }
                  if (allManaged || !noneManaged) {
                     final Button2 ab;
                     (ab = new Button2("Configure")).setIndex(24);
                     ab.setStyle(3);
                     ab.setIcon("artwork/toolbar_icon_configuration.png");
                     ab.setBorderWidth(0);
                     ab.setGap(8);
                     ab.addChangeListener(new ConfigureAction(this, list));
                     toolbarActions.addWrapped(ab);
                  }
                  final Button2 ab;
                  (ab = new Button2("Update Firmware")).setIndex(24);
                  ab.setStyle(3);
                  ab.setIcon("artwork/toolbar_icon_update_firmware.png");
                  ab.setBorderWidth(0);
                  ab.setGap(8);
                  ab.addChangeListener(new UpdateFirmwareAction(this, list));
                  toolbarActions.addWrapped(ab);
                  final Button2 ab1;
                  (ab1 = new Button2("Reboot")).setIndex(24);
                  ab1.setStyle(3);
                  ab1.setIcon("artwork/toolbar_icon_reboot.png");
                  ab1.setBorderWidth(0);
                  ab1.setGap(8);
                  ab1.addChangeListener(new RebootAction(this, list));
                  toolbarActions.addWrapped(ab1);
               }
               final Button2 ab;
               (ab = new Button2("artwork/ubntnew_dropdown_menu_icon_white.png", "Device Menu")).setIndex(24);
               ab.setStyle(3);
               ab.addChangeListener(new ListGroupAction(this, list, ab));
               toolbarActions.addWrapped(ab);
            }
         }
         toolbarActions.relayout();
         return;
      }
      if (currentView == deviceDetails) {
         deviceDetails.setToolbar(toolbarActions);
      }
   }

   public final void showConnectionLost() {
      if (this.reconnectPrompted) {
         return;
      }
      this.reconnectPrompted = true;
      Dialog.showConfirm("Connection to airControl 2 server was lost, would you like to reconnect?", "Reconnect", "Exit", this.rootPanel,
            new ReconnectAction(this), new DismissAction(this));
   }

   public static void restartClient() {
      final String s = System.getProperty("java.home") + File.separator + "bin" + File.separator + "java";
      final List list;
      (list = new ArrayList<>()).add(s);
      for (final String s2 : ManagementFactory.getRuntimeMXBean().getInputArguments()) {
         list.add(s2.trim());
      }
      if (System.getProperty("os.name").toLowerCase().startsWith("mac os x")) {
         list.add("-Xdock:icon=ac2.icns");
      }
      list.add("-cp");
      final StringBuilder sb;
      (sb = new StringBuilder(System.getProperty("user.home"))).append("/.AirControl2/lib/ac.jar");
      if (System.getProperty("os.name").toLowerCase().startsWith("windows")) {
         sb.append(";");
      }
      else {
         sb.append(":");
      }
      sb.append(ManagementFactory.getRuntimeMXBean().getClassPath().toString().trim());
      list.add(sb.toString());
      list.add(AirClient.class.getName());
      try {
         debug("executing command with args: " + list.size() + " : " + list);
         final String[] array = new String[list.size()];
         int n = 0;
         for (final String str : (List<String>) list) {
            debug("[" + str + "]");
            array[n++] = str;
         }
         Runtime.getRuntime().exec(array);
         System.exit(0);
      }
      catch (Throwable t) {
         logError("failed to restart client application", t);
      }
   }

   public final void showInfoDialog() {
      new InfoDialog().showIn(this.rootPanel);
   }

   public final void toggleDevicePanelDocking() {
      if (MainWindow.devicePanelDocked) {
         final Widget cs = secondarySplit.getFirstPane();
         primarySplit.removeChild(secondarySplit);
         primarySplit.addChildDefault(cs);
         secondarySplit.removeChild(cs);
         secondarySplit.insertChild(primarySplit, 0);
         topBorder.removeChild(primarySplit);
         final BagProps gc;
         (gc = topBorder.addWrapped(secondarySplit)).expand = true;
         gc.alignX = 3;
         gc.alignY = 3;
      }
      else {
         final Widget cs2 = primarySplit.getSecondPane();
         primarySplit.removeChild(cs2);
         secondarySplit.removeChild(primarySplit);
         secondarySplit.insertChild(cs2, 0);
         primarySplit.addChildDefault(secondarySplit);
         topBorder.removeChild(secondarySplit);
         final BagProps gc2;
         (gc2 = topBorder.addWrapped(primarySplit)).expand = true;
         gc2.alignX = 3;
         gc2.alignY = 3;
      }
      this.rootPanel.relayout();
      MainWindow.devicePanelDocked = !MainWindow.devicePanelDocked;
      this.putSetting("devp_s", DevicePanelTabs.flipLayoutMode((String) this.getSettingOrDefault("devp_s", "t|s-h-0.5-0.5|c-h-0.3-0.5")));
      this.scheduleUpdate();
      this.refreshDetail();
   }

   public final void showSelectionMenu(final ButtonMenuHolder holder) {
      final Point location = holder.strip.getBounds().getBottomLeft();
      final PopupMenu menu = new PopupMenu();
      this.fillContextMenu(holder.table, menu, null, holder.mode);
      if (holder.table.getFocusedItem() == null) {
         Dialog.showError("Please select at least one item", holder.table);
         return;
      }
      if (menu.getChildren().size() != 0) {
         menu.openFrom(holder.table, location, 1);
      }
   }

   public static void styleButtonStrip(final ButtonStripStyler r) {
      r.setSpacing(25);
   }

   public final void moveItem(final Node2 jj, final TreeList he) {
      if (jj.getChildren().size() == 0 && jj.parent != null) {
         he.expandNode(jj.parent);
         he.selectItem(jj.parent);
         registerSubtree(jj.parent);
         return;
      }
      he.expandNode(jj);
      registerSubtree(jj);
   }

   public final void revealFirst(final List list) {
      if (topologyView != null && topologyView.isActive()) {
         this.moveItem((Node2) list.get(0), topologyView);
         return;
      }
      if (deviceGroupTree != null && deviceGroupTree.isActive()) {
         this.moveItem((Node2) list.get(0), deviceGroupTree);
      }
   }

   public final void showInLiveView(final List list) {
      if (deviceDetails != null) {
         deviceDetails.focusNode((Node2) list.get(0), true);
      }
   }

   public final void addDeviceManually(final GroupItem s) {
      final AddManualDeviceTask task = new AddManualDeviceTask();
      task.parentId = s.id;
      this.addTask(task.prepare(new ArrayList(), context, false), false);
   }

   public final void buildContextMenu(final List list, final PopupMenu gq, final ButtonStripStyler r, final int n) {
      if (list.size() == 0) {
         return;
      }
      final Node2 jj = (Node2) list.get(0);
      boolean b = true;
      for (final Node2 j : (List<Node2>) list) {
         if (j.isDevice() && !((Device) j).isSpecial()) {
            b = false;
            break;
         }
      }
      if (!b) {
         b = this.context.getActiveScene().role.hasFullAccess();
      }
      if (list.size() != 1) {
         boolean hasNative = false;
         boolean hasOther = false;
         for (final Node2 js : (List<Node2>) list) {
            if (js instanceof HardwareItem) {
               if (((HardwareItem) js).isVirtual()) {
                  hasNative = true;
                  continue;
               }
               hasOther = true;
            }
         }
         if (hasNative && hasOther) {
            return;
         }
      }
      if (jj instanceof Backup && (b || ((Backup) jj).owner.equals(this.context.getActiveScene().name))) {
         addMenuEntry(gq, r, "Restore Configurations from Tag", null, new RestoreTagAction(this, list));
      }
      if (n == 3 && jj instanceof GroupItem) {
         addMenuEntry(gq, r, "Expand/Collapse All", null, new ExpandCollapseAction(this, list));
      }
      deviceEntries: {
         if (!(jj instanceof Device) && !(jj instanceof DeviceEntry2)) {
            if (jj instanceof ThirdpartyDevice && allSameClass(list)) {
               addMenuEntry(gq, r, "Properties", null, new PropertiesListAction(this, list));
            }
         }
         else if (allSameClass(list)) {
            final List list5 = new ArrayList<>();
            for (final Node2 j : (List<Node2>) list) {
               if (j instanceof Device) {
                  list5.add((Device) j);
                  continue;
               }
               if (j instanceof DeviceEntry2) {
                  list5.add(((DeviceEntry2) j).device);
               }
            }
            final List monitored = new ArrayList<>();
            final List offline = new ArrayList<>();
            final List detached = new ArrayList<>();
            final List unmonitored = new ArrayList<>();
            final List others = new ArrayList<>();
            final Device device2 = (Device) list5.get(0);
            final boolean v = this.hasManagePermission(list5);
            boolean allOffline = true;
            boolean hasMonitored = false;
            boolean hasDetached = false;
            boolean hasUnmonitored = false;
            boolean hasOthers = false;
            for (final Device d2 : (List<Device>) list5) {
               if (d2.isOffline()) {
                  offline.add(d2);
               }
               else {
                  allOffline = false;
               }
               if (d2.isOnlineOrOffline()) { // monitored: online (2) or offline (3)
                  monitored.add(d2);
                  hasMonitored = true;
               }
               if (d2.isDetached()) {
                  detached.add(d2);
                  hasDetached = true;
               }
               if (d2.isUnmonitored()) {
                  unmonitored.add(d2);
                  hasUnmonitored = true;
                  continue;
               }
               others.add(d2);
               hasOthers = true;
            }
            if (v) {
               if (allOffline) {
                  addMenuEntry(gq, r, "Reconnect Now", null, new ReconnectSelectedAction(this, offline));
               }
               if (hasDetached) {
                  addMenuEntry(gq, null, "Reattach to Topology", null, new ReattachAction(this, detached));
                  addMenuEntry(gq, r, "Remove", null, new RemoveDevicesAction(this, list5));
                  break deviceEntries;
               }
               if (hasMonitored) {
                  addMenuEntry(gq, r, "Stop Monitoring", null, new StopMonitoringAction(this, monitored));
               }
               if (hasUnmonitored) {
                  addMenuEntry(gq, r, "Start Monitoring", null, new StartMonitoringAction(this, unmonitored));
               }
               addMenuEntry(gq, r, "Configure", null, new ConfigureAction(this, list5));
               addMenuEntry(gq, r, "Update Firmware", null, new UpdateFirmwareAction(this, list5));
               addMenuEntry(gq, r, "Reboot", null, new RebootAction(this, list5));
            }
            addMenuEntry(gq, r, "Open Web-UI", null, new OpenWebUiAction(this, list5));
            if (v) {
               addMenuEntry(gq, r, "More...|Ping", null, new PingAction(this, list5));
               if (!allWebUiEnabled(list5)) {
                  addMenuEntry(gq, r, "More...|Speed Test", null, new SpeedTestAction(this, list5));
               }
               if (hasOthers) {
                  addMenuEntry(gq, r, "More...|Tag Configuration", null, new TagConfigAction(this, others));
               }
               if (hasOthers) {
                  addMenuEntry(gq, r, "More...|Download Configuration", null, new DownloadConfigAction(this, others));
               }
               if (n == 2 && this.activeView != null && this.activeView.deviceGroup != null && this.activeView.deviceGroup.sourceType == 2) {
                  addMenuEntry(gq, r, "More...|Add to Another Group ...", null, new AddToGroupAction(this, list5));
                  addMenuEntry(gq, r, "More...|Move to Another Group ...", null, new MoveToGroupAction(this, list5));
                  addMenuEntry(gq, r, "More...|Remove from This Group", null, new RemoveFromGroupAction(this, list5));
               }
               else {
                  addMenuEntry(gq, r, "More...|Add to Group ...", null, new AddToGroupAction(this, list5));
               }
               if (device2.alerts > 0) {
                  addMenuEntry(gq, r, "More...|Show Unchecked Alerts", null, new ShowUncheckedAction(this, device2));
                  addMenuEntry(gq, r, "More...|Check Unchecked Alerts", null, new CheckUncheckedAction(this, list5));
               }
               if (!device2.isProtected()) {
                  addMenuEntry(gq, r, "More...|Remove", null, new RemoveDevicesAction(this, list5));
               }
               if (!device2.isIgnored()) {
                  addMenuEntry(gq, r, "More...|Ignore", null, new IgnoreAction(this, list5));
               }
            }
            addMenuEntry(gq, r, v ? "More...|Properties" : "Properties", null, new PropertiesListAction(this, list5));
            addMenuEntry(gq, r, v ? "More...|Copy Details..." : "Copy Details...", null, new CopyDetailsAction(this, list5));
            if (n == 3 && this.deviceDetails != null) {
               LiveMapView.isLegacy();
               addMenuEntry(null, r, "Show Device Details", null, new ShowDeviceDetailsAction(this, list5));
            }
            if (n == 3 && this.deviceDetails != null) {
               LiveMapView.isLegacy();
            }
         }
      }
      if (jj instanceof Alert && !((Alert) jj).isSeenByUser() && b) {
         addMenuEntry(gq, r, "Mark Alert" + (list.size() == 1 ? "" : "s") + " as checked", null, new MarkCheckedAction(this, list));
      }
      if (jj instanceof AlertsFolder && b) {
         addMenuEntry(gq, r, "Mark All as Checked", null, new MarkAllCheckedAction(this));
      }
      if (jj instanceof Alert) {
         final Alert alert;
         if ((alert = (Alert) jj).isSeenByUser() && b) {
            addMenuEntry(gq, r, "Mark Alert" + (list.size() == 1 ? "" : "s") + " as Unchecked", null, new MarkUncheckedAction(this, list));
         }
         addMenuEntry(gq, r, "Show Related Device", null, new ShowRelatedDeviceAction(this, alert));
      }
      if (b) {
         if (n == 5 && isAncestor(new Firmware(), jj)) {
            addMenuEntry(gq, r, "Add Firmware ...", null, new AddFirmwareAction(this, jj));
         }
         if (n == 5 && isAncestor(new User(), jj)) {
            addMenuEntry(gq, r, "New User", null, new NewUserAction(this, jj));
         }
         if (n == 5 && isAncestor(new UserRole(), jj)) {
            addMenuEntry(gq, r, "New Role", null, new NewRoleAction(this, jj));
         }
         if (n == 5 && isAncestor(new ChartedFieldSet(), jj)) {
            addMenuEntry(gq, r, "New Chart Set ...", null, new NewChartSetAction(this, jj));
         }
         if (n == 5 && isAncestor(new Rule(), jj)) {
            addMenuEntry(gq, r, "New Rule ...", null, new NewRuleAction(this, jj));
         }
         if ((n == 0 || n == 5) && isAncestor(new CustomFolder(), jj)) {
            if (gq != null && gq.itemCount() != 0) {
               gq.addEmptyItem();
            }
            addMenuEntry(gq, r, "New Folder...", null, new NewFolderAction(this, jj));
         }
         if (n == 0 && jj.isInside(DeviceGroupFolder.class)) {
            addMenuEntry(gq, r, "New Devices Group", null, new NewDevicesGroupAction(this, jj));
         }
         if (n == 5 && (jj instanceof TasksFolder || jj instanceof TaskTemplatesFolder)) {
            addMenuEntry(gq, r, "New Task Template", null, new NewTaskTemplateAction(this, jj));
         }
      }
      if (n == 0 && jj.isEditable()) {
         addMenuEntry(gq, null, "Edit " + jj.getTypeName(), null, new EditAction(this, jj));
      }
      if (n == 0 && gq != null && gq.itemCount() != 0) {
         gq.addEmptyItem();
      }
      if (jj.accepts(this.context) && b) {
         addMenuEntry(gq, null,
               list.size() == 1 ? "Remove " + jj.getName()
               : "Remove " + (jj instanceof DeviceTask2 ? "Task" : jj.getTypeName()) + "s",
               null, new RemoveItemsAction(this, list));
      }
      if (jj instanceof HardwareItem && !((HardwareItem) jj).isVirtual() && b) {
         addMenuEntry(gq, null, "Remove", null, new RemoveAction(this, list));
      }
      if (jj instanceof GroupItem && (jj.isDevice() && !((Device) jj).isIgnored() || !jj.isDevice()) && !jj.isInside(DeviceGroupFolder.class) && n == 0) {
         addMenuEntry(gq, null, "Discover Devices", null, new DiscoverDevicesAction(this, jj));
      }
      if (b && n == 0 && (jj.isDevice() && !((Device) jj).isIgnored() || !jj.isDevice()) && !jj.isInside(DeviceGroupFolder.class)) {
         addMenuEntry(gq, r, "Add Device Manually", null, new AddManualAction(this, jj));
      }
      if (n == 2) {
         if (gq != null && gq.itemCount() != 0) {
            gq.addEmptyItem();
         }
         if (gq != null && jj instanceof HardwareItem) {
            final MenuItem gs;
            (gs = gq.addItemByPath("First Branch Level Only", null, new FirstBranchToggleAction(this))).setChecked(this.activeView.showDco);
         }
         addMenuEntry(gq, r, "Select/Unselect All", null, new SelectAllAction(this));
      }
      if (n == 0) {
         addMenuEntry(gq, r, "Expand/Collapse All", null, new ExpandCollapseAction(this, list));
      }
      if (gq != null) {
         gq.removeTrailingSeparator();
      }
   }

   public final void restoreFromTag(final List list) {
      if (list.get(0) instanceof Device) {
         final ArrayList list2;
         (list2 = new ArrayList<>()).add((Device) list.get(0));
         if (!this.ensurePermitted(list2, false)) {
            return;
         }
      }
      final Backup backup = (Backup) list.get(0);
      this.addTask(new RestoreConfigSetup(backup, this.context), false);
   }

   public final void copyDetails(final List list, final boolean b) {
      if (b) {
         final StringBuilder sb = new StringBuilder();
         for (final Device o : (List<Device>) list) {
            if (sb.length() != 0) {
               sb.append("\n");
            }
            sb.append(o.toString());
         }
         Toolkit.getDefaultToolkit().getSystemClipboard().setContents(new StringSelection(sb.toString()), null);
         return;
      }
      new DeviceInfoDialog(list).showIn(this.rootPanel);
   }

   public final void resetListView() {
      this.activeView.getTable().resetSort();
   }

   public final void markAllAlertsChecked() {
      for (final Alert fu : (List<Alert>) this.context.getPortSet().getChildren()) {
         fu.setSeenByUser(this.context.getActiveScene().name);
         this.context.moveItem(fu, this.context.getHookSet());
      }
   }

   protected final void reattachDevices(final List list) {
      final ChangeSet changes = new ChangeSet();
      final Map map = new HashMap<>();
      for (final Device o : (List<Device>) list) {
         final Device device2 = (Device) o.copy();
         device2.status = 1;
         final GroupItem uplink;
         if (!((uplink = (GroupItem) this.context.getNode(device2.parentId)) instanceof Device) && !(uplink instanceof AirControlServer)
               || uplink instanceof Device && ((Device) uplink).isIgnored()) {
            continue;
         }
         ProviderLink link;
         if ((link = (ProviderLink) map.get(uplink.id)) == null) {
            if ((link = this.context.findLeafChild(uplink)) == null) {
               link = new ProviderLink();
               link.id = this.context.nextId();
               link.parentId = uplink.id;
               changes.addNode(link);
            }
            map.put(uplink.id, link);
         }
         changes.addEntry(device2, link.id);
      }
      this.context.notifyLayoutUpdated(changes);
   }

   private static String makeBackupFileName(final Device o) {
      final String s = (o.getHost() + "_on_" + TimeUtils.format(o.getLastBackupTime(), TimeUtils.FILE_STAMP)).replace(':', '-').replace('.', '-');
      return s + ".cfg";
   }

   public final void downloadConfigurations(final List list) {
      if (this.backupDialogOpen) {
         return;
      }
      for (final Device o : (List<Device>) list) {
         FileCache.getInstance(this.context).fetch(o.getFlagsK(), o);
      }
      if (list.size() == 1) {
         final Device o = (Device) list.get(0);
         final JFileChooser fileChooser;
         (fileChooser = new JFileChooser()).setFileSelectionMode(0);
         fileChooser.setSelectedFile(new File(makeBackupFileName(o)));
         this.backupDialogOpen = true;
         if (fileChooser.showDialog(null, "Save configuration backup") != 0) {
            this.backupDialogOpen = false;
            return;
         }
         final File selectedFile = fileChooser.getSelectedFile();
         fileChooser.cancelSelection();
         this.backupDialogOpen = false;
         final byte[] data;
         if ((data = FileCache.getInstance(this.context).fetch(o.getFlagsK(), o)) == null) {
            Dialog.showMessage("Configuration backup for selected device is missing. Please run configure or restart monitoring.", "Warning", this.rootPanel);
            return;
         }
         IoUtil.writeFile(selectedFile, IoUtil.gunzip(data));
         Dialog.showMessage("Configuration backup saved to " + selectedFile.getAbsolutePath(), "Information", this.rootPanel);
      }
      else {
         final JFileChooser fileChooser2;
         (fileChooser2 = new JFileChooser()).setFileSelectionMode(1);
         this.backupDialogOpen = true;
         if (fileChooser2.showDialog(null, ((list.size() == 1) ? "Save configuration backup" : ("Save " + list.size() + " configuration backups")) + " to folder") == 0) {
            final File selectedFile2 = fileChooser2.getSelectedFile();
            int i = 0;
            fileChooser2.cancelSelection();
            this.backupDialogOpen = false;
            for (final Device o2 : (List<Device>) list) {
               final byte[] data;
               if ((data = FileCache.getInstance(this.context).fetch(o2.getFlagsK(), o2)) != null) {
                  IoUtil.writeFile(new File(selectedFile2, makeBackupFileName(o2)), IoUtil.gunzip(data));
                  ++i;
               }
            }
            if (i != 0) {
               final String s2 = (i == 1 ? "Configuration backup" : i + " configuration backups") + " saved to " + selectedFile2.getAbsolutePath();
               Dialog.showMessage(s2, "Information", this.rootPanel);
               return;
            }
            Dialog.showMessage("Configuration backup for selected device(s) is missing. Please run configure or restart monitoring.", "Warning", this.rootPanel);
         }
         else {
            this.backupDialogOpen = false;
         }
      }
   }

   public final void tagConfigurations(final List list) {
      for (final Device o : (List<Device>) list) {
         if (!o.isOnlineOrOffline()) {
            Dialog.showError("Can not tag configuration of not managed device " + o.getName(), this.rootPanel);
            return;
         }
      }
      final TextInputDialog dialog = new TagNameDialog(this, "Tag Configurations of " + list.size() + " Device(s)", "Tag Name", "Tag", "", new CreateTagAction(this, list));
      dialog.showIn(this.rootPanel);
   }

   public final void updateCurrentGroup(final List list) {
      final DevicesGroup group;
      if ((group = this.activeView.deviceGroup) == null) {
         return;
      }
      group.excludeDevices(list);
      getContext().refreshItem(group);
   }

   public final void addToGroup(final List list) {
      final List groups;
      if ((groups = this.context.getConnectedPorts()).size() == 0) {
         Dialog.showError("There are no groups created for manual device addition yet, please create them first", this.rootPanel);
         return;
      }
      new DeviceGroupDialog(list, groups, false, null).showIn(this.rootPanel);
   }

   public static List removeDuplicates(final List list) {
      final HashSet set = new HashSet<>(list);
      list.clear();
      list.addAll(set);
      return list;
   }

   public final void moveToGroup(final List list) {
      final List groups;
      if ((groups = this.context.getConnectedPorts()).size() == 1) {
         Dialog.showError("There is no other device group to move the devices to", this.rootPanel);
      }
      new DeviceGroupDialog(list, groups, true, this.activeView.deviceGroup).showIn(this.rootPanel);
   }

   public final void openWebUi(final List list) {
      if (list.size() > 20) {
         Dialog.showError("Too many devices selected for opening Web-UI (maximum allowed: 20)", this.rootPanel);
         return;
      }
      new Thread(new OpenWebUiRunnable(this, list)).start();
   }

   public final void resetLiveView(final boolean b) {
      if (deviceDetails != null) {
         LiveMapView.reset();
      }
   }

   public final void startMonitoring(final List list, final boolean b) {
      if (!this.ensurePermitted(list, true)) {
         return;
      }
      int outdated = 0;
      for (final Device o : (List<Device>) list) {
         if (!o.hasCurrentFirmware()) {
            ++outdated;
         }
      }
      if (outdated != 0) {
         final String s = outdated + " device(s) with outdated firmware selected. Please update firmware to the latest version.";
         Dialog.showError(s, this.rootPanel);
         return;
      }
      this.addTask(new StartMonitoringTask().prepare(list, this.context, false), b);
   }

   public final void stopMonitoring(final List list, final boolean b) {
      if (!this.ensurePermitted(list, true)) {
         return;
      }
      this.addTask(new StopMonitoringTask().prepare(list, this.context, false), b);
   }

   public final void showTopologyList() {
      tabs.selectTab(0);
      this.showListFiltered(new TopologyAction(this));
      selectionGroup.propagate(listSelection);
   }

   public final void showGroupsList() {
      tabs.selectTab(0);
      this.showListFiltered(new GroupsAction(this));
      selectionGroup.propagate(listSelection);
   }

   public final void showFirmwareList() {
      tabs.selectTab(0);
      this.showListFiltered(new FirmwareAction(this));
      selectionGroup.propagate(listSelection);
   }

   public final void showUnfilteredList() {
      tabs.selectTab(0);
      this.showListFiltered((SlotFilter) null);
      selectionGroup.propagate(listSelection);
   }

   public final void showAlertSource(final Alert fu) {
      final int deviceId = fu.deviceId;
      this.activeView.setNode((Node2) null, (SlotFilter) new AlertFilter(this, deviceId));
   }

   public final void showDeviceAlerts(final Device o) {
      this.activeView.setNode(this.context.getPortSet(), new DeviceFilter(this, o));
   }

   public final void checkAlertsOf(final List list) {
      final List alerts = new ArrayList<>((List) this.context.getPortSet().getChildren());
      for (final Device o : (List<Device>) list) {
         final int id = o.id;
         for (final Alert fu : (List<Alert>) alerts) {
            if (fu.deviceId == id) {
               fu.setSeenByUser(this.context.getActiveScene().name);
               this.context.moveItem(fu, this.context.getHookSet());
            }
         }
      }
   }

   private void createChild(final Node2 jj, Node2 target) {
      if (!jj.hasPermission(1, this.context)) {
         Dialog.showError("Insufficient privileges to perform this operation", this.rootPanel);
         return;
      }
      jj.prepare();
      Node2 child = null;
      for (; !target.canContain(jj); target = target.parent) {
         child = target;
      }
      if (child == null && !target.parent.canContain(jj)) {
         this.updateDetail(jj, target, target.getChildren().size());
         return;
      }
      if (child == null) {
         child = target;
         target = target.parent;
      }
      final int index = target.getChildren().indexOf(child);
      final Node2 parent = target;
      final InsertPositionDialog qx = jj instanceof CustomFolder ? new FolderPanel(parent, index)
            : new InsertPositionDialog(child, "New " + jj.getTypeName());
      qx.allowInside = child.canContain(jj);
      if (jj instanceof CustomFolder) {
         qx.showIn(contextContainer);
         return;
      }
      qx.showWith(contextContainer, new PlannerCallback(this, parent, index, qx, jj));
   }

   public static InsertPosition insertPosition(final Node2 jj, final int n, final int n2) {
      if (n2 != 1 && n2 != 2) {
         final Node2 child = (Node2) jj.getChildren().get(n);
         return new InsertPosition(child, child.getChildren().size());
      }
      return new InsertPosition(jj, (n2 == 1) ? n : (n + 1));
   }

   public final void markChecked(final List list) {
      for (final Alert fu : (List<Alert>) list) {
         if (!fu.isSeenByUser()) {
            fu.setSeenByUser(this.context.getActiveScene().name);
            this.context.moveItem(fu, this.context.getHookSet());
         }
      }
   }

   public final void markUnchecked(final List list) {
      for (final Alert fu : (List<Alert>) list) {
         if (fu.isSeenByUser()) {
            fu.setSeenByUser(null);
            this.context.moveItem(fu, this.context.getPortSet());
         }
      }
   }

   public final void removeItems(final List list) {
      this.clearChartSelection(list);
      for (final Node2 jj : (List<Node2>) list) {
         if (jj.accepts(this.context) && jj.getRemoveError(this.context) == null) {
            this.context.removeItem(jj);
         }
      }
   }

   public final void confirmRemoveItems(final List list) {
      String s = null;
      for (final Node2 jj : (List<Node2>) list) {
         if (!jj.accepts(this.context)) {
            s = jj.getName() + " cannot be removed";
         }
         else if ((s = jj.getRemoveError(this.context)) != null) {
            break;
         }
         if (!jj.hasPermission(3, this.context)) {
            s = "Insufficient privileges to perform this operation";
         }
         if (s != null) {
            break;
         }
      }
      if (s != null) {
         Dialog.showError(s, this.rootPanel);
         return;
      }
      final Node2 first = (Node2) list.get(0);
      String s2 = "Remove " + list.size() + " " + ((first instanceof DeviceTask2) ? "Task" : first.getTypeName()) + "(s) ?";
      if (list.size() == 1) {
         s2 = "Remove " + ((Node2) list.get(0)).getName() + "?";
      }
      Dialog.showConfirm(s2, "Yes", "No", this.rootPanel, new RemoveConfirmAction(this, list));
   }

   public final void newDevicesGroup(final Node2 jj) {
      this.createChild(new DevicesGroup(), jj);
   }

   public final void newTaskTemplate(final Node2 jj) {
      debug("new task template....");
      new TaskTypeDialog(jj).showIn(this.rootPanel);
   }

   public final void newFolder(final Node2 jj) {
      this.createChild(new CustomFolder(), jj);
   }

   public final void newRule(final Node2 jj) {
      this.createChild(new Rule(), jj);
   }

   private static boolean allSameClass(final List list) {
      final Set set = new HashSet<>();
      for (final Node2 jj : (List<Node2>) list) {
         set.add(jj.getClass());
      }
      if (set.size() == 1) {
         return true;
      }
      return false;
   }

   public final void showDeviceProperties(final List list) {
      final Map map = new HashMap<>();
      final Set set = new HashSet<>();
      for (final HardwareItem q : (List<HardwareItem>) list) {
         map.put(q.id, q.parentId);
         set.add(q.getClass());
      }
      final PanelFactoryDialog z;
      (z = new PanelFactoryDialog(list, !this.hasManagePermission(list))).setConfirmAction(new ForgetDevicesAction(this, z, map));
      z.showIn(this.rootPanel);
   }

   public final void ignoreDevices(final List list) {
      this.confirmRemoveOrIgnore(list, false);
   }

   public final void removeDevices(final List list) {
      this.confirmRemoveOrIgnore(list, true);
   }

   final void showInterdependentWarning() {
      Dialog.showError("Selected set of devices contains ones that are interdependent. Please select set of devices that are independent topologically", this.rootPanel);
   }

   private void confirmRemoveOrIgnore(final List list, final boolean remove) {
      if (this.context.hasDependencies(list)) {
         this.showInterdependentWarning();
         return;
      }
      final RemoveDevicesHandler handler = new RemoveDevicesHandler(this, list, remove);
      int managed = 0;
      for (final Device o : (List<Device>) list) {
         if (o.isOnlineOrOffline()) {
            ++managed;
         }
      }
      if (managed != 0) {
         final String text = "There are " + managed + " managed device(s) in the selection, these should have been unmanaged first";
         final String s = "Force " + (remove ? "removal" : " moving to 'Ignored Devices' folder");
         Dialog.showConfirm(text, s, "Cancel", this.rootPanel, handler);
         return;
      }
      if (remove) {
         Dialog.showConfirm("Remove " + list.size() + " not-managed device(s) from topology?", "Remove", "Cancel", this.rootPanel, handler);
         return;
      }
      Dialog.showConfirm("Move " + list.size() + " not-managed device(s) to 'Ignored devices' folder?", "Move", "Cancel", this.rootPanel, handler);
   }

   public final void newChartSet(final Node2 jj) {
      this.createChild(new ChartedFieldSet(), jj);
   }

   public final void newUser(final Node2 jj) {
      this.createChild(new User(), jj);
   }

   public final void newRole(final Node2 jj) {
      this.createChild(new UserRole(), jj);
   }

   public final ChartSetDialog openEditDialog(final Node2 jj) {
      final ChartSetDialog dialog = new ChartSetDialog(jj, 0);
      dialog.attachTo(this.rootPanel, 600, 350);
      return dialog;
   }

   public final void addPendingAction(final int n, final Runnable value) {
      this.pendingActions.put(n, value);
   }

   public final void addFirmware(final Node2 jj) {
      this.chooseFirmwareFiles(jj);
   }

   public final void chooseFirmwareFiles(final Node2 item) {
      if (this.firmwareDialogOpen) {
         return;
      }
      this.firmwareDialogOpen = true;
      final Firmware template = new Firmware();
      Node2 target;
      for (target = item; !target.canContain(template); target = target.parent) {
      }
      final JFileChooser fileChooser;
      (fileChooser = new JFileChooser()).setMultiSelectionEnabled(true);
      fileChooser.setFileSelectionMode(0);
      final String s;
      final File currentDirectory;
      if ((s = (String) this.context.getActiveScene().getAttributeValue("fwDialogLastUsedDirectoryPath")) != null && (currentDirectory = new File(s)).exists()) {
         fileChooser.setCurrentDirectory(currentDirectory);
      }
      if (fileChooser.showDialog(((CanvasController) this.rootPanel.getRoot()).getFrame(), "Select firmware image files") == 0) {
         final File[] selectedFiles = fileChooser.getSelectedFiles();
         final FileEntry[] entries = this.firmwareManager.prepareFiles(selectedFiles, this.rootPanel);
         final UploadFilesDialog uploadDialog = this.firmwareManager.createUploadDialog();
         new FirmwareUploadThread(this, selectedFiles, uploadDialog, entries, target).start();
      }
      this.firmwareDialogOpen = false;
   }

   public final Firmware findFirmware(final String fileName) {
      for (final Firmware firmware : (List<Firmware>) this.context.getGroups()) {
         if (firmware.getFileName().equals(fileName)) {
            return firmware;
         }
      }
      return null;
   }

   public final void discoverFrom(final GroupItem s, final boolean b) {
      final DiscoveryTask z = new DiscoveryTask();
      z.topologyNodeId = s.id;
      z.resolveTopology = true;
      z.includeRoutes = false;
      this.addTask(z, b);
   }

   public final boolean hasManagePermission(final List list) {
      if (this.context.getActiveScene().role.hasFullAccess()) {
         return true;
      }
      boolean permitted = true;
      for (final HardwareItem q : (List<HardwareItem>) list) {
         if (!q.isSpecial()) {
            permitted = false;
            break;
         }
      }
      return permitted;
   }

   public final boolean canManage(final HardwareItem q) {
      if (!this.context.getActiveScene().role.hasFullAccess() && !q.isSpecial()) {
         return false;
      }
      return true;
   }

   public final boolean checkPermissions(final List list) {
      return this.ensurePermitted(list, false);
   }

   private boolean ensurePermitted(final List list, final boolean b) {
      if (!this.hasManagePermission(list)) {
         Dialog.showError(b ? "Insufficient privileges to execute this task on selected set of devices" : "Insufficient privileges to perform this operation", this.rootPanel);
         return false;
      }
      return true;
   }

   public final void configureDevices(final List list) {
      if (!this.ensurePermitted(list, true)) {
         return;
      }
      int unsupported = 0;
      int unmanaged = 0;
      int offline = 0;
      final List unmanagedDevices = new ArrayList<>();
      for (final Device o : (List<Device>) list) {
         if (!o.isFirmwareSupported()) {
            ++unsupported;
         }
         if (!o.isOnlineOrOffline()) {
            ++unmanaged;
            unmanagedDevices.add(o);
         }
         if (o.isOffline()) {
            ++offline;
         }
      }
      if (unsupported != 0) {
         final String text = unsupported == 1
               ? "airOS version of one selected device is not supported. Please upgrade your device to the newer airOS version."
               : "airOS version of " + unsupported + " out of " + list.size() + " selected devices are not supported. Please upgrade your devices to the newer airOS version.";
         Dialog.showError(text, this.rootPanel);
         return;
      }
      if (offline != 0) {
         if (offline == 1 && list.size() == 1) {
            Dialog.showError("Cannot configure a device that is offline", this.rootPanel);
            return;
         }
         Dialog.showError("There are " + offline + " offline device(s) selected. Please select a different set", this.rootPanel);
         return;
      }
      if (unmanaged != 0) {
         String s = "Monitoring on " + unmanaged + " device(s) in the selected set is not started yet, it needs to be started to mass configure these devices";
         String s2 = "Start Monitoring " + unmanaged + " Devices";
         if (list.size() == 1) {
            s = "Monitoring on this device is not started yet, it needs to be started to mass configure it";
            s2 = "Start Monitoring Device";
         }
         Dialog.showConfirm(s, s2, "Cancel", this.rootPanel, new StartMonitoringAction(this, unmanagedDevices));
         return;
      }
      this.addTask(new ConfigureTask().prepare(list, this.context, false), false);
   }

   public final void rebootDevices(final List list, final boolean b) {
      if (!this.ensurePermitted(list, true)) {
         return;
      }
      this.addTask(new RebootTask().prepare(list, this.context, false), b);
   }

   public final void reconnectDevices(final List list, final boolean b) {
      if (!this.ensurePermitted(list, true)) {
         return;
      }
      this.addTask(new ReconnectTask().prepare(list, this.context, false), b);
   }

   public final void pingDevices(final List list, final boolean b) {
      if (!this.ensurePermitted(list, true)) {
         return;
      }
      this.addTask(new PingTask().prepare(list, this.context, false), b);
   }

   private static boolean allWebUiEnabled(final List list) {
      for (final Device o : (List<Device>) list) {
         if (!o.lacksSpeedTest()) {
            return false;
         }
      }
      return true;
   }

   public final void runSpeedTest(final List list, final boolean b) {
      if (!this.ensurePermitted(list, true)) {
         return;
      }
      int n = 0;
      for (final Device o : (List<Device>) list) {
         if (!o.lacksSpeedTest() && !ProductCatalog.lacksSpeedTest(o.getPriority())) {
            continue;
         }
         ++n;
      }
      if (n > 0) {
         Dialog.showError("Selection contains devices which does not support speed test!", this.rootPanel);
         return;
      }
      this.addTask(new SpeedTest().prepare(list, this.context, false), b);
   }

   public final void updateFirmware(final List list) {
      if (!this.ensurePermitted(list, true)) {
         return;
      }
      if (list.size() > 1) {
         int n = 0;
         for (final Device o : (List<Device>) list) {
            if (o.parent instanceof ProviderLink) {
               ++n;
            }
         }
         if (n == 0) {
            this.addTask(new FirmwareUpdateTask().prepare(list, this.context, false), false);
            return;
         }
         final String s = "Warning: selection contains " + n + " not placed device(s). Wrong firmware update order might cause devices to become inaccessible. Continue at your own risk.";
         Dialog.showConfirm(s, "Continue", "Cancel", this.rootPanel, new FirmwareContinueAction(this, list));
      }
      else {
         this.addTask(new FirmwareUpdateTask().prepare(list, this.context, false), false);
      }
   }

   public static void applyStyle(final Container root) {
      root.setLayout(new FillLayout());
      addFooter(root);
   }

   public static void addFooter(final Container ay) {
      final Color2 at = new Color2(0.4f, 0.4f, 0.4f);
      final int x = Widget.hiDpi ? 32 : 25;
      final int y = Widget.hiDpi ? 16 : 6;
      ay.addChild(new TextLabel2(AirServerLauncher.serverVersion).setColor(at).setBorderWidth(0), new Constraint(3, x, y));
      ay.addChild(new TextLabel2("Example Systems Corp. Copyright 2009-2015 All Rights Reserved.").setColor(at).setBorderWidth(0), new Constraint(4, x, y));
   }

   public static Object newInstance(final Class clazz) {
      try {
         return clazz.newInstance();
      }
      catch (Throwable t) {
         throw new RuntimeException(t);
      }
   }

   public final void setLiveView(final LiveMapView q) {
      this.deviceDetails = q;
   }

   public final SimpleDateFormat getDateFormat() {
      return this.dateTimeFormat;
   }

   public final DeviceListPanel getView() {
      return this.activeView;
   }

   protected static void debug(final String s) {
      Loggers2.uiLog.debug(s);
   }

   protected static void logError(final String s, final Throwable t) {
      Loggers2.uiLog.error(s, t);
   }

   public final Container getRootPanel() {
      return this.rootPanel;
   }

   public final void setChart(final GridPanel chartPanel) {
      this.chartPanel = chartPanel;
   }

   public final GroupsTracker getEventBus() {
      return this.eventBus;
   }

   public final int getTabIndex() {
      return this.selectedTab;
   }

   public final void setTabIndex(final int selectedTab) {
      this.selectedTab = selectedTab;
   }

   public final DeviceListener getFirmwareManager() {
      return this.firmwareManager;
   }

   public final void setFirmwareManager(final DeviceListener firmwareManager) {
      this.firmwareManager = firmwareManager;
   }

   public final TreeTable getPanelTree() {
      return this.activeTree;
   }

   public final void setPanelTree(final TreeTable activeTree) {
      this.activeTree = activeTree;
   }

   public final Point getMenuState() {
      return this.menuState;
   }

   public final void setMenuState(final Point menuState) {
      this.menuState = menuState;
   }

   public final void setContextContainer(final Widget contextContainer) {
      this.contextContainer = contextContainer;
   }

   public final Section getCurrentSection() {
      return this.currentSection;
   }

   public final void setCurrentSection(final Section section) {
      this.currentSection = section;
   }

   public final void setRootPanel(final Container ay) {
      this.rootPanel = (Container) ay.getRoot();
      ay.addInputListener(new RootPanelListener(this));
   }

   public final UserProfile getNavigator() {
      return this.navigator;
   }

   public final void setNavigator(final UserProfile navigator) {
      this.navigator = navigator;
   }

   private void registerSubtree(final Node2 jj) {
      if (jj instanceof GroupNode) {
         GroupsTracker.setGroupMembership((GroupNode) jj, deviceGroupTree.isItemExpanded(jj));
      }
      for (final Node2 child : (List<Node2>) jj.getChildren()) {
         this.registerSubtree(child);
      }
   }

   private void applySplitSettings() {
      primarySplit.setPosition(((Integer) this.getSettingOrDefault("ui_vdofs" + this.tabViewKey(), Integer.valueOf(230))).intValue());
      secondarySplit.setPosition(((Integer) getInstance().getSettingOrDefault("ui_hdofs" + this.tabViewKey(), Integer.valueOf(320))).intValue());
      final boolean b = (Boolean) this.getSettingOrDefault("ui_tvmx" + this.tabViewKey(), Boolean.valueOf(false));
      secondarySplit.setPaneVisibility(true, b);
      primarySplit.setPaneVisibility(false, b);
      this.rootPanel.relayout();
   }

   private Widget createBottomContainer() {
      this.bottomContainer = new Container();
      return this.bottomContainer;
   }

   protected final void showUserMenu(final Widget cs, final Point location) {
      final PopupMenu gq = new PopupMenu();
      gq.addItemByPath("Edit User Settings", null, new EditUserSettingsAction(this));
      gq.addEmptyItem();
      gq.addItemByPath("Logout", null, new LogoutAction(this));
      gq.openFrom(cs, location, 0);
   }

   protected final void editCurrentUser() {
      final User m = this.context.getActiveScene();
      final WizardPanel panel;
      (panel = PanelFactory.createPanel(m, this.context)).setItems(m.getContents());
      panel.setEditing(true);
      panel.rebuild();
      panel.applyEnabled(true);
      final Dialog dialog;
      (dialog = new ConfirmDialog("Edit " + m.getName())).addFixedSpacer(0, 0);
      dialog.applyEnabled(true);
      dialog.setResizable(true);
      dialog.reloadSkin();
      final BagProps gc;
      (gc = dialog.addWrapped(panel)).alignY = 3;
      gc.alignX = 3;
      final Size size = new Size(1050, 590);
      dialog.setMinSize(size);
      dialog.attachTo(this.topBorder, size.width, size.height);
   }

   private void updateDockIcon() {
      final boolean detached = ((String) this.getSettingOrDefault("devp_s", "t|s-h-0.5-0.5|c-h-0.3-0.5")).charAt(0) == 'd';
      this.dockToggle.label = detached ? "artwork/undock_icon.png" : "artwork/dock_icon.png";
   }

   final String tabViewKey() {
      return "tv" + tabs.getSelectedIndex();
   }

   private void installDockButtons() {
      final List list;
      (list = new ArrayList<>()).add(new CheckBox("artwork/dock_settings_icon.png", new DockSettingsAction(this)));
      list.add(this.dockToggle = new CheckBox("artwork/undock_icon.png", new UndockAction(this)));
      secondarySplit.setGap(5);
      secondarySplit.setHandleMargin(5);
      secondarySplit.setChildren(list);
      this.updateDockIcon();
   }

   public final void toggleTvMode() {
      this.collapseBottomPanel();
      final boolean maximized = secondarySplit.isPaneHidden();
      primarySplit.setOpenPosition(primarySplit.getPosition());
      secondarySplit.setOpenPosition(secondarySplit.getPosition());
      this.putSetting("ui_tvmx" + this.tabViewKey(), Boolean.valueOf(!maximized));
      this.scheduleUpdate();
      secondarySplit.animateSplit(true, !maximized);
      primarySplit.animateSplit(false, !maximized);
      Animator2.addAnimation(new ToggleTvModeRunnable(this), 300L, 10L);
   }

   private void showTab(int n) {
      if (n >= tabs.getTabCount()) {
         n = tabs.getTabCount() - 1;
      }
      this.collapseBottomPanel();
      tabs.selectTab(n);
      if (MainWindow.devicePanelDocked) {
         secondarySplit.removeChild(secondarySplit.getFirstPane());
      }
      else {
         primarySplit.removeChild(primarySplit.getSecondPane());
      }
      Container next;
      if (n == 0) {
         if (this.activeView == null) {
            this.createListPanel();
            this.viewSlots.set(0, this.activeView);
         }
         next = this.activeView;
         this.menuBar.applyEnabled(false);
         if (deviceDetails == null) {
            this.createLiveView((SettingsRecord) this.context.getActiveScene().liveViews.get(0), "x");
            this.viewSlots.set(1, deviceDetails);
         }
         deviceDetails.setAnimating(false);
      }
      else if (n == 1) {
         if (deviceDetails == null) {
            this.createLiveView((SettingsRecord) this.context.getActiveScene().liveViews.get(0), "x");
            this.viewSlots.set(1, deviceDetails);
         }
         this.menuBar.applyEnabled(true);
         next = deviceDetails;
      }
      else {
         if (lgvpPanel == null) {
            lgvpPanel = new EventsFolderPanel();
            lgvpPanel.setPrefix("lgvp_");
            this.viewSlots.set(this.viewSlots.size() - 1, lgvpPanel);
         }
         next = lgvpPanel;
      }
      currentView.setActive(false);
      currentView = next;
      currentSection = (Section) currentView;
      if (MainWindow.devicePanelDocked) {
         secondarySplit.insertChild(currentView, 0);
         secondarySplit.relayout();
      }
      else {
         primarySplit.addChildDefault(currentView);
         primarySplit.relayout();
      }
      currentView.setActive(true);
      currentView.setFocused(true);
      if (n == 0) {
         if (!this.topologyView.getSelectedItems().isEmpty()) {
            final Object selected = this.topologyView.getSelectedItems().iterator().next();
            if (filterBySelection) {
               if (!(selected instanceof AirControlServer)) {
                  boolean sameParent = true;
                  final Node2 parent = ((Node2) selected).parent;
                  for (final Object o : this.topologyView.getSelectedItems()) {
                     if (((Node2) o).parent != parent) {
                        sameParent = false;
                        break;
                     }
                  }
                  if (sameParent) {
                     this.activeView.setNode(parent, null);
                  }
                  else {
                     this.activeView.setNode((Node2) null, (SlotFilter) null);
                  }
               }
               else {
                  this.activeView.setNode((Node2) null, (SlotFilter) null);
               }
            }
            this.activeView.getTable().clearSelectionOnly();
            for (final Object o : new ArrayList(this.topologyView.getSelectedItems())) { // the list's selection is handed back to the tree
               this.activeView.getTable().selectNode(o);
               this.activeView.getTable().scrollToItem(o);
            }
            filterBySelection = false;
         }
         this.activeView.reloadItems(false);
      }
      this.updateToolbarActions();
      if (n == 0) {
         this.activeView.getTable().refresh();
         return;
      }
      if (n == 1) {
         activeTree.refresh();
      }
   }

   private void switchTab(int n) {
      if (n >= tabs.getTabCount()) {
         n = tabs.getTabCount() - 1;
      }
      tabs.selectTab(n);
      this.putSetting("ui_aati", Integer.valueOf(n));
      this.scheduleUpdate();
      this.showTab(n);
      this.applySplitSettings();
      this.rootPanel.relayout();
   }

   public final boolean isTvMode() {
      return (Boolean) this.getSettingOrDefault("ui_tvmx" + this.tabViewKey(), Boolean.valueOf(false));
   }

   private Widget createListPanel() {
      this.activeView = new DeviceListPanel();
      this.activeView.applyEnabled(false);
      return this.activeView;
   }

   public final void collapseBottomPanel() {
      if (this.dockPanel != null) {
         this.dockPanel.collapse();
      }
   }

   private Widget createTreeSelector() {
      treeSelector = new AnimatedSelector();
      this.topologyView = new TopologyNodeList(this.context.getRootNode().getContents(), true);
      this.topologyView.setBackgroundColor(Color2.fromRgb(16119285));
      this.topologyView.setSelectionColor(this.topologyView.getBackgroundColor());
      deviceGroupTree = new TopologyNodeList(this.context.getTree().getContents(), false);
      deviceGroupTree.setBackgroundColor(this.topologyView.getBackgroundColor());
      deviceGroupTree.setSelectionColor(this.topologyView.getBackgroundColor());
      topologyTab = treeSelector.addOption("Topology", this.topologyView);
      deviceGroupsTab = treeSelector.addOption("Device Groups", deviceGroupTree);
      activeTree = this.topologyView;
      treeSelector.selectFirst(0);
      this.topologyView.initTree();
      deviceGroupTree.initTree();
      deviceGroupsTab.addListener(new DeviceGroupsSelectAction(this));
      deviceGroupsTab.addChangeListener(new DeviceGroupsAddAction(this));
      topologyTab.addListener(new TopologySelectAction(this));
      topologyTab.addChangeListener(new TopologyAddAction(this));
      return treeSelector;
   }

   private void showListFiltered(final SlotFilter filter) {
      if (this.activeView == null || !this.activeView.isActive()) {
         this.showTab(0);
      }
      this.activeView.setNode((Node2) null, filter);
   }

   public final void setConnectionLostHandler(final Container ay) {
      final RpcClient rpcClient;
      if ((rpcClient = ((GameClient) this.context).rpcClient) != null) {
         rpcClient.connectionLostHandler = new ConnectionLostHandler(this, ay);
      }
   }

   static boolean access$900(final MainWindow app, final boolean z) {
      app.filterBySelection = true;
      return true;
   }

   static void access$1000(final MainWindow app, final Node2 item) {
      if (!(item instanceof UsersFolder) && !(item instanceof User) && !(item instanceof UserRole) || app.context.getActiveScene().role.hasFullAccess()) {
         if (app.detailPanel != null) {
            app.detailPanel.applyChanges();
         }
         return;
      }
      Dialog.showError("Insufficient privileges to perform this operation", app.rootPanel);
   }

   static void access$1100(final MainWindow app, final List list) {
      if (app.context.hasDependencies(list)) {
         app.showInterdependentWarning();
         return;
      }
      final String s = "Remove " + list.size() + " third-party/planned device(s) from topology?";
      Dialog.showConfirm(s, "Remove", "Cancel", app.rootPanel, new RemoveThirdPartyAction(app, list));
   }

   static void access$1200(final MainWindow app, final List list, final ChangeSet changes) {
      final Iterator iterator = list.iterator();
      while (iterator.hasNext()) {
         final Node2 item = (Node2) iterator.next();
         for (final Node2 child : (List<Node2>) item.getChildren()) {
            if (child instanceof HardwareItem) {
               changes.addEntry((HardwareItem) child, item.parent.id);
               continue;
            }
            changes.mapId(child, item.parent.id);
         }
      }
   }

   static void access$1400(final MainWindow app, final int n) {
      app.switchTab(n);
   }
}
