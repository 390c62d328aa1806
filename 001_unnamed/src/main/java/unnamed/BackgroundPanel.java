package unnamed;

/**
 * A panel whose image is drawn stretched behind its children.
 */
public final class BackgroundPanel extends ImagePanel {

	public BackgroundPanel(String image) {
		super(image);
		opaque = true;
	}
}
