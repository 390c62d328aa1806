/*
 * Orders Backup folders by name using String.compareTo, so the ordering is case-sensitive.
 */
package unnamed;

import java.util.Comparator;

final class ItemNameComparator implements Comparator {
	ItemNameComparator(Backup backup) {
		
	}

	@Override
	public final int compare(Object in1, Object in2)
    {
        Backup folder1 = (Backup)in1;
        Backup folder2 = (Backup)in2;
        return folder1.name.compareTo(folder2.name);
    }
}
