package unnamed;

/** "Add Field" of the chart set editor. */
final class ChartFieldAddListener implements EventListener2 {
	private ChartedFieldSetPanel page;

	ChartFieldAddListener(ChartedFieldSetPanel page) {
		this.page = page;
	}

	@Override
	public final void actionPerformed(GenericEvent event) {
		page.addSelectedField();
	}
}
