/*
 * Task page for restoring configuration backups. setModel supplies the RestoreConfigSetup, and
 * buildControls shows a heading. layoutSummary rebuilds the summary columns with a backup date
 * column. Only new tasks get a Restore button, which starts the task.
 */
package unnamed;

public class RestoreBackupPage extends TaskPanel {

	private RestoreConfigSetup backup;
	
	public final boolean isRunnable() {
		return true;
	}

	
	public final void prepare() {
		
	}
	
	public final void buildControls() {
		if (backup.isTemplate())
			content.addLabel("Restore configuration on device(s)");
		else
			content.addLabel("Restore configuration for " + backup.getDevices().size() + " device(s)" + (backup.backupTagId != 0 ? (" from '" + session.getNode(backup.backupTagId).getName() + "' tag") : ""));
	}
	
	public final void layoutSummary() {
		summary.getColumns().clear();
		summary.initColumns();
		summary.addColumn(new Column("backupTime", "Configuration Backup Date", 145));
		summary.getColumn(2).width = 366;
	}

	public final void fillPanel(ButtonPanel p) {
		if (backup.isNew())
			p.addButton("Restore", new RestoreListener3(this));
	}
	
	public final void setModel(DeviceTask2 item) {
		this.backup = (RestoreConfigSetup) item;
	}
	
	public final DeviceTask2 getModel() {
		return backup;
	}
}
