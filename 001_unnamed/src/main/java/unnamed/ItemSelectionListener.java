/*
 * When the preview's selection changes, refreshes the table's selection and scrolls the table to
 * the event's source item.
 */
package unnamed;

final class ItemSelectionListener implements EventListener2 {

	private DetailsPanelEditor panel;

	ItemSelectionListener(DetailsPanelEditor panel) {
		this.panel = panel;
	}

	@Override
	public final void actionPerformed(GenericEvent e) {
		BaseItem item = (BaseItem) e.source;
		panel.form.refreshSelection();
		panel.form.revealItem(item);
	}
}
