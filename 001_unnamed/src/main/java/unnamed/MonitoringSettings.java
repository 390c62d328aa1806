/*
 * Edits the monitoring part of the server settings held in access: applyEnabled lays out fields
 * from the current values, isValid checks their ranges, and save writes them back. The fields map
 * to settings as follows: server IP to publicHost, server port to secondaryPort, missed heartbeats
 * to backoffFactor, and the access point and station intervals to shortTimeout and longTimeout.
 * The login goes to adminUser and adminPassword, and the SSH port to maxRetries. save reads the
 * numeric fields with getInteger and does no checking itself.
 */
package unnamed;

public class MonitoringSettings extends ConfigForm {
	private TextField accessPointsField;
	private TextField stationsField;
	private TextField missedHeartbeatField;
	private TextField sshPortField;
	private TextField serverIpField;
	private TextField serverPortField;
	private TextField usernameField;
	private TextField passwordField;

	public MonitoringSettings() {
	}

	public MonitoringSettings(ControlPanelView parent) {
		this.parent3 = parent;
	}

	@Override
	protected final void applyEnabled(boolean enabled) {
		// Children are added in display order; in this method tag 3 goes with section headings, 1
		// with labels and 2 with input fields.
		this.contentPanel.addChild(new LabeledField("Monitoring Settings"), new ItemTag(3));
		this.contentPanel.addChild(new TextLabel2("Global Server\'s IP for Device Monitoring"), new ItemTag(1));
		// Each addField call receives the current field, the enabled flag, the stored value as
		// text and a width, and its result replaces the field.
		this.serverIpField = this.addField(this.serverIpField, Boolean.valueOf(enabled), this.access.publicHost, 180);
		this.contentPanel.addChild(this.serverIpField, new ItemTag(2));
		this.contentPanel.addChild(new TextLabel2("Global Server\'s Port for Device Monitoring"), new ItemTag(1));
		this.serverPortField = this.addField(this.serverPortField, Boolean.valueOf(enabled),
				Integer.toString(this.access.secondaryPort), 65);
		this.contentPanel.addChild(this.serverPortField, new ItemTag(2));
		this.contentPanel.addChild(new TextLabel2("Missed Heartbeat Count to Mark \"Offline\""), new ItemTag(1));
		this.missedHeartbeatField = this.addField(this.missedHeartbeatField, Boolean.valueOf(enabled),
				Integer.toString(this.access.backoffFactor), 65);
		this.contentPanel.addChild(this.missedHeartbeatField, new ItemTag(2));
		this.contentPanel.addChild(new LabeledField("Default Reporting Interval"), new ItemTag(3));
		this.contentPanel.addChild(new TextLabel2("Access Point (s)"), new ItemTag(1));
		this.accessPointsField = this.addField(this.accessPointsField, Boolean.valueOf(enabled),
				Integer.toString(this.access.shortTimeout), 65);
		this.contentPanel.addChild(this.accessPointsField, new ItemTag(2));
		this.contentPanel.addChild(new TextLabel2("Station (s)"), new ItemTag(1));
		this.stationsField = this.addField(this.stationsField, Boolean.valueOf(enabled),
				Integer.toString(this.access.longTimeout), 65);
		this.contentPanel.addChild(this.stationsField, new ItemTag(2));
		this.contentPanel.addChild(new LabeledField("Default Login Details"), new ItemTag(3));
		this.contentPanel.addChild(new TextLabel2("Username"), new ItemTag(1));
		this.usernameField = this.addField(this.usernameField, Boolean.valueOf(enabled), this.access.adminUser, 180);
		this.contentPanel.addChild(this.usernameField, new ItemTag(2));
		this.contentPanel.addChild(new TextLabel2("Password"), new ItemTag(1));
		this.passwordField = this.addField(this.passwordField, Boolean.valueOf(enabled), this.access.adminPassword, 180);
		// Masking only changes how the text is shown; save still reads the value back with
		// getText.
		this.passwordField.setMasked(true);
		this.contentPanel.addChild(this.passwordField, new ItemTag(2));
		this.contentPanel.addChild(new TextLabel2("SSH Port"), new ItemTag(1));
		// A port of 0 means none is set and the field stays empty
		int i = this.access.maxRetries;
		this.sshPortField = this.addField(this.sshPortField, Boolean.valueOf(enabled), i > 0 ? Integer.toString(
				this.access.maxRetries) : null, 65);
		this.contentPanel.addChild(this.sshPortField, new ItemTag(2));
	}

	@Override
	protected final Boolean isValid() {
		// The checks run in this order and the && chain stops at the first false result: both
		// intervals 1 to 36000, missed heartbeats 0 to 1000, the server IP, the server port 8192
		// to 65535, then the SSH port. A blank SSH port passes without the integer check. A server
		// port of 8080, for example, fails the 8192 lower bound, and the SSH port is then never
		// checked.
		return Boolean.valueOf(this.validateInt(this.accessPointsField, Integer.valueOf(1), Integer.valueOf(36000))
				&& this.validateInt(this.stationsField, Integer.valueOf(1), Integer.valueOf(36000))
				&& this.validateInt(this.missedHeartbeatField, Integer.valueOf(0), Integer.valueOf(1000))
				&& this.validateIp(this.serverIpField, false)
				&& this.validateInt(this.serverPortField, Integer.valueOf(8192), Integer.valueOf(65535))
				&& (this.sshPortField.isBlank()
						|| this.validateInt(this.sshPortField, Integer.valueOf(1), Integer.valueOf(65535))));
	}

	@Override
	protected final void save() {
		this.access.shortTimeout = this.accessPointsField.getInteger();
		this.access.longTimeout = this.stationsField.getInteger();
		this.access.backoffFactor = this.missedHeartbeatField.getInteger();
		// A blank SSH port is stored as 0, which applyEnabled later shows as an empty field, while
		// an entered 22 is stored as 22.
		int i = 0;
		if (!this.sshPortField.isBlank())
			i = this.sshPortField.getInteger();
		this.access.maxRetries = i;
		this.access.publicHost = this.serverIpField.getText();
		this.access.secondaryPort = this.serverPortField.getInteger();
		this.access.adminUser = this.usernameField.getText();
		this.access.adminPassword = this.passwordField.getText();
	}
}
