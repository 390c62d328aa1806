/*
 * Orders Alert objects ascending by wmode, turned into Integer values and compared, so wmode 2
 * sorts before 7.
 */
package unnamed;

import java.util.Comparator;

final class CountComparator implements Comparator
{

	public final int compare(Object obj, Object obj1)
	{
		Alert uinodedata = (Alert)obj;
		Alert uinodedata1 = (Alert)obj1;
		Integer integer = Integer.valueOf(uinodedata.wmode);
		Integer integer1 = Integer.valueOf(uinodedata1.wmode);
		return integer.compareTo(integer1);
	}

	CountComparator(Alert uinodedata)
	{
	}
}
