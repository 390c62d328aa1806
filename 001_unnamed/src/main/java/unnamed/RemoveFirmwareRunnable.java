/*
 * Names the worker thread after the device and task, deletes the uploaded image file on the device
 * through the item's monitor, and then records success in the item's message.
 */
package unnamed;

final class RemoveFirmwareRunnable implements Runnable
{
    private RemoveFirmwareStarter starter;
    
    RemoveFirmwareRunnable( RemoveFirmwareStarter starter)
    {
        this.starter = starter;
    }
    
    @Override
    public final void run()
    {
        Thread.currentThread().setName( "REMOVING firmware to " + starter.device.getName() + 
            " taskId = " + starter.task.id);
        
        starter.deviceTask.monitor.exec( "rm -rf /tmp/ac2_fwupdate.bin", 20000);
        starter.deviceTask.message = "Firmware image removed OK";
    }
}
