package unnamed;

/**
 * A widget that reloads its content when the main window refreshes the
 * widgets under it.
 */
public interface PageController {

	public void reload();
}
