package unnamed;

/**
 * Mass-configuration row of a scan channel list: the chosen frequencies and the button that opens
 * the FrequencyListDialog.
 */
public final class ScanListField extends Container {

    public Button2 editor;

    public ScanListField(AggregateProperty field) {
        addFixedSpacer(0, 0);
        String value = field.getValueState() == 2 ? "<< varies >>" : field.getValue();
        TextLabel2 label = new TextLabel2(RadioConfigHelper.isBlank(value) ? "(all)" : value);
        addWrapped(label).insetRight = 5;
        editor = new Button2("Edit...");
        addWrapped(editor);
    }
}
