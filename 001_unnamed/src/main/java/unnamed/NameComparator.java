/*
 * Orders Alert objects ascending by their hostName field, using that field's own compareTo.
 */
package unnamed;

import java.util.Comparator;

final class NameComparator implements Comparator
{

	public final int compare(Object obj, Object obj1)
	{
		Alert uinodedata = (Alert)obj;
		Alert uinodedata1 = (Alert)obj1;
		return uinodedata.hostName.compareTo(uinodedata1.hostName);
	}

	NameComparator(Alert uinodedata)
	{
	}
}
