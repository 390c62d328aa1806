/*
 * Orders devices so that access points come first. Any two access points compare equal, as do any
 * two other devices, so the stable Collections.sort keeps their original relative order.
 */
package unnamed;

import java.util.Comparator;

final class HopComparator
  implements Comparator
{
  HopComparator(RouteBuilder pBuilder) {}

  // access points sort before all other devices
  @Override
  public final int compare(Object paramObject1, Object paramObject2) {
    Device a = (Device)paramObject1;
    Device b;
    Device match;
    
    if ((match = a).isAccessPoint()) {
      if (!(b = (Device)paramObject2).isAccessPoint()) {
          return -1;
      } else 
          return 0;
    } 
    else if ((b = (Device)paramObject2).isAccessPoint()) {
        return 1;
    }
    else return 0;
  }
}
