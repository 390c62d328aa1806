/*
 * Builds the dialog that asks for SSH credentials for the devices in a CredentialsSource. loadSkin
 * flags each device listed as failed, wraps the ordinary devices and then the failed ones into
 * DeviceSettings rows, and hands those rows to an SshCredentialsDialog table. The validate button
 * runs ValidateCredentialsListener and the second button runs SaveCredentialsListener; both read
 * source and deviceTable back from this dialog.
 */
package unnamed;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

public final class CredentialsDialog extends Dialog {
    CredentialsSource source;
    SshCredentialsDialog deviceTable;
    private DeviceManager context;

    public CredentialsDialog(CredentialsSource input) {
        super("Provide SSH Authentication Credentials");
        this.source = input;
        context = MainWindow.getContext();
    }

    /**
     * Each element must be a Device or the cast fails; it is wrapped in a DeviceEntry bound to the
     * context taken at construction, then in a DeviceSettings row, keeping input order.
     */
    private List toEntries(List listPart) {
        List entries = new ArrayList();
        Iterator iter = listPart.iterator();
        while (iter.hasNext()) {
            entries.add(new DeviceSettings(new DeviceEntry((Device) iter.next(), context)));
        }
        return entries;
    }

    @Override
    protected void loadSkin() {
        super.loadSkin();
        addSpacerBetween(new BorderInsets(0,0,0,0), new BorderInsets(0));
        // Failed devices get authFailed set before any row is built from them.
        for (Iterator i = source.failedDevices.iterator(); i.hasNext();) {
            Device d = (Device) i.next();
            d.authFailed = true;
        }
        DeviceManager ctx = MainWindow.getContext();
        List entries = new ArrayList();
        // Rows for ordinary devices come first, failed devices after them.
        entries.addAll(toEntries(source.devices));
        entries.addAll(toEntries(source.failedDevices));

        deviceTable = new SshCredentialsDialog();
        Button2 validateButton = new Button2(source.label, new ValidateCredentialsListener(this));
        validateButton.setStyle(1);
        ButtonPanel bottomButtons = new ButtonPanel();
        bottomButtons.addChildDefault(validateButton);
        bottomButtons.addButton(source.description, new SaveCredentialsListener(this));

        BagProps deviceTableLayout = this.addWrapped(deviceTable);
        deviceTableLayout.newRow = true;
        deviceTableLayout.stretch = 3;
        deviceTableLayout.priority = 3;

        BagProps bottomButtonsLayout = addWrapped(bottomButtons);
        bottomButtonsLayout.newRow = true;
        bottomButtonsLayout.stretch = 1;

        deviceTable.setup(ctx,
            (ArrayList)entries,
            "Tip: Select one or more devices, enter their credentials and \"click set credentials\" button. If you do not wish to monitor selected devices click \"ignore selected devices\" button.",
                true);

        deviceTable.usernameField.requestFocus();
        // The validate button is registered as activate listener on the username, password, save
        // and port fields, so activating any of them goes through the same validation as pressing
        // the button.
        deviceTable.usernameField.addActivateListener(validateButton);
        deviceTable.passwordField.addActivateListener(validateButton);
        deviceTable.saveCheckbox.addActivateListener(validateButton);
        deviceTable.portField.addActivateListener(validateButton);
    }

    @Override
    public final Dialog showIn(Widget c) {
        // Attaches with a fixed 975 by 400 size.
        return super.attachTo(c, 975, 400);
    }
}
