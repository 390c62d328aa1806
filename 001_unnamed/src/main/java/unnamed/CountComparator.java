package unnamed;

import java.util.Comparator;

final class CountComparator implements Comparator
{

	public final int compare(Object obj, Object obj1)
	{
		Alert uinodedata = (Alert)obj;
		Alert uinodedata1 = (Alert)obj1;
		Integer integer = Integer.valueOf(uinodedata.count);
		Integer integer1 = Integer.valueOf(uinodedata1.count);
		return integer.compareTo(integer1);
	}

	CountComparator(Alert uinodedata)
	{
	}
}
