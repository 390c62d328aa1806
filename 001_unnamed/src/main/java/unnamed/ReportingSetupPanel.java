package unnamed;

import java.util.ArrayList;

/**
 * Page of a reporting setup task: the statistics the devices report and how often.
 */
public class ReportingSetupPanel extends TaskPanel {

    private ReportingSetup setup;
    private ComboBox intervalBox;
    private ReportingFieldsPage fieldsPage;

    public final void setModel(DeviceTask2 task) {
        setup = (ReportingSetup) task;
    }

    public final DeviceTask2 getModel() {
        return setup;
    }

    public final void buildControls() {
        intervalBox = new ComboBox(ReportingFieldsPage.INTERVAL_LABELS, ReportingFieldsPage.INTERVALS);
        intervalBox.selectByValue(Integer.valueOf(setup.sampleCount));
        intervalBox.setDisabled(!setup.isNew());
        BagProps p = content.addLabel("Default Interval");
        p.newRow = true;
        p.anchor = 1;
        content.addWrapped(intervalBox).anchor = 2;

        if (setup.fields.isEmpty()) {
            ReportFieldDefaults.addDefaults(setup.fields, setup.sampleCount, setup.sampleCount, 0, session, true);
        }
        fieldsPage = new ReportingFieldsPage(session, setup.fields, setup.sampleCount, setup.isNew());
        p = content.addWrapped(fieldsPage);
        p.newRow = true;
        p.spanX = 5;
        p.stretch = 3;
    }

    public final void fillPanel(ButtonPanel buttonPanel) {
        if (setup.isNew()) {
            buttonPanel.addButton("Apply", new StartTaskListener(this));
        }
    }

    public final boolean isRunnable() {
        if (fieldsPage.rows.isEmpty()) {
            Dialog.showMessage("Please, add at least one field", "Error", this, null);
            return false;
        }
        return true;
    }

    public final void prepare() {
        setup.sampleCount = ((Integer) intervalBox.getSelectedValue()).intValue();
        setup.fields = new ArrayList(fieldsPage.collectFields());
    }
}
