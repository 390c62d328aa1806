/*
 * Shows a progress dialog with a spinner, a processing label, a status label and a Cancel button.
 * initLayout builds the widgets from the constructors and again on each loadSkin.
 * ProgressCancelListener sets canceled and disables the button; finish() later turns the button
 * into Close and swaps the spinner for a warning or success icon depending on that flag. setStatus
 * and setProcessingText change label text and request a new layout.
 */
package unnamed;

public final class ProgressDialog extends Dialog {
    TextLabel2 processingLabel;
    private TextLabel2 statusLabel;
    private Container contentRow;
    /**
     * Boxed flag set by ProgressCancelListener and read by initLayout and finish().
     */
    public Boolean canceled = false;
    private ImageLabel icon;
    Button2 cancelButton;


    public ProgressDialog(String title) {
        super(title);
        initLayout();
    }

    public ProgressDialog() {
        initLayout();
    }

    @Override
    protected void loadSkin() {
        super.loadSkin();
        initLayout();
    }

    private void initLayout() {
        // Clearing first lets initLayout run more than once without stacking duplicate rows.
        removeAll();

        ProgressDialog dialog = this;
        Container container = new Container();

        container.addFixedSpacer(0, 5);

        dialog.contentRow = new Container();
        dialog.contentRow.addFixedSpacer(0, 5);
        // After a cancel, a rebuild leaves out the spinner.
        if (!dialog.canceled) {
            dialog.icon = new ImageLabel("artwork/spinner_12-18-18_sprite.png");
            dialog.contentRow.addWrapped(dialog.icon);
        }

        // Both labels are created only on the first run and then reused, so their text survives a
        // skin reload; contentRow, icon and cancelButton are replaced on every run.
        if (dialog.processingLabel == null) {
            dialog.processingLabel = new TextLabel2("Processing...");
            dialog.processingLabel.setBorderWidth(5);
        }

        dialog.contentRow.addWrapped(dialog.processingLabel);

        container.addWrapped(dialog.contentRow);

        if (dialog.statusLabel == null) {
            dialog.statusLabel = new TextLabel2("Progress status");
        }

        BagProps statusLabelLayout = container.addWrapped(dialog.statusLabel);
        statusLabelLayout.newRow = true;
        statusLabelLayout.priority = 1;
        statusLabelLayout.anchor = 0;

        BagProps containerLayout = dialog.addWrapped(container);
        containerLayout.stretch = 3;
        containerLayout.priority = 3;

        ButtonPanel buttonBar = new ButtonPanel();
        dialog.cancelButton = new Button2("Cancel", new ProgressCancelListener(dialog));

        buttonBar.addChildDefault(dialog.cancelButton);

        BagProps buttonLayout = dialog.addWrapped(buttonBar);
        buttonLayout.stretch = 1;
        buttonLayout.priority = 1;
        buttonLayout.newRow = true;
    }

    public void setStatus(String status) {
        statusLabel.setText(status);
        invalidateLayout();
    }

    public void setProcessingText(String processingText) {
        processingLabel.setText(processingText);
        invalidateLayout();
    }

    public void finish() {
        processingLabel.setText("Done");
        cancelButton.setLabel("Close");
        cancelButton.setDisabled(false);
        cancelButton.withChangeListener(new CloseListener(this));
        // The label is removed and added back after the new icon so the icon stays before it in
        // the row.
        contentRow.removeChild(icon);
        contentRow.removeChild(processingLabel);
        if (canceled) {
            icon = new ImageLabel("artwork/warning_icon.png");
            statusLabel.setText("Canceled by user");
        } else {
            icon = new ImageLabel("artwork/task_succ_icon.png");
        }
        contentRow.addWrapped(icon);
        contentRow.addWrapped(processingLabel);
        invalidateLayout();
        requestRedraw();
    }
}
