/*
 * Reacts to a new choice in the editor's field combo by writing a default attribute key and
 * parameter into the group config, then rebuilding the field controls from them. For example, an
 * interface-dependent field gets "@" plus the first interface name, and an averaging field gets
 * "~current".
 */
package unnamed;

final class FieldChangeListener2 implements EventListener2 {
    private GroupEditor owner;
    FieldChangeListener2(final GroupEditor editor) {
        super();
        owner = editor;
    }

    @Override
    public final void actionPerformed(final GenericEvent e) {
        final MetaField fieldDescriptor = DeviceFieldRegistry.fieldByKey((String) owner.fieldCombo.getSelectedValue());
        String defaultKey = fieldDescriptor.key;
        String defaultParam = "10";
        if (fieldDescriptor.interfaceDependent) {
            defaultKey = defaultKey + "@" + DeviceFieldRegistry.interfaceNames[0];
        }
        if (fieldDescriptor.valueType.preferValues && fieldDescriptor.supportsAveraging) {
            defaultKey = defaultKey + "~current";
        }
        // The default parameter is 10 followed by the last sub-unit name when the type has
        // sub-units; otherwise the IP field gets 8 as its prefix length.
        if (fieldDescriptor.valueType.hasSubUnits()) {
            defaultParam += fieldDescriptor.valueType.getLastSubUnit().unitName;
        } else if (fieldDescriptor == DeviceFieldRegistry.ipField) {
            defaultParam = "8";
        }
        owner.config.attributeKey = defaultKey;
        owner.config.attributeParam = defaultParam;
        owner.invalidateLayout();
        owner.rebuildFieldControls();
    }
}
