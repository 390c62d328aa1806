/*
 * Button listener that starts the simulation page's task whenever its action fires.
 */
package unnamed;

final class ApplyListener4 implements EventListener2 {
	private SimulationPage page;

	ApplyListener4(SimulationPage page) {
		this.page = page;
	}

	@Override
	public final void actionPerformed(GenericEvent event) {
		page.startTask();
	}
}
