/*
 * Tracks segment keys already requested for a device, plus a flag.
 */
package unnamed;

import java.util.HashSet;
import java.util.Set;

public final class DeviceState {
	public Set 							pendingSegments = new HashSet();
	public boolean						dirty;

}
