package unnamed;

public abstract class BaseOption implements BinarySerializable {

	/**
	 * RadioSettings.register indexes settings by this field. Changing it after registration leaves
	 * the old index entry in place.
	 */
	public String key;

	/**
	 * @return The key to match this parser to a device configuration
	 *         communication attribute
	 */
	public final String getKey() {
		return key;
	}

	/**
	 * @return The option's page title
	 */
	public abstract String getTitle();

	/**
	 * @return The option's description (optional)
	 */
	public String getDescription() {
		return null;
	}
}
