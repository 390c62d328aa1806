package unnamed;

import java.util.Comparator;

final class LabelComparator implements Comparator
{

	public final int compare(Object obj, Object obj1)
	{
		ItemRecord uinodedata = (ItemRecord)obj;
		ItemRecord uinodedata1 = (ItemRecord)obj1;
		return uinodedata.label.compareTo(uinodedata1.label);
	}

	LabelComparator(ItemRecord uinodedata)
	{
	}
}
