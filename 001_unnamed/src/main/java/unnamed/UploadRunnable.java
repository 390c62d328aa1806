/*
 * Upload operation for one device, holding that device's configuration bytes. When run, it issues
 * an UploadDoneRunnable on the item with arguments 0, null and 0.
 */
package unnamed;

final class UploadRunnable implements Runnable
{
    final TaskItem task;
    final Device device;
    final byte[] configBytes;
    final ConfigureTask owner;

    UploadRunnable(ConfigureTask configureTask, TaskItem task, Device dev, byte[] bytes)
    {
        owner = configureTask;
        this.task = task;
        device = dev;
        configBytes = bytes;
    }

    public final void run()
    {
        task.issueCommand(new UploadDoneRunnable(this), 0, null, 0);
    }
}
