/*
 * Serializable record that pairs an id and a list taken from a DeviceTask2 with an order value.
 * write2 and read use tags 1 to 3 for deviceId, children and order. The no-argument constructor
 * leaves children null until read fills it.
 */
package unnamed;

import java.util.ArrayList;
import java.util.List;

public class ItemListRecord
    implements BinarySerializable
{

    public ItemListRecord()
    {
    }

    public ItemListRecord(DeviceTask2 dt2)
    {
        children = new ArrayList();
        // The new empty list is handed to the task's onDevicesAdded before deviceId is copied from
        // the task's id.
        dt2.onDevicesAdded(children);
        deviceId = dt2.id;
    }

    @Override
    public final void write2(BinarySerializer bs)
    {
        bs.writeInt(deviceId, 1);
        bs.writeObject(children, 2);
        bs.writeInt(order, 3);
    }

    @Override
    public final void read(BinarySerializer bs)
    {
        deviceId = bs.readInt(1);
        children = (List)bs.readValue(2, null);
        order = bs.readInt(3);
    }

    public int order;
    public int deviceId;
    public List children;
}
