/*
 * Orders Alert objects ascending by type, turned into Integer values and compared, so type 1 sorts
 * before 3.
 */
package unnamed;

import java.util.Comparator;

final class PositionComparator implements Comparator
{

	public final int compare(Object obj, Object obj1)
	{
		Alert uinodedata = (Alert)obj;
		Alert uinodedata1 = (Alert)obj1;
		Integer integer = Integer.valueOf(uinodedata.type);
		Integer integer1 = Integer.valueOf(uinodedata1.type);
		return integer.compareTo(integer1);
	}

	PositionComparator(Alert uinodedata)
	{
	}
}
