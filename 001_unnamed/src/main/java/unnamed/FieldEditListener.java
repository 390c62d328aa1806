package unnamed;

/**
 * Sets an item's field to the chosen value (a menu choice) or to the text of
 * the input dialog, then commits the change.
 */
final class FieldEditListener implements EventListener2 {

	private FieldModelBase model;

	private Settings item;

	private String key;

	/** the chosen value; null takes the text of the dialog sending the event */
	private Object value;

	FieldEditListener(FieldModelBase model, Settings item, String key, Object value) {
		this.model = model;
		this.item = item;
		this.key = key;
		this.value = value;
	}

	@Override
	public final void actionPerformed(GenericEvent event) {
		item.set(key, value != null ? value : ((TextInputDialog) event.source).getText());
		model.onCommit();
	}
}
