/*
 * Hosts the control panel's settings screens and switches between them. The constructor registers
 * each screen class in a ChainRegistry tree under a root entry, then opens the root screen.
 * openPanel builds a screen by reflection, and showPanel takes one the caller has already built.
 * Both wrap the screen in a new container, add a breadcrumb bar above it when the class's chain
 * has more than one entry, and then either slide from the previous container or attach directly.
 * currentPanel keeps the last container so the next switch can slide away from it.
 */
package unnamed;

import java.util.ArrayList;
import java.util.List;

public final class ControlPanelView extends StyledPanel
{
	/**
	 * Registry of screen classes; the third argument of register names the parent entry, and null
	 * marks the root.
	 */
	private ChainRegistry
		tree;
	private Container
		currentPanel;

	public ControlPanelView()
	{
		super(Color2.fromRgb(0xf7f7f7));

		tree = new ChainRegistry();

		ChainNode general = tree.register("Control Panel", ControlPanel.class, null);
		tree.register("Status", DiagnosticsPanel.class, general);
		tree.register("Server Settings", ServerSettingsPanel.class, general);
		tree.register("Monitoring Settings", MonitoringSettings.class, general);
		tree.register("Device Discovery", DeviceDiscoverySettings.class, general);
		tree.register("Mail Server", SmtpSettings.class, general);

		tree.register("Users", UserListPanel.class, general);
		tree.register("User Groups", RoleList.class, general);

		tree.register("Firmwares", FirmwareList.class, general);

		tree.register("Alerts", AlertsPanel.class, general);
		tree.register("Automation Rules", RuleTable.class, general);
		tree.register("Chart Sets", ChartSetEditor.class, general);
		// Kept so that "View Tag" can be registered one level below Configuration Tags.
		ChainNode configTags = tree.register("Configuration Tags",
				NodeTablePanel.class, general);
		tree.register("View Tag",
				NodeRestoreDialog.class, configTags);
		tree.register("Task Templates",
				TemplateListPanel.class, general);

		// Transition 0 attaches the screen without a slide. Passing this makes the reflective
		// lookup ask for a public constructor taking exactly ControlPanelView, which every screen
		// opened this way must declare.
		openPanel(ControlPanel.class, 0, this);
	}

	public final void openPanel(Class day,
			int transition, Object... params)
	{
		removeAll();
		try
		{
			Container oldPanel = currentPanel;
			Container panel = new Container();

			//Only the first parameter's type is used to find the constructor
			List<Class> ptypes = new ArrayList<>();
			// The loop runs once (i is only 0), so the constructor sought has one parameter, the
			// runtime class of params[0]. getConstructor needs an exact type match, and an empty
			// params array throws, which is wrapped as a RuntimeException below.
			for(int i = 0; i <= 0; i++)
			{
				ptypes.add(params[0].getClass());
			}

			// The new instance must be a ScreenBase, or the cast throws.
			ScreenBase current = (ScreenBase)day.getConstructor(
					ptypes.toArray(new Class[0])).newInstance(params);
			if(tree.getChain(day).size() > 1)
			{
				//Add the section bar
				panel.addFixedSpacer(0, 0);
				// The breadcrumb bar takes stretch 1; the screen goes on a new row below it with
				// stretch 3.
				BagProps gc = panel.addWrapped(buildSectionPanel(day));
				gc.stretch = 1;
				gc.priority = 1;

				gc = panel.addWrapped(current);
				gc.newRow = true;
				gc.stretch = 3;
				gc.priority = 3;
			}
			else
			{
				panel.setLayout(new SingleChildLayout());
				panel.addChildDefault(current);
			}

			// A slide needs a previous container, so with none, or with transition 0, the
			// container is attached directly. Transition 2 passes true as slideBetween's fourth
			// argument, and any other nonzero value passes false.
			if(oldPanel != null && transition != 0)
			{
				new SlideTransition().slideBetween(oldPanel, panel,
							this, transition == 2, true);
			}
			else
			{
				setLayout(new SingleChildLayout());
				addChildDefault(panel);
			}

			currentPanel = panel;
		}
		catch(Exception ex)
		{
			ex.printStackTrace();
			throw new RuntimeException(ex);
		}

		invalidateLayout();
	}

	/**
	 * Same layout and transition steps as openPanel, but for a screen the caller has built; the
	 * chain is looked up by the screen's runtime class.
	 */
	public final void showPanel(ScreenBase current, int transition)
	{
		removeAll();
		try
		{
			Container oldPanel = currentPanel;
			Container panel = new Container();
			if(tree.getChain(current.getClass()).size() > 1)
			{
				//Add the section bar
				panel.addFixedSpacer(0, 0);
				BagProps gc = panel.addWrapped(buildSectionPanel(current.getClass()));
				gc.stretch = 1;
				gc.priority = 1;

				gc = panel.addWrapped(current);
				gc.newRow = true;
				gc.stretch = 3;
				gc.priority = 3;
			}
			else
			{
				panel.setLayout(new SingleChildLayout());
				panel.addChildDefault(current);
			}

			if(oldPanel != null && transition != 0)
			{
				new SlideTransition().slideBetween(oldPanel, panel,
							this, transition == 2, true);
			}
			else
			{
				setLayout(new SingleChildLayout());
				addChildDefault(panel);
			}

			currentPanel = panel;
		}
		catch(Exception ex)
		{
			ex.printStackTrace();
			throw new RuntimeException(ex);
		}

		invalidateLayout();
	}

	/**
	 * Builds the breadcrumb: a back button, then one clickable button per chain entry from the
	 * last index down to 1, each followed by an arrow image, then entry 0 as a disabled button.
	 * For a chain of three entries the buttons read entry 2, entry 1, entry 0.
	 */
	private Container buildSectionPanel(Class clazz)
	{
		StyledPanel sectionPanel = new StyledPanel(
				Color2.fromRgb(0x2a2a2a));
		sectionPanel.setMargin(new BorderInsets(4, 2, 4, 0));
		FlowLayout lm = new FlowLayout(
				0, 7, 0, false);
		lm.setAlignVertically(true);
		sectionPanel.setLayout(lm);

		final String ARROW_NAME = "artwork/small_white_arrow_right.png";
		List<ChainNode> chain = tree.getChain(clazz);
		if(chain.size() > 0)
		{
			Button2 b;
			BackButton upb = new BackButton();
			sectionPanel.addChildDefault(upb);

			SectionSelectAction action = null;
			for(int i = chain.size() - 1; i > 0; i--)
			{
				ChainNode n = chain.get(i);
				b = new Button2(n.name);
				b.setStyle(3);
				b.setIndex(22);
				action = new SectionSelectAction(this, n);
				b.addChangeListener(action);
				sectionPanel.addChildDefault(b);
				sectionPanel.addChildDefault(new ImageFill(ARROW_NAME));
			}
			// action holds the listener from the last loop pass (entry 1), so the back button
			// reopens the entry just before entry 0; with a one-entry chain it gets no listener at
			// all.
			if(action != null) upb.addChangeListener(action);

			ChainNode n = chain.get(0);
			b = new Button2(n.name);
			b.setStyle(3);
			b.setDisabled(true);
			b.setIndex(22);
			sectionPanel.addChildDefault(b);
		}
		return sectionPanel;
	}
}
