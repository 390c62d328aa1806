package unnamed;

/**
 * Page of an e-mail notification task (usually a template run by a rule): sender, recipients and
 * the subject prefix (a rule's mail is titled with it, the rule and the device).
 */
public class EmailNotificationPanel extends TaskPanel {

    private EmailNotification mail;

    private TextField fromField;
    private TextField toField;
    private TextField subjectField;

    public final void setModel(DeviceTask2 task) {
        mail = (EmailNotification) task;
    }

    public final DeviceTask2 getModel() {
        return mail;
    }

    public final void buildControls() {
        boolean editable = mail.isNew() || editing;
        fromField = addLabeledField("From", mail.fromAddress, 300);
        toField = addLabeledField("To", mail.toAddress, 300);
        subjectField = addLabeledField("Subject Prefix", mail.subjectPrefix, 300);
        fromField.setDisabled(!editable);
        toField.setDisabled(!editable);
        subjectField.setDisabled(!editable);
    }

    public final void fillPanel(ButtonPanel buttonPanel) {
        if (mail.isNew() && !mail.isTemplate()) {
            buttonPanel.addButton("Send", new StartTaskListener(this));
        }
    }

    // sender, recipients and subject prefix are required, the addresses must look like ones
    public final boolean isRunnable() {
        if (!validateEmail(toField) || !validateEmail(fromField) || !validateRequired(subjectField)) {
            Dialog.showMessage(errorMessage, "Error", this, null);
            return false;
        }
        return true;
    }

    public final void prepare() {
        mail.fromAddress = fromField.getText().trim();
        mail.toAddress = toField.getText().trim();
        mail.subjectPrefix = subjectField.getText();
    }
}
