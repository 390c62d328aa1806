/*
 * Pairs one monitored field with the combo boxes and text field that edit its access.
 */
package unnamed;

final class AccessEntry {
	MonitoredField device;
	ComboBox monitorField, controlField, adminField, userField, statusField;
	TextField roleField;
	
	public AccessEntry(MonitoredField device) {
		this.device = device;
	}
	
}
