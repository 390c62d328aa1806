package unnamed;

import java.util.Comparator;

final class NameComparator implements Comparator
{

	public final int compare(Object obj, Object obj1)
	{
		ItemRecord uinodedata = (ItemRecord)obj;
		ItemRecord uinodedata1 = (ItemRecord)obj1;
		return uinodedata.name.compareTo(uinodedata1.name);
	}

	NameComparator(ItemRecord uinodedata)
	{
	}
}
