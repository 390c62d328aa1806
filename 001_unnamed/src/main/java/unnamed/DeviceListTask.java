/*
 * Base for tasks that act on a plain list of per-device TaskItems. prepare wraps each selected
 * device in an item, rebuilds the device map and syncs with the manager. The list is serialised
 * under key 40, after the base fields.
 */
package unnamed;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

public abstract class DeviceListTask extends DeviceTask2
{

    public DeviceListTask()
    {
    }

    @Override
    public void write2(BinarySerializer out)
    {
        super.write2(out);
        out.writeObject(devices, 40);
    }

    @Override
    public void read(BinarySerializer in)
    {
        super.read(in);
        devices = (List)in.readValue(40, null);
    }

    /**
     * If any device is still active, reports code 5 with the active count out of the total, e.g.
     * "action 2 out of 5 device(s)". Otherwise reports code 1 with the total count.
     */
    protected final void reportResult(String what, String action)
    {
        if(hasActiveDevice())
            finish(5, (new StringBuilder(String.valueOf(action))).append(" ").append(countActiveDevices()).append(" out of ").append(devices.size()).append(" device(s)").toString());
        else
            finish(1, (new StringBuilder(String.valueOf(devices.size()))).append(" device(s) ").append(what).toString());
    }

    @Override
    public DeviceTask2 prepare(List selectedDevices, DeviceManager s, boolean reload)
    {
        devices = new ArrayList();
        for (Iterator itr = selectedDevices.iterator(); itr.hasNext();)
        {
            Device dev = (Device)itr.next();
            devices.add(new TaskItem(dev));
        }

        rebuildDeviceMap();
        syncDevices(s);
        return this;
    }

    @Override
    public final List getDevices()
    {
        return devices;
    }

    protected List devices;
}
