/*
 * Apply button handler; it runs applyConfiguration and ignores the boolean result.
 */
package unnamed;

final class ApplyConfigListener implements EventListener2 {

	private ConfigurePage page;
	
	ApplyConfigListener(ConfigurePage configurePage) {
		page = configurePage;
	}

	public void actionPerformed(GenericEvent e) {
		page.applyConfiguration();
	}
}
