package unnamed;

import java.util.List;

/**
 * Asks, during the setup wizard, for the SSH credentials of discovered devices the server could
 * not log in to: the credentials can be entered, the devices' default credentials tried, or the
 * authentication skipped.
 */
final class CredentialsRequestTask implements Runnable
{
    private SettingsLoginWindow window;
    private CredentialsSource source;
    private List devices;
    private List entries;
    Dialog dialog;

    CredentialsRequestTask(SettingsLoginWindow window, CredentialsSource source, List devices, List entries)
    {
        this.window = window;
        this.source = source;
        this.devices = devices;
        this.entries = entries;
    }

    @Override
    public final void run()
    {
        final SettingsLoginWindow window = this.window;
        this.dialog = new Dialog("Provide SSH Authentication Credentials");
        BagProps textProps = this.dialog.addWrapped(new TextLabel2(this.devices.size() == 1
                ? "SSH credentials are needed for 1 discovered device"
                : "SSH credentials are needed for " + this.devices.size() + " discovered devices"));
        textProps.insetBottom = 10;
        textProps.spanX = 2; // the grid starts the next row once a row reaches its last column
        window.sshUserField = new TextField();
        this.dialog.addLabeledChild("SSH User", window.sshUserField, 80);
        window.sshPasswordField = new TextField();
        window.sshPasswordField.setMasked(true);
        this.dialog.addLabeledChild("SSH Password", window.sshPasswordField, 80);
        window.sshPortField = new TextField("22");
        this.dialog.addLabeledChild("SSH Port", window.sshPortField, 80);
        window.sshOptionBox = new Checkbox("Save credentials", true);
        this.dialog.addLabeledChild("", window.sshOptionBox, 80);

        ButtonPanel buttons = new ButtonPanel(10);
        buttons.addButton("Set Credentials", new CredentialsReplyListener(this, 0));
        buttons.addButton("Use Default Credentials", new CredentialsReplyListener(this, 1));
        buttons.addButton("Skip", new CredentialsReplyListener(this, 2));
        BagProps buttonProps = this.dialog.addWrapped(buttons);
        buttonProps.newRow = true;
        buttonProps.insetTop = 10;
        this.dialog.showIn(window.mainWindow);
    }

    /**
     * Sends the answer chosen with the dialog's buttons (0 entered, 1 default credentials,
     * 2 skip) and closes the dialog unless the entered credentials are incomplete.
     */
    final void reply(int choice)
    {
        boolean done;
        if (choice == 2)
        {
            done = SettingsLoginWindow.skipAuthentication(this.window, this.source);
        }
        else
        {
            done = SettingsLoginWindow.submitCredentials(this.window, this.entries, this.source, choice == 1);
        }
        if (done)
        {
            this.dialog.close();
        }
    }
}
