/*
 * Pairs a screen rectangle with a device event for hover overlay lookup.
 */
package unnamed;

public final class RegionEntry
{

	public DeviceEvent content;
	public  Bounds bounds;

	public RegionEntry()
	{
	}

	public RegionEntry(Bounds bounds, DeviceEvent content)
	{
		this.bounds = bounds;
		this.content = content;
	}
}
