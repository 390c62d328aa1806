/*
 * Edits one DevicesGroup through a wizard panel. setItems takes the config, hasSingleItem builds
 * the whole form from it, and prepare copies the widgets back into it. Changing "Included devices"
 * or "Subdivide" calls prepare and then hasSingleItem, so the form is rebuilt from what the user
 * has entered. A new field choice goes through FieldChangeListener2, which rewrites the key and
 * parameter and calls rebuildFieldControls. The attribute key has the form
 * field[@interface][~interval]: rebuildFieldControls parses it into extra selectors, and prepare
 * joins it again.
 */
package unnamed;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.StringTokenizer;

public class GroupEditor extends WizardPanel {


    /**
     * Read and written directly by FieldChangeListener2, which sets attributeKey and
     * attributeParam before asking for a rebuild.
     */
    DevicesGroup config;
    private ComboBox includedDevices;
    private Checkbox subdivideBox;
    private ComboBox groupBySsid;
    private TriggerRuleEditor signalFilter;
    private Container fieldPanel;
    /**
     * Package-visible because FieldChangeListener2 reads its selected value.
     */
    AutoCompleteBox fieldCombo;
    private AutoCompleteBox atFilter;
    private AutoCompleteBox tildeFilter;
   private TextField intervalField;
   private AutoCompleteBox intervalCombo;
   private ComboBox ipRangeCombo;
    /**
     * Both are set by rebuildFieldControls from the parsed key; ipRangeType is just the
     * descriptor's value type and supplies the sub-unit names.
     */
    private MetaField fieldDescriptor;
    private NumberFormats ipRangeType;
    private TextField groupNameField;
    @Override
	public final boolean isCompact() {
        return false;
    }

    @Override
    public final void setItems(final List items) {
        // Only the first element is used, so the list must be non-empty and hold a DevicesGroup at
        // index 0.
        this.config = (DevicesGroup) items.get(0);
    }

    @Override
	public final List getItems() {
        return this.config.getContents();
    }

    @Override
	public final void buildControls() {
        hasSingleItem();
    }

    /**
     * Clears all widget references before rebuilding, so prepare and isRunnable only see widgets
     * that the current layout actually creates; for example, intervalField stays null when the
     * group is not subdivided.
     */
    private void hasSingleItem() {
    	this.content.removeAll();
        this.signalFilter = null;
        this.groupBySsid = null;
        this.signalFilter = null;
        this.intervalField = null;
        this.atFilter = null;
        this.tildeFilter = null;
        this.intervalCombo = null;
        this.fieldCombo = null;
        this.ipRangeCombo = null;
        Container box;
        (box = new Container()).setLayout(new BoxLayout());
        box.addChildDefault(new TextLabel2("Group Name"));
        this.groupNameField = new TextField(this.config.getDisplayName());
        this.groupNameField.setDisabled(!editing);
		box.addChildDefault(this.groupNameField);
		this.groupNameField.setMargin(200);
		BagProps nb;
		(nb = this.content.addWrapped(box)).newRow = true;
        nb.priority = 1;
        nb.stretch = 1;
        nb.insetTop = 20;
        (nb = this.content.addWrapped(new SeparatorWidget())).newRow = true;
        nb.stretch = 1;
        nb.insetTop = 20;
        (box = new Container()).setLayout(new BoxLayout());
        box.addChildDefault(new TextLabel2("Included devices"));
        this.includedDevices = new ComboBox(DevicesGroup.SOURCE_LABELS, DevicesGroup.SOURCE_VALUES);
        this.includedDevices.selectByValue(Integer.valueOf(this.config.sourceType));
        this.includedDevices.withChangeListener(new IncludedDevicesListener(this));
        this.includedDevices.setDisabled(!editing);
		box.addChildDefault(this.includedDevices);
        (nb = this.content.addWrapped(box)).newRow = true;
        nb.priority = 1;
        nb.stretch = 1;
        // Source type 0 shows a signal filter editor; if no filter is stored, a default
        // "signal@ath0~current < -70dBm" is created so the editor always has a root.
        if (this.config.sourceType == 0) {
            this.signalFilter = new TriggerRuleEditor();
            this.signalFilter.statusChangeEnabled = false;
            this.signalFilter.timeOfDayEnabled = false;
            this.signalFilter.groupMembershipEnabled = false;
            if (this.config.filter == null) {
                this.config.filter = new PropertyPathField("signal@ath0~current", "<", "-70dBm");
            }
            this.signalFilter.setDisabled(!editing);
            this.signalFilter.setRoot(this.config.filter);
            (nb = this.content.addWrapped(this.signalFilter)).newRow = true;
            nb.priority = 1;
            nb.stretch = 1;
            this.signalFilter.buildUi();
        }
        (nb = this.content.addWrapped(new SeparatorWidget())).newRow = true;
        nb.stretch = 1;
        nb.insetTop = 20;
        this.subdivideBox = new Checkbox("Subdivide:", this.config.subdivided);
        this.subdivideBox.setDisabled(!editing);
        (nb = this.content.addWrapped(this.subdivideBox)).newRow = true;
        nb.anchor = 0;
        this.subdivideBox.withChangeListener(new SubdivideListener(this));
        if (this.config.subdivided) {
            this.fieldPanel = new Container();
            this.fieldPanel.setLayout(new BoxLayout());
            (nb = this.content.addWrapped(this.fieldPanel)).newRow = true;
            nb.insetTop = 20;
            nb.anchor = 0;
            GroupEditor editor;
            editor = this;
            this.fieldPanel.addChildDefault(new TextLabel2("By field:"));
            String attributeKey;
            attributeKey = this.config.attributeKey;
            String attributeParam;
            attributeParam = this.config.attributeParam;
            // An empty key falls back to the signal field on ath0 averaged over "current", and it
            // is stored at once so that rebuildFieldControls can parse it.
            if (attributeKey == null || attributeKey.isEmpty()) {
                attributeKey = DeviceFieldRegistry.signalField.key + "@ath0~current";
                this.config.attributeKey = attributeKey;
            }
            final StringTokenizer st;
            // Delimiters are returned as tokens, so the first token is always the bare field key;
            // "signal@ath0~current" gives "signal", "@", "ath0", "~", "current".
            st = new StringTokenizer(attributeKey, "@~", true);
            String fieldKey;
            fieldKey = st.nextToken();
            final List fieldKeys;
            fieldKeys = DeviceFieldRegistry.deviceFieldKeys();
            Collections.sort(fieldKeys);
            editor.fieldCombo = new AutoCompleteBox(fieldKeys);
            editor.fieldCombo.setItemsFromCollection(fieldKeys);
            editor.fieldCombo.selectByValue(fieldKey);
            editor.fieldCombo.setDisabled(!editor.editing);
			editor.fieldPanel.addChildDefault(editor.fieldCombo);
            final MetaField fieldInfo;
            fieldInfo = DeviceFieldRegistry.fieldByKey((String) editor.fieldCombo.getSelectedValue());
            // A missing parameter becomes 10, plus the last sub-unit name when the field's type
            // has sub-units.
            if (attributeParam == null || attributeParam.isEmpty()) {
                attributeParam = "10";
                if (fieldInfo.valueType.hasSubUnits()) {
                    attributeParam += fieldInfo.valueType.getLastSubUnit().unitName;
                }
                this.config.attributeParam = attributeParam;
            }
            editor.fieldCombo.withChangeListener(new FieldChangeListener2(this));
            // Needs fieldPanel, fieldCombo and a non-empty config.attributeKey, all of which the
            // steps above set.
            editor.rebuildFieldControls();
            this.groupBySsid = new ComboBox(DevicesGroup.SUBDIVISION_LABELS, DevicesGroup.SUBDIVISION_VALUES);
            this.groupBySsid.setDisabled(!editing);
			this.groupBySsid.selectByValue(Integer.valueOf(this.config.sortOrder));
			(nb = this.content.addWrapped(new StackPanel(5, "Group by SSID", this.groupBySsid))).newRow = true;
			nb.insetTop = 10;
			nb.anchor = 0;
        }
        invalidateLayout();
    }

    /**
     * Removes everything after the field combo and recreates the @, ~, IP-range and interval
     * controls from config.attributeKey. It can only be called while subdivided, because it
     * dereferences fieldPanel and fieldCombo.
     */
    final void rebuildFieldControls() {
        this.atFilter = null;
        this.tildeFilter = null;
        this.intervalField = null;
        this.intervalCombo = null;
        this.ipRangeCombo = null;
        this.fieldPanel.removeChildrenAfter(this.fieldCombo);
        this.fieldCombo.getSelectedValue();
        String atValue = null;
        String tildeValue = null;
        // attribute key format: field[@interface][~interval]
        final StringTokenizer st;
        st = new StringTokenizer(this.config.attributeKey, "@~", true);
        String fieldKey;
        fieldKey = st.nextToken();
        // Each "@" or "~" must be followed by its value token, because nextToken is called without
        // checking; if the same delimiter appears twice, the later value wins.
        while (st.hasMoreTokens()) {
            String s;
            if ((s = st.nextToken()).equals("@")) {
                atValue = st.nextToken();
            } else {
                if (!s.equals("~")) {
                    continue;
                }
                tildeValue = st.nextToken();
            }
        }
        this.fieldDescriptor = DeviceFieldRegistry.fieldByKey(fieldKey);
        this.ipRangeType = this.fieldDescriptor.valueType;
        if (atValue != null) {
        	// Wireless fields offer only the cached items whose names start with "ath".
        	this.atFilter = new AutoCompleteBox(this.fieldDescriptor.wireless ? this.getAthInterfaces() : this.getCachedItems());
        	this.atFilter.selectByValue(atValue);
            this.atFilter.setMaxWidth(150);
            this.atFilter.setDisabled(!editing);
        }
        if (tildeValue != null) {
            this.tildeFilter = new AutoCompleteBox(DeviceFieldRegistry.sampleIntervalLabels);
			this.tildeFilter.selectByValue(tildeValue);
			this.tildeFilter.setMaxWidth(150);
            this.tildeFilter.setDisabled(!editing);
        }
        // The @ controls are added before the ~ controls, so the panel reads in the same order as
        // the key.
        if (this.atFilter != null) {
            this.fieldPanel.addChildDefault(new TextLabel2("@"));
            this.fieldPanel.addChildDefault(this.atFilter);
        }
        if (this.tildeFilter != null) {
            this.fieldPanel.addChildDefault(new TextLabel2("~ (averaged over)"));
            this.fieldPanel.addChildDefault(this.tildeFilter);
        }
        String attributeParam = this.config.attributeParam;
        if (this.fieldDescriptor == DeviceFieldRegistry.ipField) {
        	this.ipRangeCombo = new ComboBox(DevicesGroup.BIT_LABELS, DevicesGroup.BIT_VALUES);
        	this.ipRangeCombo.selectByValue(Integer.valueOf(this.getPrefixLength()));
            this.fieldPanel.addChildDefault(new TextLabel2(" into IP-address ranges by "));
            this.fieldPanel.addChildDefault(this.ipRangeCombo);
        }
        // A field can get both the IP combo and the interval controls; in that case prepare uses
        // only the IP combo.
        if (this.fieldDescriptor.valueType.subUnits != null) {
            this.fieldPanel.addChildDefault(new TextLabel2(" into intervals of "));
            this.intervalField = new TextField();
            this.intervalField.resetSize(30, 20);
            this.intervalField.setNumericOnly(true);
            this.intervalField.setDisabled(!editing);
            this.fieldPanel.addChildDefault(this.intervalField);
            this.intervalCombo = null;
            this.intervalCombo = new AutoCompleteBox(this.ipRangeType.getSubUnitNames());
            this.intervalCombo.setMaxWidth(150);
            SubUnit[] subUnits;
            // Splits the stored parameter at the first sub-unit whose name ends it, so "10u" with
            // unit "u" fills in 10 and selects "u". If no unit matches, the text box stays empty
            // and nothing is selected. Array order decides when one unit name is a suffix of
            // another.
            for (int i = 0, length = (subUnits = this.ipRangeType.subUnits).length; i < length; i++) {
                final SubUnit subUnit = subUnits[i];
                if (attributeParam.endsWith(subUnit.unitName)) {
                    this.intervalField.replaceText(attributeParam.substring(0, attributeParam.length() - subUnit.unitName.length()));
                    this.intervalCombo.selectByValue(subUnit.unitName);
                    break;
                }
            }
            this.intervalCombo.setDisabled(!editing);
            this.fieldPanel.addChildDefault(this.intervalCombo);
        }
    }

    // falls back to 8 when the stored value is not a plain number among the first eight offered values
    private int getPrefixLength() {
        try {
            String attributeParam;
            if ((attributeParam = config.attributeParam) == null) throw new NumberFormatException();
            // Only ASCII digits pass, so a sign or any other character gives 8; a digit string too
            // large for an int makes Integer.valueOf throw, which also gives 8.
            for (int i = 0; i != attributeParam.length(); i += 1) {
                if (attributeParam.charAt(i) < '0' || attributeParam.charAt(i) > '9') {
                    throw new NumberFormatException();
                }
            }
            int prefixLength = Integer.valueOf(attributeParam);
            Object[] values = DevicesGroup.BIT_VALUES;
            // "24" is returned as 24 only if 24 is among the first eight BIT_VALUES entries.
            for (int i = 0; i < 8; i++) {
                if (((Integer) values[i]).intValue() == prefixLength) {
                    return prefixLength;
                }
            }
        }
        catch (NumberFormatException e) {
            return 8;
        }
        return 8;
    }

    private List getAthInterfaces() {
    	List list;
    	list = new ArrayList();
    	
    	for (String item : (List<String>) this.getCachedItems()) {
    		String s;
    		
    		if ((s = item).startsWith("ath")) {
    			list.add(s);
    		}
    	}
    	
        return list;
    }

    /**
     * prepare runs first so the user's edits are saved into config, which hasSingleItem then
     * rebuilds from; without it, unsaved entries would be lost.
     */
    public final void onSubdivideChanged() {
        this.prepare();
        this.hasSingleItem();
        this.requestRedraw();
    }

    public final void onIncludedDevicesChanged() {
        this.prepare();
        this.hasSingleItem();
        this.requestRedraw();
    }

    @Override
	public final void fillPanel(final ButtonPanel buttonPanel) {
    }

    @Override
	public final boolean isRunnable() {
        String message = null;
        // The name is checked first; the interval is checked only when Subdivide is ticked and an
        // interval field exists for the chosen field.
        if (groupNameField.isBlank()) {
            message = "Please, enter group name";
        }
        else if (this.subdivideBox.isChecked() && this.intervalField != null && (this.intervalField.isBlank() || !this.intervalField.isInteger())) {
            message = "Please, enter valid subdivision interval";
        }
        if (message != null) {
            GroupEditor editor;
            editor = this;
            Dialog.showMessage(message, "Error", editor, null);
            return false;
        }
        return true;
    }

    @Override
	public final void onHide() {
    	groupNameField.requestFocus();
    }

    @Override
	public final void prepare() {
        // Needs hasSingleItem to have run, because groupNameField, includedDevices and
        // subdivideBox are dereferenced without null checks.
        this.config.setDisplayName(groupNameField.getText());
        this.config.sourceType = (Integer) this.includedDevices.getSelectedValue();
        if (this.signalFilter != null) {
            this.config.filter = this.signalFilter.evaluate();
        }
        this.config.subdivided = this.subdivideBox.isChecked();
        // Both are cleared first, so a group that is not subdivided stores neither; they are
        // filled in again only when the field combo exists.
        this.config.attributeParam = null;
        this.config.attributeKey = null;
        if (this.fieldCombo != null) {
            final String fieldValue = (String) this.fieldCombo.getSelectedValue();
            // Rebuilds the key in the form that rebuildFieldControls parses, e.g. "signal" +
            // "@ath0" + "~current".
            String key = fieldValue;
            if (this.atFilter != null) {
                key += "@" + this.atFilter.getSelectedValue();
            }
            if (this.tildeFilter != null) {
                key += "~" + this.tildeFilter.getSelectedValue();
            }
            this.config.attributeKey = key;
            // The IP prefix combo takes precedence over the interval field.
            if (this.ipRangeCombo != null) {
                this.config.attributeParam = "" + this.ipRangeCombo.getSelectedInteger();
            }
            else if (this.intervalField != null) {
                // The number and the selected unit are joined without a separator, e.g. 10 and "u"
                // give "10u", which the suffix match in rebuildFieldControls splits again.
                String param = "" + this.intervalField.getInteger();
                if (this.intervalCombo != null) {
                    param += this.intervalCombo.getSelectedValue();
                }
                this.config.attributeParam = param;
            }
        }
        // The sort order is only updated when the subdivision controls exist; otherwise the stored
        // value is kept.
        if (this.groupBySsid != null) {
            this.config.sortOrder = (Integer) this.groupBySsid.getSelectedValue();
        }
    }
}
