/*
 * Uploads one firmware image to one device, trying at most twice. Before the retry it resets the
 * item's progress and reports the attempt number. A RuntimeException on the last attempt is
 * rethrown, while one caught after cancel or finish ends the loop quietly. Afterwards, a canceled
 * or finished task turns into a DeviceException; otherwise the message records the time since the
 * batch start.
 */
package unnamed;

final class UploadFirmwareRunnable implements Runnable
{
    final UploadFirmwareStarter starter;
    
    UploadFirmwareRunnable( UploadFirmwareStarter starter)
    {
        this.starter = starter;
    }

    @Override
    public final void run()
    {
        byte[] data = starter.task.session.exportBytes( starter.connection);
        Thread.currentThread().setName( "UPLOADING firmware to " + starter.device.getName() + 
            " taskId = " + starter.task.id);
        
        int attempts = 2, attemptNo = 0;
        for( ; attemptNo != attempts; attemptNo++)
        {
            if( attemptNo != 0)
            {
                starter.deviceTask.progress = 0;
                // Example: the second try shows "(attempt #2)" because attemptNo is 1.
                starter.deviceTask.message = "Uploading firmware image ... (attempt #" + (attemptNo+1) + ")";
                starter.deviceTask.status = 1;
                starter.task.session.submit( new Command( starter.task.id, starter.deviceTask));
            }
            try
            {
                starter.task.session.sendCommand( starter.device, 10, data, 
                    new UploadProgressListener( this));
                break;
            }
            catch( RuntimeException ex)
            {
                if( starter.task.canceled || starter.task.isFinished()) break;
                if( (attemptNo+1) == attempts) throw ex;
            }
        }
        if( starter.task.canceled || starter.task.isFinished())
        {
            starter.deviceTask.message = "Firmware image-upload canceled by the user";
            throw new DeviceException( starter.device, starter.deviceTask.message);            
        }
        starter.deviceTask.message = "Uploaded in " + (TimeUtils.timestampNow() - starter.startTime) + 
            "sec., waiting for others to finish uploading";
    }
    
}
