/*
 * Carries no fields; every constructor stores nothing, whatever colors it receives.
 */
package unnamed;

/**
 * Background style definition
 */
public final class Background {

	public Background() {
		
	}

	public Background(Color2 topColor, Color2 leftColor) {
	}

	public Background(Color2 topColor, Color2 leftColor, Color2 bgColor) {
	}
}
