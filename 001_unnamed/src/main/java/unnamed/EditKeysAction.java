package unnamed;

import java.util.List;

/**
 * "Edit" button of the SSH authorized keys in the mass configuration: asks for the key slots
 * (p_sshd.auth.key.1 .. 5) one after another, each as an authorized_keys line "type value comment";
 * "none" removes the key, Cancel stops.
 */
final class EditKeysAction implements EventListener2 {

    private MassConfigPanel owner;
    private AggregateProperty field;
    private int slot;

    EditKeysAction(MassConfigPanel owner, AggregateProperty field) {
        this.owner = owner;
        this.field = field;
    }

    @Override
    public final void actionPerformed(GenericEvent event) {
        if (event.source instanceof TextInputDialog) {
            applyKey(((TextInputDialog) event.source).getText());
            slot++;
        } else {
            slot = 0;
        }
        if (slot < SshAuthKeySetting.KEY_NAMES.length) {
            new TextInputDialog(field.getTitle(), "Key " + (slot + 1), "Next", currentLine(), this).showIn(owner);
        }
    }

    private String currentLine() {
        AggregateProperty key = owner.config.findProperty(SshAuthKeySetting.KEY_NAMES[slot]);
        if (key == null || key.getValueState() != 1 || RadioConfigHelper.isBlank(key.getValue())) {
            return "none";
        }
        List f = SshAuthKeySetting.splitFields(key.getValue());
        return (f.get(1) + " " + (f.size() > 3 ? f.get(3) : "") + " " + (f.size() > 2 ? f.get(2) : "")).trim();
    }

    private void applyKey(String line) {
        AggregateProperty key = owner.config.findProperty(SshAuthKeySetting.KEY_NAMES[slot]);
        if (key != null) {
            String[] parts = line.trim().split("\\s+", 3);
            String value = parts.length >= 2 ? "enabled|" + parts[0] + "|" + (parts.length > 2 ? parts[2] : "-") + "|" + parts[1] : "";
            owner.applyValue(key, value, null);
        }
    }
}
