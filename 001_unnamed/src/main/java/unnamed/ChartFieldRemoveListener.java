package unnamed;

/** "Remove" of a field in the chart set editor. */
final class ChartFieldRemoveListener implements EventListener2 {
	private ChartedFieldSetPanel page;
	private NodeReference field;

	ChartFieldRemoveListener(ChartedFieldSetPanel page, NodeReference field) {
		this.page = page;
		this.field = field;
	}

	@Override
	public final void actionPerformed(GenericEvent event) {
		page.removeField(field);
	}
}
