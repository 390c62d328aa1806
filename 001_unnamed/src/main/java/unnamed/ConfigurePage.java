/*
 * Task page that edits the radio configuration of a configure task's devices or of a template.
 * setModel has to supply the ConfigureTask before buildControls runs. buildControls builds a
 * settings panel from a freshly assembled or a stored DeviceConfig and adds a device table;
 * non-template tasks also get a file-changes view. applyConfiguration and scheduleTask both copy
 * the collected values, the config and the encrypted script into the task. The first finishes at
 * once; the second opens a schedule dialog.
 */
package unnamed;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

public class ConfigurePage extends TaskPanel {


	public ConfigureTask config;
	
	private MassConfigPanel contentPanel;
	private NodeTablePanel2 treeModel;

	
	public final boolean isCompact() {
		return true;
	}
	
	public final boolean isRunnable() {
		return true;
	}

	public final boolean acceptsDrop(DeviceManager item) {
		// every device's configuration is stored on the server: it is fetched (onDrop), else the task retrieves them
		for (Iterator iter = config.getDevices().iterator(); iter.hasNext(); )
			if (((TaskItem) iter.next()).node.getFlagsK() == 0)
				return false;
		// An empty device list accepts any drop.
		return true;
	}
	
	/**
	 * Clearing retrieving lets a later buildControls build the settings panels instead of skipping
	 * them.
	 */
	public final void onDrop(DeviceManager item) {
		config.retrieving = false;
		List ids = new ArrayList();
		for (Iterator iter = config.getDevices().iterator(); iter.hasNext(); ) {
			TaskItem entry = (TaskItem) iter.next();
			ids.add(entry.node);
		}
		FileCache.getInstance(item).requestMissing(ids);
	}
	
	public final void onHide() {
	}

	
	public final void buildControls() {
		content.setLayout(new SingleChildLayout());
		logDebug("is templ " + config.isTemplate());
		// While the task is retrieving, s stays null, so the settings panels are never built and
		// only the device table tab appears, for non-templates.
		DeviceConfig s = config.retrieving ? null : getDuplicateNameMessage();
		if (config.isTemplate())
			contentPanel = new MassConfigPanel(session, s, !isNewItem());
		else {
			contentPanel = new TemplateConfigPage(this, session, s, !isNewItem());
		}
		if (config.isTemplate()) {
			Map map = config.configMap;
		}
		treeModel = new NodeTablePanel2(config);
		treeModel.initColumns();
		ImagePanel panel2 = Forms.wrap(treeModel);
		Container c = new Container();
		c.setLayout(new FillLayout());
		c.addChild(panel2, new Constraint(new BorderInsets(0)));

		if (!config.isTemplate())
			contentPanel.addItem(c, config.getDevices().size() == 1 ? "Device" : (config.getDevices().size() + " devices"));
	if (s != null) {
		if (!s.isEmpty())
			contentPanel.mode = config.getDevices().size();
		contentPanel.buildPanels();
		if (!config.isTemplate()) {
			contentPanel.view = new FileChangesView(contentPanel.config, contentPanel.settings, config);
			contentPanel.addItem(contentPanel.view, "File Changes");
		}
		// Saved values are applied only after retrieval has ended and only when the config has a
		// radio list to receive them.
		if (config.configMap != null && !config.retrieving) {
			if (s.hasRadioList())
				contentPanel.applyValues(config.configMap);
		}
		MassConfigPanel mcp = contentPanel;
		mcp.setMode(0);
		contentPanel.refreshRows();
	}
		content.addChildDefault(contentPanel);
	}
	
	private DeviceConfig getDuplicateNameMessage() {
		// New and template tasks get a freshly built config, and other tasks return the stored
		// one. A new task with three devices yields three RadioSettings, each loaded from its
		// device node. A template yields one default RadioSettings plus the task's configMap.
		if (config.isNew() || config.isTemplate()) {
			List list = new ArrayList();
			if (config.isTemplate()) {
				RadioSettings vec = new RadioSettings();
				vec.loadDefaults();
				list.add(vec);
			} else {
				for (Iterator i = config.getDevices().iterator(); i.hasNext(); ) {
					DeviceTask tt = (DeviceTask) i.next();
					RadioSettings vec = new RadioSettings();
					vec.load(tt.node, session, 0);
					list.add(vec);
				}
			}
			DeviceConfig s = new DeviceConfig();
			s.template = config.isTemplate();
			s.setRadios(list);
			if (config.isTemplate())
				s.setMap(config.configMap);
			return s;
		}
		return config.getConfig();
	}
	
	public final void fillPanel(ButtonPanel p) {
		if (config.isNew()) {
			Button2 button = new Button2("Apply Configuration", new ApplyConfigListener(this));
			button.setStyle(1);
			p.addChildDefault(button);
			Button2 b2 = new Button2("Schedule...", new RefreshListener7(this));
			p.addChildDefault(b2);
		}
	}
	
	
	public final boolean applyConfiguration() {
		// A null result returns false before the task is touched.
		Map newValues = contentPanel.collectValues();
		if (newValues == null)
			return false;
		config.storeMap(newValues);
		config.setConfig(contentPanel.config);
		String s = contentPanel.config.script;
		if (s != null) {
			// getBytes uses the platform default charset. The bytes are encrypted in framed form
			// and kept in extraBytes.
			byte[] data = s.getBytes();
			data = IoUtil.encryptFramed(data, DecodedKeyA.getDecoded());
			config.extraBytes = data;
		}
		MainWindow.getInstance();
		MainWindow.syncTime(config);
		state = -1;
		if (contentPanel.view != null)
			contentPanel.view.refreshFiles();
		invalidateLayout();
		MainWindow.getInstance().setCollapsed(false);
		return true;
	}
	
	public final void buildSummary(DeviceTask2 item) {
		
	}

	public final void scheduleTask() {
		// Stores the task data the same way applyConfiguration does, but leaves state alone. It
		// then hands off to a schedule dialog with showSchedule cleared.
		Map newValues = contentPanel.collectValues();
		if (newValues == null)
			return;
		config.storeMap(newValues);
		config.setConfig(contentPanel.config);
		String s = contentPanel.config.script;
		if (s != null) {
			byte[] data = s.getBytes();
			data = IoUtil.encryptFramed(data, DecodedKeyA.getDecoded());
			config.extraBytes = data; 
		}
		
		Calendar now = Calendar.getInstance();
		now.roll(Calendar.MINUTE, true);
		final ScheduleDialog dlg = new ScheduleDialog(config);
		dlg.showSchedule = false;
		dlg.loadSkin();
		dlg.showWith(getRoot(), new ToggleListener(this));
	}

	public final DeviceTask2 getModel() {
		return config;
	}
	
	
	public final void setModel(DeviceTask2 item) {
		// Throws ClassCastException for any task that is not a ConfigureTask.
		this.config = (ConfigureTask) item;
	}
	
	public final boolean isScrollable() {
		return false;
	}

	
	public final void prepare() {
		
	}

	// runs the refresher once the page has been painted
	final void scheduleRefresh(Runnable refresher) {
		Widget root = getRoot();
		// Without a CanvasController root, the refresher runs at once on the calling thread.
		if (root instanceof CanvasController)
			((CanvasController) root).runLater(refresher);
		else
			refresher.run();
	}
}
