package unnamed;

public final class PanelFactory {

    // pairs of item class followed by the panel class that edits it
    private static final Class panelClasses[] = {
        unnamed.Device.class, unnamed.DevicePanel.class, unnamed.CustomFolder.class, unnamed.CustomFolderPanel.class, unnamed.FirmwareUpdateTask.class, unnamed.FirmwareUpdatePanel.class, unnamed.ReportingSetup.class, unnamed.ReportingSetupPanel.class, unnamed.RebootTask.class, unnamed.RebootPanel.class, unnamed.ConfigureTask.class, unnamed.ConfigurePanel.class, 
        unnamed.AddManualDeviceTask.class, unnamed.AddManualDevicePanel.class, unnamed.DiscoveryTask.class, unnamed.DiscoveryPanel.class, unnamed.ChartedFieldSet.class, unnamed.ChartedFieldSetPanel.class, unnamed.DevicesGroup.class, unnamed.DevicesGroupPanel.class, unnamed.Rule.class, unnamed.RulePanel.class, unnamed.StartMonitoringTask.class, unnamed.StartMonitoringPanel.class, 
        unnamed.StopMonitoringTask.class, unnamed.StopMonitoringPanel.class, unnamed.EmailNotification.class, unnamed.EmailNotificationPanel.class, unnamed.ServerSettings.class, unnamed.ServerSettingsPanel.class, unnamed.User.class, unnamed.UserPanel.class, unnamed.Alert.class, unnamed.ItemRecordPanel.class, 
        unnamed.Firmware.class, unnamed.FirmwarePanel.class, unnamed.PingTask.class, unnamed.PingPanel.class, unnamed.SpeedTest.class, unnamed.SpeedTestPanel.class, unnamed.SimulationSetup.class, unnamed.SimulationSetupPanel.class, unnamed.Backup.class, unnamed.BackupPanel.class, 
        unnamed.RestoreConfigSetup.class, unnamed.RestoreConfigPanel.class, unnamed.UserRole.class, unnamed.UserRolePanel.class, unnamed.ServerIpUpdateTask.class, unnamed.ServerIpUpdatePanel.class, unnamed.UploadConfigTask.class, unnamed.UploadConfigPanel.class, 
        unnamed.ReconnectTask.class, unnamed.ReconnectPanel.class
    };

    public static WizardPanel createPanel(Node2 node, DeviceManager session) {
        Class nodeClass = node.getClass();
        if(Device.class.isInstance(node)) {
            return new DevicePanelTabs(session);
        }
        for(int i = 0; i < 54; i += 2) {
            if(panelClasses[i].equals(nodeClass))
                try {
                    return(WizardPanel) panelClasses[i + 1].newInstance();
                } catch(Throwable e) {
                    e.printStackTrace();
                    throw new RuntimeException(e);
                }
        }
        return null;
    }
    
}
