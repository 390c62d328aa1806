package unnamed;

import java.util.HashMap;
import java.util.Map;

/**
 * Base of the monitors that run task items once their device can be reached.
 * The entries map each device to its task item.
 */
abstract class Monitor {
	public Map entries = new HashMap();

    private Monitor(DeviceTaskRunner context) {
    }

    public abstract void start();
    public abstract void stop();

    Monitor(DeviceTaskRunner context, byte unused) {
        this(context);
    }
}
