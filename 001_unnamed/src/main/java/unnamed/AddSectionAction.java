/*
 * Button handler that adds a section row to the details editor by calling applyEnabled(true).
 */
package unnamed;

final class AddSectionAction implements EventListener2 {

	private DetailsPanelEditor panel;

	AddSectionAction(DetailsPanelEditor panel) {
		this.panel = panel;
	}

	@Override
	public final void actionPerformed(GenericEvent e) {
		panel.applyEnabled(true);
	}
}
