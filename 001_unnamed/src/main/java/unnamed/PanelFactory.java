/*
 * Maps a tree node to the wizard panel that edits it, using a flat table of class pairs;
 * createPanel builds that panel and hasPanel reports whether createPanel would return one. Device
 * instances, subclasses included, are handled before the table and get a tabbed device panel bound
 * to the session. Every other node needs an exact class match in the table, and its panel is then
 * created by reflection through a no-argument constructor.
 */
package unnamed;

public final class PanelFactory {

    // pairs of item class followed by the panel class that edits it
    private static final Class panelClasses[] = {
        unnamed.Device.class, unnamed.DevicePanel.class, unnamed.CustomFolder.class, unnamed.CustomFolderPanel.class, unnamed.FirmwareUpdateTask.class, unnamed.FirmwareUpgradePage.class, unnamed.ReportingSetup.class, unnamed.ReportingSetupPanel.class, unnamed.RebootTask.class, unnamed.RebootPanel.class, unnamed.ConfigureTask.class, unnamed.ConfigurePage.class, 
        unnamed.AddManualDeviceTask.class, unnamed.SshSettingsPanel.class, unnamed.DiscoveryTask.class, unnamed.DiscoveryPanel.class, unnamed.ChartedFieldSet.class, unnamed.ChartedFieldSetPanel.class, unnamed.DevicesGroup.class, unnamed.GroupEditor.class, unnamed.Rule.class, unnamed.RulePanel.class, unnamed.StartMonitoringTask.class, unnamed.StartMonitoringPanel.class, 
        unnamed.StopMonitoringTask.class, unnamed.StopMonitoringPanel.class, unnamed.EmailNotification.class, unnamed.EmailNotificationPanel.class, unnamed.ServerSettings.class, unnamed.ServerSettingsPanel2.class, unnamed.User.class, unnamed.UserEditPanel.class, unnamed.Alert.class, unnamed.ItemRecordPanel.class, 
        unnamed.Firmware.class, unnamed.FirmwareInfoPanel.class, unnamed.PingTask.class, unnamed.PingPanel.class, unnamed.SpeedTest.class, unnamed.SpeedTestPanel.class, unnamed.SimulationSetup.class, unnamed.SimulationPage.class, unnamed.Backup.class, unnamed.BackupPanel.class, 
        unnamed.RestoreConfigSetup.class, unnamed.RestoreBackupPage.class, unnamed.UserRole.class, unnamed.RoleEditorPage.class, unnamed.ServerIpUpdateTask.class, unnamed.ServerAddressPage.class, unnamed.UploadConfigTask.class, unnamed.UploadEditConfigPage.class, 
        unnamed.ReconnectTask.class, unnamed.ReconnectPanel.class
    };

    public static WizardPanel createPanel(Node2 node, DeviceManager session) {
        Class nodeClass = node.getClass();
        // Checked first, so the Device/DevicePanel pair in the table is never reached for a Device
        // node.
        if(Device.class.isInstance(node)) {
            return new DevicePanelTabs(session);
        }
        // 54 is the table's length; stepping by 2 reads each item class at an even index and its
        // panel class right after it. Exact equality means a subclass of a listed class gets no
        // panel here.
        for(int i = 0; i < 54; i += 2) {
            if(panelClasses[i].equals(nodeClass))
                try {
                    // Any failure of reflective construction is printed and rethrown unchecked; a
                    // node with no entry falls through to null.
                    return(WizardPanel) panelClasses[i + 1].newInstance();
                } catch(Throwable e) {
                    e.printStackTrace();
                    throw new RuntimeException(e);
                }
        }
        return null;
    }

    // Whether createPanel has a panel for the node (its menu offers "Edit" then).
    public static boolean hasPanel(Node2 node) {
        for(int i = 0; i < panelClasses.length; i += 2) {
            if(panelClasses[i].equals(node.getClass()))
                return true;
        }
        // Tested after the table, yet the answer matches createPanel's Device-first check either
        // way.
        return Device.class.isInstance(node);
    }
    
}
