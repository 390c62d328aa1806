package unnamed;

/**
 * ClassName: EarthArea 
 * Function: Spatial area between two corners
 */
public final class EarthArea 
{	
	/**
	 * Left-top corner
	 */
	public GeoPoint northWest;
	/**
	 * Right-bottom corner
	 */
	public GeoPoint southEast;
	
	/**
	 * Empty constructor
	 */
	public EarthArea()
	{
	}

	/**
	 * Public constructor
	 * 
	 * @param l
	 * @param r
	 */
	public EarthArea(GeoPoint l, GeoPoint r)
	{
		// Corners are stored as given, with no check of which is north or west. The empty
		// constructor leaves both null.
		northWest = l;
		southEast = r;
	}

	@Override
	public final String toString()
	{
		return "EarthArea [northWest=" + northWest + ", southEast=" + southEast
				+ "]";
	}
}
