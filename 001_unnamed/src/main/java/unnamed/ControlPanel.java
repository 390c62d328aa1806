/*
 * Main settings menu. It builds one wrapped button for each server area, and each button has an
 * action that asks the model to open that area's panel. Every entry follows the same steps: make
 * the button, set its icon, attach its action, then wrap it with createItem together with a
 * one-line description. The actions read model only when clicked, so model must be set before any
 * button fires.
 */
package unnamed;

public class ControlPanel extends ScreenBase
{
	/**
	 * Passed to FlowLayout twice as spacing values.
	 */
	private int margin = 4;
	/**
	 * Space between icon and label on each menu button.
	 */
	private int gap = 7;
	private Color2 textColor = Color2.DARK_GRAY;
	/**
	 * Shared with the action classes, which call openPanel on it. It stays null after the
	 * no-argument constructor.
	 */
	protected ControlPanelView model;
	
	public ControlPanel()
	{
		ControlPanel panel = this;
		// The layout is set before children are added, so every item below is laid out by it.
		panel.setLayout(new FlowLayout(0, panel.margin, panel.margin, true));
		Button2 serverInfoButton;
		serverInfoButton = new Button2("Server Information");
		serverInfoButton.setIcon("artwork/cpanel-server-information-icon.png");
		serverInfoButton.addChangeListener(new ServerInfoAction(panel));
		panel.addChildDefault(panel.createItem(serverInfoButton, "View server information"));
		Button2 serverSettingsButton;
		serverSettingsButton = new Button2("Server Settings");
		serverSettingsButton.setIcon("artwork/cpanel-server-settings-icon.png");
		serverSettingsButton.addChangeListener(new ServerSettingsAction(panel));
		panel.addChildDefault(panel.createItem(serverSettingsButton, "Server related settings"));
		Button2 discoveryButton;
		discoveryButton = new Button2("Device Discovery");
		discoveryButton.setIcon("artwork/cpanel-discover-icon.png");
		discoveryButton.addChangeListener(new DeviceDiscoveryAction(panel));
		panel.addChildDefault(panel.createItem(discoveryButton, "Configure discovery settings"));
		Button2 mailServerButton;
		mailServerButton = new Button2("Mail Server");
		mailServerButton.setIcon("artwork/cpanel-smtp-icon.png");
		mailServerButton.addChangeListener(new MailServerAction(panel));
		panel.addChildDefault(panel.createItem(mailServerButton, "Configure and test SMTP settings"));
		Button2 monitoringButton;
		monitoringButton = new Button2("Monitoring Settings");
		monitoringButton.setIcon("artwork/cpanel-status-icon.png");
		monitoringButton.addChangeListener(new MonitoringSettingsAction(panel));
		panel.addChildDefault(panel.createItem(monitoringButton, "Device monitoring and reporting settings"));
		Button2 usersButton;
		usersButton = new Button2("Users");
		usersButton.setIcon("artwork/cpanel-users-icon.png");
		usersButton.addChangeListener(new UsersAction(panel));
		panel.addChildDefault(panel.createItem(usersButton, "Add or remove user accounts"));
		Button2 userRolesButton;
		userRolesButton = new Button2("User Roles");
		userRolesButton.setIcon("artwork/cpanel-user-groups-icon.png");
		userRolesButton.addChangeListener(new UserRolesAction(panel));
		panel.addChildDefault(panel.createItem(userRolesButton, "Manage user roles and permissions"));
		Button2 firmwaresButton;
		firmwaresButton = new Button2("Firmwares");
		firmwaresButton.setIcon("artwork/cpanel-firmwares-icon.png");
		firmwaresButton.addChangeListener(new FirmwaresAction(panel));
		panel.addChildDefault(panel.createItem(firmwaresButton, "Add or remove firmwares"));
		Button2 automationButton;
		automationButton = new Button2("Automation Rules");
		automationButton.setIcon("artwork/cpanel-automation-icon.png");
		automationButton.addChangeListener(new AutomationRulesAction(panel));
		panel.addChildDefault(panel.createItem(automationButton, "Configure automation rules"));
		Button2 chartSetsButton;
		chartSetsButton = new Button2("Chart Sets");
		chartSetsButton.setIcon("artwork/cpanel-charts-icon.png");
		chartSetsButton.addChangeListener(new ChartSetsAction(panel));
		panel.addChildDefault(panel.createItem(chartSetsButton, "Add or remove chart sets"));
		Button2 configTagsButton;
		configTagsButton = new Button2("Configuration Tags");
		configTagsButton.setIcon("artwork/cpanel-tags-icon.png");
		configTagsButton.addChangeListener(new ConfigTagsAction(panel));
		panel.addChildDefault(panel.createItem(configTagsButton, "View or remove configuration tags"));
	}
	
	/**
	 * Runs the full menu build first and only then stores model. This works because the actions
	 * read model when clicked, not when built.
	 */
	public ControlPanel(ControlPanelView model)
	{
		this();
		this.model = model;
	}
    
    public final BorderInsets getInsets()
    {
    	// Returns a new BorderInsets of 12 on each call.
    	return new BorderInsets(12);
    }
	
	/**
	 * Styles a menu button the same way each time and wraps it in a MenuItemWidget with its
	 * description.
	 */
	private Widget createItem(Button2 button, String description)
	{
		button.setIconAlign(0);
		button.setColor(textColor);
		button.setGap(gap);
		// All four skins use one transparent image, so the button draws no state background of its
		// own. MenuItemWidget swaps its artwork on hover or press instead.
		String placeholder = "artwork/ubntnew_transparent_placeholder_9.png";
		button.setNormalSkin(placeholder);
		button.setDisabledSkin(placeholder);
		button.setHighlightSkin(placeholder);
		button.setPressedSkin(placeholder);
		return new MenuItemWidget(this, button, description);
	}
}
