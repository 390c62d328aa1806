package unnamed;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

/**
 * The statistics a device reports (reporting setup): one row per field and interface with its
 * sampling and reporting intervals and whether the samples are averaged.
 */
public class ReportingFieldsPage extends Container {

    static final Object[] INTERVALS = { Integer.valueOf(1), Integer.valueOf(5), Integer.valueOf(10),
        Integer.valueOf(30), Integer.valueOf(60), Integer.valueOf(300) };
    static final String[] INTERVAL_LABELS = { "1 s", "5 s", "10 s", "30 s", "1 min", "5 min" };

    private DeviceManager session;
    private boolean editable;
    private int defaultInterval;

    // AccessEntry per field
    List rows = new ArrayList();

    public ReportingFieldsPage(DeviceManager session, List fields, int defaultInterval, boolean editable) {
        this.session = session;
        this.editable = editable;
        this.defaultInterval = defaultInterval;
        for (Iterator it = fields.iterator(); it.hasNext();) {
            rows.add(new AccessEntry((MonitoredField) it.next()));
        }
        getDuplicateNameMessage();
    }

    // builds the rows again
    final void getDuplicateNameMessage() {
        removeAll();
        addSpacerBetween(new BorderInsets(2), new BorderInsets(2));
        BagProps p = addLabel("Field");
        p.newRow = true;
        addLabel("Interface");
        addLabel("Sampling");
        addLabel("Reporting");
        addLabel("Values");
        addLabel("");
        for (Iterator it = rows.iterator(); it.hasNext();) {
            addRow((AccessEntry) it.next());
        }
        if (editable) {
            Container buttons = new ButtonPanel()
                .addButton("Add Field", new ReloadListener3(this))
                .addButton("Defaults", new RefreshListener8(this));
            p = addWrapped(buttons);
            p.newRow = true;
            p.spanX = 6;
        }
        invalidateLayout();
    }

    private void addRow(AccessEntry entry) {
        MonitoredField field = entry.device;
        List names = new ArrayList();
        List kinds = new ArrayList();
        for (int i = 0; i < DeviceFieldRegistry.allFields.length; i++) {
            names.add(DeviceFieldRegistry.allFields[i].description);
            kinds.add(Integer.valueOf(DeviceFieldRegistry.allFields[i].kind));
        }
        entry.monitorField = new ComboBox(names, kinds);
        entry.controlField = new ComboBox(new String[] { "ath0", "eth0", "br0" }, DeviceFieldRegistry.interfaceNames);
        entry.adminField = new ComboBox(INTERVAL_LABELS, INTERVALS);
        entry.userField = new ComboBox(INTERVAL_LABELS, INTERVALS);
        entry.statusField = new ComboBox(new String[] { "Last", "Average" }, new Object[] { Integer.valueOf(0), Integer.valueOf(1) });
        if (field.tagged != null) {
            entry.monitorField.selectByValue(Integer.valueOf(field.tagged.kind));
            entry.controlField.selectByValue(field.tagged.interfaceName);
        }
        entry.adminField.selectByValue(Integer.valueOf(field.samplingInterval));
        entry.userField.selectByValue(Integer.valueOf(field.reportingInterval));
        entry.statusField.selectByValue(Integer.valueOf(field.reportingFlags & 1));
        entry.adminField.addChangeListener(new GrantAccessListener(this, entry));
        entry.userField.addChangeListener(new RevokeAccessListener(this, entry));

        BagProps p = addWrapped(entry.monitorField);
        p.newRow = true;
        addWrapped(entry.controlField);
        addWrapped(entry.adminField);
        addWrapped(entry.userField);
        addWrapped(entry.statusField);
        Button2 remove = new Button2("Remove", new RemoveAccessListener(this, entry));
        addWrapped(remove);
        entry.monitorField.setDisabled(!editable);
        entry.controlField.setDisabled(!editable);
        entry.adminField.setDisabled(!editable);
        entry.userField.setDisabled(!editable);
        entry.statusField.setDisabled(!editable);
        remove.setDisabled(!editable);
    }

    // a sample is reported at most as often as it is taken
    final void clampIntervals(AccessEntry entry, boolean samplingChanged) {
        int sampling = ((Integer) entry.adminField.getSelectedValue()).intValue();
        int reporting = ((Integer) entry.userField.getSelectedValue()).intValue();
        if (reporting < sampling) {
            if (samplingChanged) {
                entry.userField.selectByValue(Integer.valueOf(sampling));
            } else {
                entry.adminField.selectByValue(Integer.valueOf(reporting));
            }
        }
    }

    final void addField() {
        rows.add(new AccessEntry(new MonitoredField(session.sendText(DeviceFieldRegistry.signalField, "ath0"),
                defaultInterval, defaultInterval, 0)));
        getDuplicateNameMessage();
    }

    // back to the default fields
    final void refresh() {
        List fields = new ArrayList();
        ReportFieldDefaults.addDefaults(fields, defaultInterval, defaultInterval, 0, session, true);
        rows.clear();
        for (Iterator it = fields.iterator(); it.hasNext();) {
            rows.add(new AccessEntry((MonitoredField) it.next()));
        }
        getDuplicateNameMessage();
    }

    // the fields as chosen
    public final List collectFields() {
        List fields = new ArrayList();
        for (Iterator it = rows.iterator(); it.hasNext();) {
            AccessEntry entry = (AccessEntry) it.next();
            MetaField meta = DeviceFieldRegistry.findField(((Integer) entry.monitorField.getSelectedValue()).intValue());
            String iface = meta.interfaceDependent ? (String) entry.controlField.getSelectedValue() : null;
            fields.add(new MonitoredField(session.sendText(meta, iface),
                    ((Integer) entry.adminField.getSelectedValue()).intValue(),
                    ((Integer) entry.userField.getSelectedValue()).intValue(),
                    ((Integer) entry.statusField.getSelectedValue()).intValue()));
        }
        return fields;
    }
}
