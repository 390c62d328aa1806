/*
 * Orders Alert objects ascending by timestamp, turned into Integer values and compared, so equal
 * timestamps return zero.
 */
package unnamed;

import java.util.Comparator;

final class OrderComparator implements Comparator
{

	public final int compare(Object obj, Object obj1)
	{
		Alert uinodedata = (Alert)obj;
		Alert uinodedata1 = (Alert)obj1;
		Integer integer = Integer.valueOf(uinodedata.timestamp);
		Integer integer1 = Integer.valueOf(uinodedata1.timestamp);
		return integer.compareTo(integer1);
	}

	OrderComparator(Alert uinodedata)
	{
	}
}
