package unnamed;

import java.util.Comparator;

/**
 * "Auto" value is always larger than any other value. So it is sorted to the end of the list.
 */
final class FrequencyComparator implements Comparator {

  @Override
  public int compare(Object o1, Object o2) {

    LvPair p1 = (LvPair) o1;
    LvPair p2 = (LvPair) o2;

    String s1 = p1.value;
    String s2 = p2.value;

    // Auto wins before any string compare, so it always lands last.
    if ("Auto".equals(s1)) {
      return 1;
    }
    if ("Auto".equals(s2)) {
      return -1;
    }

    // Remaining values compare as strings, character by character, not as numbers.
    return s1.compareTo(s2);
  }
}
