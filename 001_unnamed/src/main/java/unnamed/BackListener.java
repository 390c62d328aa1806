/*
 * Back handler for a ConfigForm: an enabled Apply button means unsaved edits, so it asks before
 * leaving, otherwise it returns to the control panel.
 */
package unnamed;

final class BackListener
	implements EventListener2 {

	final ConfigForm form;

	BackListener(ConfigForm form) {
		this.form = form;
	}

	@Override
	public final void actionPerformed(GenericEvent ev) {
		if (!form.applyButton.isDisabled()) {
			ConfirmDialog.show("Do You Want to Discard Changes?",
				"Yes",
				"No",
				form,
				new DiscardConfirmListener(this));
		} else {
			form.parent3.openPanel(ControlPanel.class, 2, form.parent3);
		}

	}
}
