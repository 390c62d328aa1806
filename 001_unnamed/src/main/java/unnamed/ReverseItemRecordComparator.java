/*
 * Sorts Alerts newest first by comparing the second timestamp with the first; the Forms argument
 * is ignored.
 */
package unnamed;

import java.util.Comparator;

final class ReverseItemRecordComparator implements Comparator {

  ReverseItemRecordComparator(Forms forms) {}

  @Override
  public final int compare(Object obj1, Object obj2) {
    Alert first = (Alert) obj1;
    Alert second = (Alert) obj2;

    return Integer.valueOf(second.getTimestamp()).compareTo(Integer.valueOf(first.getTimestamp()));
  }
}
