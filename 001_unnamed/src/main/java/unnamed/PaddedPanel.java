/*
 * Container that gives a ConfigForm's content panel the fixed insets 20, 20, 0, 0.
 */
package unnamed;

final class PaddedPanel
	extends Container {


	PaddedPanel(ConfigForm form
) {
	}


	@Override
	public final BorderInsets getInsets() {
		return new BorderInsets(20, 20, 0, 0);
	}

}
