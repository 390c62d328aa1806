/*
 * Holds what one upload needs: the item, the firmware node, the device, the shared batch start
 * time and the task. run has the item issue an UploadFirmwareRunnable, which reads these fields.
 */
package unnamed;

final class UploadFirmwareStarter implements Runnable 
{
    final FirmwareDeviceTask deviceTask;
    final Firmware connection;
    final Device device;
    final int startTime;
    final FirmwareUpdateTask task;
    
    UploadFirmwareStarter( FirmwareUpdateTask task, FirmwareDeviceTask deviceTask, Firmware connection, Device device, int startTime)
    {
        this.task = task;
        this.deviceTask = deviceTask;
        this.connection = connection;
        this.device = device;
        this.startTime = startTime;
    }
    
    @Override
    public final void run()
    {
        deviceTask.issueCommand( new UploadFirmwareRunnable( this), 0, null, 100);
    }
    
}
