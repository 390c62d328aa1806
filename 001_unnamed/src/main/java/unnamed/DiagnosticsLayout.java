/*
 * Container whose only change is the fixed insets 20, 20, 0, 0 around the diagnostics rows.
 */
package unnamed;

final class DiagnosticsLayout
	extends Container {


	DiagnosticsLayout(DiagnosticsPanel diagnosticsPanel) {
	}

	@Override
	public final BorderInsets getInsets() {
		return new BorderInsets(20, 20, 0, 0);
	}


}
