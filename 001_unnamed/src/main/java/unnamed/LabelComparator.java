/*
 * Orders Alert objects ascending by their ap field, using that field's own compareTo.
 */
package unnamed;

import java.util.Comparator;

final class LabelComparator implements Comparator
{

	public final int compare(Object obj, Object obj1)
	{
		Alert uinodedata = (Alert)obj;
		Alert uinodedata1 = (Alert)obj1;
		return uinodedata.ap.compareTo(uinodedata1.ap);
	}

	LabelComparator(Alert uinodedata)
	{
	}
}
