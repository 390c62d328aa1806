/*
 * Validates ScheduleDialog input when Schedule is pressed and, if every check passes, copies it
 * into the dialog's task, closes the dialog and fires a change event. A failed check shows
 * Dialog.showError and leaves the dialog open with the task untouched.
 */
package unnamed;

final class SaveScheduleListener implements EventListener2 {
    private ScheduleDialog dialog;

    SaveScheduleListener(ScheduleDialog scheduleDialog) {
        this.dialog = scheduleDialog;
    }

    @Override
    public void actionPerformed(GenericEvent e) {
        Object startDate1;
        int currentTime;
        String errorMessage = null;
        // Read once, so every date check compares against the same instant.
        currentTime = TimeUtils.adjustedNow();
        ScheduleDialog targetDialog = this.dialog;
        if (targetDialog.nameField.isBlank()) {
            errorMessage = "Please, enter Task Name";
        } else {
            startDate1 = targetDialog.startDate.validate();
            // A non-null result from validate() is treated as a failure.
            if (startDate1 != null) {
                errorMessage = targetDialog.isRepeating() ? "Invalid From Date" : "Invalidate Start Date";
            }
        }
        if (dialog.isRepeating()) {
            startDate1 = dialog.untilDate.validate();
            if (startDate1 != null) {
                errorMessage = "Invalid Until Date";
            }
        }
        // These checks run even after an earlier failure and assign errorMessage again, so only
        // the last failing message is shown: a blank name with a start before now reports the date
        // message. Within this else-if chain only the first failing branch counts.
        if (dialog.startDate.getSecondsOfDay() < currentTime) {
            errorMessage = "Please, pick a current or future date";
        } else if (dialog.isRepeating() && dialog.startDate.getSecondsOfDay()
            >= dialog.untilDate.getSecondsOfDay()) {
            errorMessage = "From Date should be earlier than Until Date";
        } else if (dialog.isRepeating() && !dialog.repeatField.isInteger()) {
            errorMessage = "Invalid Repeat Interval";
        } else if (dialog.isRepeating() && dialog.repeatField.getInteger() <= 0) {
            // Example: Periodically with repeat "1"… rather "0" passes the integer check, then 0
            // <= 0 gives this message.
            errorMessage = "Repeat Interval should be greater than zero";
        }

        if (errorMessage != null) {
            Dialog.showError(errorMessage, dialog);

        }
        if (errorMessage == null) {
            dialog.task.setNodeName(dialog.nameField.getText());
            dialog.task.schedulingType = dialog.typeBox.getSelectedInteger();
            dialog.task.scheduledTime = dialog.startDate.getSecondsOfDay();
            dialog.task.setStatus(1);
            if (dialog.isRepeating()) {
                dialog.task.scheduledEndTime = dialog.untilDate.getSecondsOfDay();
                dialog.task.schedulingPeriod = dialog.repeatField.getInteger();
                dialog.task.schedulingPeriodUnit = dialog.periodUnitBox.getSelectedInteger();
            }
            dialog.close();
            // Fires after the task fields are written and the dialog closed, so listeners see the
            // saved values.
            dialog.fireChange(new GenericEvent(dialog));
        }
    }
}
