package unnamed;

import java.util.Comparator;

final class TxRateComparator implements Comparator {

  private static int compareRateValues(LvPair left, LvPair right) {
    // values ending with M (ie 54M) are compared numerically, highest rate first

    try {

      // A trailing M is dropped before parsing, e.g. 54M becomes 54. Values that fail to parse, or
      // are empty, take the alphabetic fallback.
      String rightValue = (right.value.charAt(right.value.length() - 1) == 'M') ? right.value.substring(0, right.value.length() - 1) : right.value;
      String leftValue = (left.value.charAt(left.value.length() - 1) == 'M') ? left.value.substring(0, left.value.length() - 1) : left.value;

      Float rightRate = Float.valueOf(rightValue);
      Float leftRate = Float.valueOf(leftValue);

      // Comparing right against left gives descending order.
      return rightRate.compareTo(leftRate);

    } catch(Exception ex) {
      // fall back to reverse alphabetic order
      return right.value.compareTo(left.value);
    }
  }

  @Override
  public int compare(Object left, Object right) {
    return compareRateValues((LvPair)left, (LvPair)right);
  }

}
