package unnamed;

import org.apache.commons.codec.digest.UnixCrypt;

/**
 * "Change ..." button of a device account's password in the mass configuration: asks for the new
 * password and sets its crypt(3) hash (what the device keeps in system.cfg) on every device. The
 * administrator's new password is also kept in the configuration so the task can update the stored
 * SSH credentials.
 */
final class ChangePasswordAction implements EventListener2 {

    private MassConfigPanel owner;
    private AggregateProperty field;
    private RowPanels panels;

    ChangePasswordAction(MassConfigPanel owner, AggregateProperty field, RowPanels panels) {
        this.owner = owner;
        this.field = field;
        this.panels = panels;
    }

    @Override
    public final void actionPerformed(GenericEvent event) {
        if (event.source instanceof ChangePasswordDialog) {
            String password = ((ChangePasswordDialog) event.source).newPassword.getText();
            if (field.getKey().equals("p_users.1.password")) {
                owner.config.script = password;
            }
            owner.applyValue(field, UnixCrypt.crypt(password), panels);
            return;
        }
        ChangePasswordDialog dialog = new ChangePasswordDialog();
        dialog.addChangeListener(this);
        dialog.showIn(owner);
    }
}
