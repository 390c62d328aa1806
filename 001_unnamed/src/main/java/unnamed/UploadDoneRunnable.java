/*
 * Second stage of an upload: it logs the device, sends its configuration bytes through the session
 * and updates the item's message.
 */
package unnamed;

final class UploadDoneRunnable implements Runnable
{
    private UploadRunnable parent;

    UploadDoneRunnable(UploadRunnable r)
    {
        parent = r;
    }

    public final void run()
    {
        parent.owner.logDebug("uploading confguration for dev " + parent.device);
        parent.owner.session.sendDeviceData(parent.device, parent.configBytes);
        parent.task.message = "Configuration uploaded OK, waiting for others to finish uploading";
    }
}
