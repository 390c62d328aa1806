package unnamed;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

/**
 * Editor page of an automation rule: its name, whether it is active, the trigger expression, when it
 * fires again while a device keeps matching, the level of the alert it raises and the task templates
 * (e.g. an e-mail notification) it runs on the device it fired on.
 */
public final class RulePanel extends WizardPanel {
	private Rule rule;
	private TextField nameField;
	private ComboBox activeCombo;
	private TriggerRuleEditor triggerEditor;
	private ComboBox triggerTypeCombo;
	private TextField intervalField;
	private ComboBox levelCombo;
	private List templates;
	private List actionBoxes = new ArrayList();

	@Override
	public final void setItems(List list) {
		rule = (Rule) list.get(0);
	}

	@Override
	public final List getItems() {
		return rule.getContents();
	}

	private void addRow(String label, Widget widget) {
		BagProps props = content.addLabel(label);
		props.newRow = true;
		props.anchor = 1;
		props = content.addWrapped(widget);
		props.anchor = 2;
	}

	@Override
	public final void buildControls() {
		nameField = addLabeledField("Rule Name", rule.name);
		activeCombo = new ComboBox(new String[] { "Yes", "No" }, new Object[] { Boolean.TRUE, Boolean.FALSE });
		activeCombo.selectByValue(Boolean.valueOf(rule.active));
		activeCombo.setDisabled(!editing);
		addRow("Is Active", activeCombo);
		triggerEditor = new TriggerRuleEditor();
		triggerEditor.setDisabled(!editing);
		triggerEditor.setRoot(rule.trigger != null ? rule.trigger : triggerEditor.getRoot2());
		addRow("Trigger Expression", triggerEditor);
		triggerEditor.buildUi();
		triggerTypeCombo = new ComboBox(Rule.TRIGGER_NAMES, Rule.TRIGGER_VALUES);
		triggerTypeCombo.selectByValue(Integer.valueOf(rule.triggerType));
		triggerTypeCombo.setDisabled(!editing);
		addRow("Trigger Again When", triggerTypeCombo);
		intervalField = addLabeledField("Time Interval (Seconds)", Integer.valueOf(rule.intervalSeconds), 80);
		levelCombo = new ComboBox(Alert.levelNames, new Object[] { Integer.valueOf(0), Integer.valueOf(1), Integer.valueOf(2) });
		levelCombo.selectByValue(Integer.valueOf(rule.checkMode));
		levelCombo.setDisabled(!editing);
		addRow("Alert Level", levelCombo);
		templates = session.getTaskTemplatesFolder().getChildrenOfType(DeviceTask2.class);
		actionBoxes.clear();
		for (Iterator it = templates.iterator(); it.hasNext();) {
			DeviceTask2 template = (DeviceTask2) it.next();
			Checkbox box = new Checkbox(template.getName(), rule.deviceIds.contains(Integer.valueOf(template.id)));
			box.setDisabled(!editing);
			actionBoxes.add(box);
			addRow(actionBoxes.size() == 1 ? "Run Task Templates" : "", box);
		}
	}

	@Override
	public final void fillPanel(ButtonPanel buttons) {
	}

	@Override
	public final boolean isRunnable() {
		if (validateRequired(nameField) && validateIntRange(intervalField, 1, null)) {
			return triggerEditor.evaluate() != null;
		}
		Dialog.showMessage(errorMessage, "Error", this, null);
		return false;
	}

	@Override
	public final void prepare() {
		rule.name = nameField.getText();
		rule.active = ((Boolean) activeCombo.getSelectedValue()).booleanValue();
		rule.trigger = triggerEditor.evaluate();
		rule.triggerType = triggerTypeCombo.getSelectedInteger();
		rule.intervalSeconds = intervalField.getInteger();
		rule.checkMode = levelCombo.getSelectedInteger();
		rule.deviceIds = new ArrayList();
		for (int i = 0; i != actionBoxes.size(); i++) {
			if (((Checkbox) actionBoxes.get(i)).isChecked()) {
				rule.deviceIds.add(Integer.valueOf(((Node2) templates.get(i)).id));
			}
		}
	}
}
