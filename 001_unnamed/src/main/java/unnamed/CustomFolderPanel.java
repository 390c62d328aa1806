package unnamed;

import java.util.List;

/**
 * A folder of the tree made by a user: its name.
 */
public class CustomFolderPanel extends WizardPanel {

    private CustomFolder folder;
    private TextField nameField;

    @Override
    public final void setItems(List items) {
        folder = (CustomFolder) items.get(0);
    }

    @Override
    public final List getItems() {
        return folder.getContents();
    }

    @Override
    public final void buildControls() {
        nameField = addLabeledField("Folder Name", folder.getName(), 250);
    }

    @Override
    public final void fillPanel(ButtonPanel buttonPanel) {
    }

    @Override
    public final boolean isRunnable() {
        if (!validateRequired(nameField)) {
            Dialog.showMessage(errorMessage, "Error", this, null);
            return false;
        }
        return true;
    }

    @Override
    public final void prepare() {
        folder.setName(nameField.getText().trim());
    }
}
