/*
 * Holds one device's removal job; run has the item issue a RemoveFirmwareRunnable, which reads the
 * task, item and device back from these fields.
 */
package unnamed;

final class RemoveFirmwareStarter implements Runnable 
{

    final FirmwareDeviceTask deviceTask;
    final Device device;
    final FirmwareUpdateTask task;
    
    RemoveFirmwareStarter( FirmwareUpdateTask task, FirmwareDeviceTask deviceTask, Device device)
    {
        this.task = task;
        this.deviceTask = deviceTask;
        this.device = device;
    }
        
    @Override
    public final void run()
    {
        deviceTask.issueCommand( new RemoveFirmwareRunnable( this), 0, null, 100);
    }
    
}
