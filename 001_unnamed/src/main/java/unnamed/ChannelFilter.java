package unnamed;

import java.util.HashMap;
import java.util.Map;

/**
 * STATUS_CHANGE(from => to): a device matches in the round in which its status is seen to have
 * changed from fromStatus to toStatus since the previous round (-1 = any status).
 */
public class ChannelFilter extends Condition {
    public int fromStatus = -1;
    public int toStatus = -1;
    private transient Map lastStatus = new HashMap();

    @Override
    public final boolean matches(Object device) {
        Device dev = (Device) device;
        Integer previous;
        synchronized (this.lastStatus) {
            previous = (Integer) this.lastStatus.put(Integer.valueOf(dev.id), Integer.valueOf(dev.status));
        }

        return previous != null && previous.intValue() != dev.status
                && (this.fromStatus == -1 || this.fromStatus == previous.intValue())
                && (this.toStatus == -1 || this.toStatus == dev.status);
    }

    @Override
    public final void update(Object context) {
    }

    @Override
    public final void write2(BinarySerializer bs) {
        bs.writeInt(this.fromStatus, 1);
        bs.writeInt(this.toStatus, 2);
    }

    @Override
    public final void read(BinarySerializer bs) {
        this.fromStatus = bs.readInt(1);
        this.toStatus = bs.readInt(2);
    }
}
