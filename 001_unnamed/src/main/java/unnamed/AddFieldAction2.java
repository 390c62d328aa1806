package unnamed;

/**
 * Adds a field row to the details panel.
 */
final class AddFieldAction2 implements EventListener2 {
	private DetailsPanelEditor panel;

	AddFieldAction2(DetailsPanelEditor panel) {
		this.panel = panel;
	}

	/**
	 * Passing false makes applyEnabled add a field row rather than a section.
	 */
	@Override
	public final void actionPerformed(GenericEvent e) {
		panel.applyEnabled(false);
	}
}
