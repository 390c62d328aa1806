/*
 * Holds one device's config upload job; when run, it has the task item issue a
 * ConfigUploadRunnable, which reads the device, config and task back from these fields.
 */
package unnamed;

final class ConfigUploadStarter implements Runnable 
{

    final TaskItem device;
    final byte[] config;
    final UploadConfigTask task;
    
    ConfigUploadStarter( UploadConfigTask task, TaskItem device, byte[] config)
    {
        this.task = task;
        this.device = device;
        this.config = config;
    }
        
    @Override
    public final void run()
    {
        device.issueCommand( new ConfigUploadRunnable( this), 2, "Configuration uploded for editing", 0);
    }
    
}
