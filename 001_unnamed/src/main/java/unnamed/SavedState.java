/*
 * Holds one node's screen point and geographic top-left between snapshot and restore.
 */
package unnamed;

public final class SavedState {

	public Point point;

	public GeoPoint location;
}
