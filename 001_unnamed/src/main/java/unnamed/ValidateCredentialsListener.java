/*
 * Validates the credentials table and, when selected devices still lack usable credentials, asks
 * whether to skip them before finishing through SkipCredentialsListener.
 */
package unnamed;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

final class ValidateCredentialsListener implements EventListener2 {
    private CredentialsDialog dialog;

    ValidateCredentialsListener(CredentialsDialog dialog) {
        this.dialog = dialog;
    }

    @Override
    public void actionPerformed(GenericEvent e) {
        CredentialsDialog param = dialog;
        MainWindow.getInstance().scheduleUpdate();
        SshCredentialsDialog table = param.deviceTable;
        final CredentialsDialog dialog = param;
        EventListener2 actionListener = new SkipCredentialsListener(dialog);
        List msg = new ArrayList();
        // validateAndApply() runs only when the selection sizes match and the table is not
        // confirming; processing goes on if any of the three conditions holds.
        if (table.selectedList.size() != table.devices.getSelectedItems().size()
            || table.confirming
            || table.validateAndApply()) {

            Iterator iterator = table.selectedList.iterator();
            DeviceSettings entry;
            while (iterator.hasNext()) {
                entry = (DeviceSettings) iterator.next();
                // Ignored devices are never reported as missing credentials.
                if (entry.ignoreDevice) continue;
                DeviceEntry device = entry.device;
                device.ensureLoaded();
                boolean passed = false;
                // A device passes only when its auth has not failed and both username and password
                // are set.
                if (!device.authFailed && device.username != null && device.password != null) {
                    passed = true;
                }
                if (!passed)
                    msg.add(entry);
            }

            // One failing device is named, several are counted, as in "... for 3 devices"; the
            // answer goes to MarkDevicesListener with the failing rows and the skip listener.
            if (msg.size() != 0) {
                String message = "SSH credentials are not entered for ";
                if (msg.size() == 1) {
                    message += " device " + ((DeviceSettings) msg.get(0)).device.device.getName();
                } else {
                    message += msg.size() + " devices";
                }

                Dialog.showConfirm(
                    message,
                        "Skip credentials entry and proceed",
                        "Enter credentials",
                        table,
                        new MarkDevicesListener(table, msg, actionListener));
            } else {
                // With nothing missing, the skip step runs at once; its handler ignores the event,
                // so null is accepted.
                actionListener.actionPerformed(null);
            }
        }
    }
}
