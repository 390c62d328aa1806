/*
 * Edits when and how often a DeviceTask2 runs. loadSkin creates the input widgets with defaults
 * and calls rebuildLayout, which lays out label and field rows that depend on the selected
 * schedule type. ScheduleTypeListener resizes and rebuilds the dialog when that type changes, and
 * SaveScheduleListener reads the same package-visible widgets to validate and write back to task.
 * The widgets stay null until loadSkin runs.
 */
package unnamed;

public final class ScheduleDialog extends Dialog {

    DeviceTask2 task;
    TextField nameField;
    ComboBox typeBox;
    DateTimeField startDate;
    DateTimeField untilDate;
    TextField repeatField;
    ComboBox periodUnitBox;
    private ServerTimeLabel serverTime;
    /**
     * When false the Schedule row is left out, yet typeBox is still built and read by
     * isRepeating(), so the type stays at the value typeBox holds, "Once" after loadSkin.
     */
    public boolean showSchedule = true;

    public ScheduleDialog(DeviceTask2 scheduledTask) {
        super("Schedule " + scheduledTask.getShortName());
        this.task = scheduledTask;

    }

    /**
     * ScheduleTypeListener applies expandedSize when isRepeating() is true and collapsedSize
     * otherwise; showWith always opens at collapsedSize.
     */
    static final Size expandedSize = new Size(480, 410);
    static final Size collapsedSize = new Size(480, 335);

    @Override
    protected void loadSkin() {
        super.loadSkin();
        reloadSkin();
        ScheduleDialog dialog = this;
        dialog.applyEnabled(true);
        // Both date fields start from this single reading of the adjusted time.
        int startDate = TimeUtils.adjustedNow();

        dialog.nameField = new TextField(dialog.task.getLabel());
        dialog.nameField.setMargin(170);

        dialog.startDate = new DateTimeField(true, true, startDate);
        // default end date is 30 days after the start
        dialog.untilDate = new DateTimeField(true, true, startDate + 2592000);

        // Labels map to values 0 and 1; isRepeating() treats 1 as periodic and the save listener
        // stores the selected value as schedulingType.
        dialog.typeBox = new ComboBox(
            new String[]{"Once", "Periodically"},
            new Object[]{Integer.valueOf(0), Integer.valueOf(1)});
        dialog.typeBox.setMargin(170);
        dialog.typeBox.selectByValue(Integer.valueOf(0));

        dialog.repeatField = new TextField("1");
        dialog.repeatField.setMargin(30);

        // Unit values 0 to 3 run from seconds to days; the default 3 with repeat "1" means once
        // per day.
        dialog.periodUnitBox = new ComboBox(
            new String[]{"Second(s)", "Minute(s)", "Hour(s)", "Day(s)"},
            new Object[]{Integer.valueOf(0), Integer.valueOf(1), Integer.valueOf(2), Integer.valueOf(3)});
        dialog.periodUnitBox.selectByValue(Integer.valueOf(3));

        dialog.serverTime = new ServerTimeLabel(dialog);
        dialog.typeBox.addChangeListener(new ScheduleTypeListener(dialog));
        // Must run after every widget above exists, since the layout adds them and isRepeating()
        // reads typeBox.
        dialog.rebuildLayout();


        dialog.nameField.requestFocus();
    }

    /**
     * Clears the dialog and adds everything again, so it can run on each type change; each call
     * also creates a new button panel and SaveScheduleListener.
     */
    final void rebuildLayout() {

        this.removeAll();
        ScheduleDialog scheduleDialog = this;
        scheduleDialog.addFixedSpacer(0, 0);
        Container layoutContainer = new Container();
        layoutContainer.addFixedSpacer(10, 5);
        BagProps serverTimeLabel = layoutContainer.addLabel("Server's Time");
        serverTimeLabel.newRow = true;
        // Labels use anchor 1 and start new rows; fields use anchor 2 and sit beside them.
        serverTimeLabel.anchor = 1;
        BagProps serverTimeLayout = layoutContainer.addWrapped(serverTime);
        serverTimeLayout.anchor = 2;
        BagProps nameLabel = layoutContainer.addLabel("Task Name");
        nameLabel.newRow = true;
        nameLabel.anchor = 1;

        BagProps nameLayout = layoutContainer.addWrapped(nameField);
        nameLayout.anchor = 2;

        if (showSchedule) {
            BagProps typeLabel = layoutContainer.addLabel("Schedule");
            typeLabel.newRow = true;
            typeLabel.anchor = 1;

            BagProps typeLayout = layoutContainer.addWrapped(typeBox);
            typeLayout.anchor = 2;
        }

        // The caption of this row and the presence of the Until and Repeat Every rows follow the
        // schedule type.
        BagProps startDateLabel = layoutContainer.addLabel(isRepeating() ? "Repeat From" : "Start On");
        startDateLabel.newRow = true;
        startDateLabel.anchor = 1;

        BagProps startDateLayout = layoutContainer.addWrapped(startDate);
        startDateLayout.anchor = 2;

        if (isRepeating()) {
            BagProps untilLabel = layoutContainer.addLabel("Until");
            untilLabel.newRow = true;
            untilLabel.anchor = 1;
            BagProps untilLayout = layoutContainer.addWrapped(untilDate);
            untilLayout.anchor = 2;
            BagProps periodLabel = layoutContainer.addLabel("Repeat Every");

            periodLabel.newRow = true;
            periodLabel.anchor = 1;
            BagProps periodField = layoutContainer.addWrapped(new StackPanel(5, repeatField, periodUnitBox));
            periodField.anchor = 2;
        }
        BagProps labelLayout = layoutContainer.addLabel("").setOverriddenWidth(70);
        labelLayout.newRow = true;
        labelLayout.priority = 2;
        labelLayout.stretch = 2;
        BagProps emptyLabelLayout = layoutContainer.addLabel("");
        emptyLabelLayout.priority = 1;
        BagProps layoutContainerLayout = scheduleDialog.addWrapped(layoutContainer);
        layoutContainerLayout.stretch = 3;
        layoutContainerLayout.priority = 3;

        ButtonPanel buttonBar = new ButtonPanel();
        buttonBar.addButton("Schedule", new SaveScheduleListener(scheduleDialog)).addButtonWithCallback("Cancel");
        BagProps buttonBarLayout = scheduleDialog.addWrapped(buttonBar);
        buttonBarLayout.newRow = true;
        buttonBarLayout.stretch = 1;
        scheduleDialog.invalidateLayout();
    }

    boolean isRepeating() {
        if (typeBox.getSelectedInteger().intValue() == 1) return true;
        return false;
    }

    @Override
    public final Dialog showWith(Widget c, EventListener2 listener) {
        // Opens at the collapsed size, which matches the "Once" default.
        return super.showAt(c, listener, collapsedSize.width, collapsedSize.height);
    }

}
