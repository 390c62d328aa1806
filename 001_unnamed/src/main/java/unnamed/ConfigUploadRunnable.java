/*
 * Opens a DeviceSession to one device's node over the upload task's session, uploads the config
 * bytes to /tmp/system.cfg and runs chmod 600 on it; the session is closed even when a step
 * throws.
 */
package unnamed;

final class ConfigUploadRunnable implements Runnable
{
    private ConfigUploadStarter starter;
    
    ConfigUploadRunnable( ConfigUploadStarter starter)
    {
        this.starter = starter;
    }
    
    @Override
    public final void run()
    {
        DeviceSession monitor = new DeviceSession( starter.device.node, starter.task.session);
        try
        {
            monitor.upload( starter.config, "/tmp/system.cfg");
            monitor.exec( "chmod 600 /tmp/system.cfg", 20000);
        }
        finally
        {
            monitor.close();
        }
    }
}
