/*
 * Apply handler for a ConfigForm: when validation passes, it saves, refreshes the settings item,
 * disables Apply and relabels Back as "Close".
 */
package unnamed;

final class ApplyListener
	implements EventListener2 {

	private ConfigForm form;

	ApplyListener(ConfigForm form) {
		this.form = form;
	}

	@Override
	public final void actionPerformed(GenericEvent e) {
		if (form.validateForm()) {
			form.save();
			MainWindow.getContext().refreshItem(form.access);
			form.applyButton.setDisabled(true);
			form.backButton.setLabel("Close");
			form.onLoaded();

		}

	}
}
