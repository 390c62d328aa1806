/*
 * A node of the route tree. Each hop holds the IP it stands for, and may also hold the device or
 * hardware port placed at it and a candidate parent device. It links to its parent and to its
 * child hops.
 */
package unnamed;

import java.util.ArrayList;
import java.util.List;

//used to store intermediate route nodes

public final class Hop
{
    public String ip;
  public Device device;
  public HardwareItem port;
  public List children = new ArrayList();
  public Device candidate;
  public Hop parent;

  public Hop() {
  }
  
  public final boolean matchesIp(String foo) {
	  return ip.equals(foo);
  }
  
  /**
   * Links both ways, so a child's parent always names the node whose children list holds it. The
   * child is returned so callers can keep walking down from it.
   */
  public final Hop addChild(Hop foo) {
    children.add(foo);
    foo.parent = this;
    return foo;
  }

  public final boolean isRoot()
  {
    return (this.parent == null);
  }

  public Hop(Device paramDevice) {
    this.device = paramDevice;
    this.ip = paramDevice.getIp();
  }
  public Hop(String pIp) {
	  ip = pIp;
  }

  @Override
  public final String toString()
  {
    return "Hop [" + (this.device != null ? "(" + this.device.getHost() + ")" : "") + " ip=" + this.ip + ", device=" + this.device + "]";
  }
}
