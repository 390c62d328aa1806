/*
 * Orders Backup folders by how many entries each holds, smallest first, e.g. 2 entries before 5.
 * The constructor's argument is not kept.
 */
package unnamed;

import java.util.Comparator;

final class ChildCountComparator implements Comparator {
	ChildCountComparator(Backup backup) {
		
	}

	@Override
	public final int compare(Object in1, Object in2)
    {
        Backup folder1 = (Backup)in1;
        Backup folder2 = (Backup)in2;
        return Integer.valueOf(folder1.entries.size()).compareTo(Integer.valueOf(folder2.entries.size()));
    }
}
