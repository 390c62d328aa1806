/*
 * Logs the activation, then has the firmware task's session send code 0 to one device, which is
 * how the task activates an uploaded image.
 */
package unnamed;

final class ActivateImageRunnable implements Runnable
{
    private Device device;
    private FirmwareUpdateTask task;
    
    ActivateImageRunnable( FirmwareUpdateTask task, Device device)
    {
        this.task = task;
        this.device = device;
    }
    
    @Override
    public final void run()
    {
        task.logDebug( "ACTIVATING image for " + device);
        // activate image
        task.session.sendCodeTo( device, 0); 
    }
}
