/*
 * A TaskItem subclass that only adds constructors, one wrapping a Device.
 */
package unnamed;

public class DeviceTask extends TaskItem 
{
    public DeviceTask()
    {
    }

    public DeviceTask(Device device)
    {
        super(device);
    }
}
