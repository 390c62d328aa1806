/*
 * Sorts DeviceEvents newest first by comparing the second argument's time with the first's; the
 * Forms argument is ignored.
 */
package unnamed;

import java.util.Comparator;

final class ReverseDeviceEventComparator implements Comparator {

  ReverseDeviceEventComparator(Forms forms) {}

  @Override
  public final int compare(Object obj1, Object obj2) {
    DeviceEvent event1 = (DeviceEvent) obj1;
    DeviceEvent event2 = (DeviceEvent) obj2;
    int v2  = event2.time;

    return Integer.valueOf(v2).compareTo(Integer.valueOf(event1.time));
  }
}
