package unnamed;

/**
 * The three pictures of one device model (list, map and detail size) and how the
 * map picture is placed around the device's location.
 */
public final class IconSet {
	public String smallPath;
	public String imagePath;
	public String largePath;
	/** Size of the map picture. */
	public Size size;
	/** Size the map picture is drawn at, at full zoom. */
	public Size imageSize;
	/** Point of the drawn picture that sits on the device's location. */
	public Point anchor;
	/** Radius of the drawn picture, where the links end (set by DeviceIcons from the size). */
	public float scale;

	public IconSet(String smallPath, String imagePath, String largePath, Size size, Size imageSize, Point anchor) {
		this.smallPath = smallPath;
		this.imagePath = imagePath;
		this.largePath = largePath;
		this.size = size;
		this.imageSize = imageSize;
		this.anchor = anchor;
	}
}
