package unnamed;

import java.util.Comparator;

final class OrderComparator implements Comparator
{

	public final int compare(Object obj, Object obj1)
	{
		ItemRecord uinodedata = (ItemRecord)obj;
		ItemRecord uinodedata1 = (ItemRecord)obj1;
		Integer integer = Integer.valueOf(uinodedata.order);
		Integer integer1 = Integer.valueOf(uinodedata1.order);
		return integer.compareTo(integer1);
	}

	OrderComparator(ItemRecord uinodedata)
	{
	}
}
