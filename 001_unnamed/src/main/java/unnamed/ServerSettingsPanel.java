/*
 * Server settings form built on ConfigForm, reading values from and writing them back to the
 * shared access object. applyEnabled lays out the rows and isValid checks the inputs. save copies
 * them into access, and onLoaded compares cached port values with the reloaded ones. The input
 * widgets are kept in fields and reused across rebuilds, so text typed before a mode switch is
 * passed back in to addField instead of being thrown away.
 */
package unnamed;

import java.util.List;
import java.util.StringTokenizer;

public class ServerSettingsPanel extends ConfigForm {
	
	private TextField reportingPortField;
	private TextField managementPortField;
	private TextField ipListField;
	private ComboBox ipModeChoice;
	/**
	 * reportingPort and managementPort are the port values last seen in access. Zero means not yet
	 * taken; applyEnabled fills them and onLoaded updates them.
	 */
	private int reportingPort;
	private int managementPort;
	private TextField devicesIntervalField;
	private TextField rulesIntervalField;
	private TextField deviceStatusIntervalField;
	private TextField statsPeriodField;
	private TextField maxTunnelsField;
	private TextField maxSshField;
	private Checkbox apiAccessBox;
	
	public ServerSettingsPanel() {}

    public ServerSettingsPanel(ControlPanelView panel) {
        this.parent3 = panel;
    }
	
	@Override
	protected final void applyEnabled(boolean refresh) {
		
		// These copies are taken only once, so that onLoaded can later detect a change in the
		// loaded values.
		if (reportingPort == 0) reportingPort = access.reportingPort;
		if (managementPort == 0) managementPort = access.clientPort;
		
		this.contentPanel.addChild(new LabeledField("Server Bindings"), new ItemTag(3));
		
		this.contentPanel.addChild(new TextLabel2("Listen On"), new ItemTag(1));
		
		// The combo is created only on the first build or on refresh, so its selection survives
		// the rebuild triggered by ServerIpModeListener. Value 0 means all IPs and 1 means
		// specified IPs. It starts at 1 when access has listen addresses.
		if (refresh || ipModeChoice == null) {
			ipModeChoice = new ComboBox(new String[] { "All Server IPs", "Specified IPs"}, new Object[] {0, 1});
			ipModeChoice.setDisabled(readOnly);		
			ipModeChoice.selectByValue(access.hasListenAddresses() ? 1 : 0);
			ipModeChoice.addChangeListener(new ServerIpModeListener(this));
		}
		this.contentPanel.addChild(ipModeChoice, new ItemTag(2));
		
		if (ipModeChoice.getSelectedInteger() == 1) {
			this.contentPanel.addChild(new TextLabel2("IP list (comma separated)"), new ItemTag(1));
			StringBuilder ipList = new StringBuilder();
			for (String ip : (List<String>) access.listenAddresses) {
				if (ipList.length() != 0) {
					ipList.append(", ");
				}
				ipList.append(ip);
			}
			ipListField = addField(ipListField, refresh, ipList.toString(), 185);
			this.contentPanel.addChild(ipListField, new ItemTag(2));
		}
		
		this.contentPanel.addChild(new TextLabel2("Reporting Port"), new ItemTag(1));
		reportingPortField = this.addField(reportingPortField, refresh, 
				Integer.toString(access.reportingPort), 65);
		// The management port field is created here but placed after its own label further down.
		managementPortField = this.addField(managementPortField, refresh, 
				Integer.toString(access.clientPort), 65);
		this.contentPanel.addChild(reportingPortField, new ItemTag(2));
		
		this.contentPanel.addChild(new TextLabel2("Management Port"), new ItemTag(1));
		this.contentPanel.addChild(managementPortField, new ItemTag(2));
		
		if (MainWindow.webPageEnabled) {
			// The checkbox starts checked when isCompressionEnabled() returns false. An existing
			// box is re-set only on refresh, and each call adds another CancelListener to it.
			boolean apiEnabled = access.isCompressionEnabled();
			
	    	this.contentPanel.addChild(new TextLabel2(""), new ItemTag(1));
	    	if (apiAccessBox == null) {
	    		apiAccessBox = new Checkbox("Enable access via API", !apiEnabled);
	    	} else if (refresh) {
	    		apiAccessBox.setChecked(!apiEnabled);
	    	}
	    	apiAccessBox.addChangeListener(new CancelListener(this));
	    	this.contentPanel.addChild(apiAccessBox, new ItemTag(1));

		}
		
		this.contentPanel.addChild(new LabeledField("Performance Settings"), new ItemTag(3));
		
		this.contentPanel.addChild(new TextLabel2("Device Groups Evaluation Interval (s)"), new ItemTag(1));
		devicesIntervalField = this.addField(devicesIntervalField, refresh, 
				Integer.toString(this.access.groupEvalInterval), 65);
		this.contentPanel.addChild(devicesIntervalField, new ItemTag(2));
		
		this.contentPanel.addChild(new TextLabel2("Rules Evaluation Interval (s)"), new ItemTag(1));
		rulesIntervalField = this.addField(rulesIntervalField, refresh, 
				Integer.toString(this.access.rulesEvalInterval), 65);
		this.contentPanel.addChild(rulesIntervalField, new ItemTag(2));
		
		this.contentPanel.addChild(new TextLabel2("Device Status Evaluation Interval (s)"), new ItemTag(1));
		deviceStatusIntervalField = this.addField(deviceStatusIntervalField, refresh, 
				Integer.toString(this.access.statusEvalInterval), 65);
		this.contentPanel.addChild(deviceStatusIntervalField, new ItemTag(2));
		
		this.contentPanel.addChild(new TextLabel2("Statistics Redistribution Period (ms)"), new ItemTag(1));
		statsPeriodField = this.addField(statsPeriodField, refresh, 
				Integer.toString(this.access.statsRedistPeriod), 65);
		this.contentPanel.addChild(statsPeriodField, new ItemTag(2));
		
		this.contentPanel.addChild(new TextLabel2("Maximum Number of Tunnels On NAT-Gateway Device"), new ItemTag(1));
		this.maxTunnelsField = addField(maxTunnelsField, refresh, 
				Integer.toString(this.access.maxTunnels), 65);
		this.contentPanel.addChild(maxTunnelsField, new ItemTag(2));

		this.contentPanel.addChild(new TextLabel2("Maximum Number of Concurrent SSH Connections"), new ItemTag(1));
		this.maxSshField = addField(maxSshField, refresh, 
				Integer.toString(this.access.maxSshConnections), 65);
		this.contentPanel.addChild(maxSshField, new ItemTag(2));		
		
		this.contentPanel.addChild(new LabeledField("Stored Device Access Credentials"), new ItemTag(3));
		this.contentPanel.addChild(new TextLabel2(""), new ItemTag(1));

		// The button is disabled in read-only mode. Clicking it only opens a confirmation through
		// RemoveCredentialsListener.
		Button2 removeCredentialsButton = new Button2("Remove Stored Credentials");
		removeCredentialsButton.setMargin(250);
		contentPanel.addChild(removeCredentialsButton, new ItemTag(2));
		removeCredentialsButton.setDisabled(readOnly);
		
		removeCredentialsButton.addChangeListener(new RemoveCredentialsListener(this));
	}
	
	@Override
	protected final Boolean isValid() {
		
		if (ipModeChoice.getSelectedInteger() != 0) {
			
			StringTokenizer st = new StringTokenizer(ipListField.getText(), ",");
			int n = 0;
			while (st.hasMoreTokens()) {
				String ip = st.nextToken().trim();
				if (IpAddressUtils.validateIpAddress(ip) != null) {
					errorMessage = "Invalid server ip: " + ip;
					return false;
				}
				n++;
			}
			
			if (n == 0) {
				errorMessage = "Please, enter at least one server IP";
				return false;
			}
		}
		
		// The && chain stops at the first failing field, so only one error is reported. The limits
		// are: ports 8192 to 65535, the three intervals 1 to 3600 s, statistics 100 to 10000 ms,
		// tunnels 1 to 200, SSH 1 to 10000.
		return
		validateInt(reportingPortField, 8192, 65535) &&
		validateInt(managementPortField, 8192, 65535) &&
		validateInt(devicesIntervalField, 1, 3600) &&
		validateInt(rulesIntervalField, 1, 3600) &&
		validateInt(deviceStatusIntervalField, 1, 3600) &&
		validateInt(statsPeriodField, 100, 10000) &&
		validateInt(maxTunnelsField, 1, 200) &&
		validateInt(maxSshField, 1, 10000);

		
	}
	
	@Override
	protected final void save() {
		
		// getInteger relies on the text having passed isValid first.
		access.reportingPort = reportingPortField.getInteger();
		access.clientPort = managementPortField.getInteger();
		
		// The list is cleared before refilling, so saving with "All Server IPs" leaves it empty
		// and mode 1 replaces it rather than appending.
		access.listenAddresses.clear();
		if (ipModeChoice.getSelectedInteger() == 1) {
			StringTokenizer st = new StringTokenizer(this.ipListField.getText(), ",");
			while (st.hasMoreTokens()) {
				String ip = st.nextToken().trim();
				access.listenAddresses.add(ip);
			}
		}

		// apiAccessBox exists only when applyEnabled ran with the web page enabled, which is the
		// same condition checked here.
		if (MainWindow.webPageEnabled) {
			// flag bit 0x800 is set while the API checkbox is unchecked
			boolean apiEnabled = !apiAccessBox.isChecked();
			if (apiEnabled) {
				access.flags |= 0x800;
	    	} else {
	    		access.flags &= ~0x800;
	    	}
		}		
		
		access.groupEvalInterval = devicesIntervalField.getInteger();
		access.rulesEvalInterval = rulesIntervalField.getInteger();
		access.statusEvalInterval = deviceStatusIntervalField.getInteger();
		access.statsRedistPeriod = statsPeriodField.getInteger();
		access.maxTunnels = maxTunnelsField.getInteger();
		access.maxSshConnections = maxSshField.getInteger();
	}
	
	@Override
	protected final void onLoaded() {

		// The message appears only when the management port differs. Updating both cached ports
		// afterwards keeps it from repeating for the same change.
		if (reportingPort != access.reportingPort || managementPort != access.clientPort) {
			if (managementPort != access.clientPort) {
				Dialog.showMessage("Server's management port has been changed. Upon next " +
						"login, please, specify new port for the \"Server\" field in the from of \"address:port\"", "Information", this);
			}
			reportingPort = access.reportingPort;
			managementPort = access.clientPort;
		}
		
	}

}
