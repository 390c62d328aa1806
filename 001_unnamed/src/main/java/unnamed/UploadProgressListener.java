/*
 * Progress callback for an upload. A changed level is stored in the item and announced with a
 * ParamCallback event, while a repeated equal level sends nothing. isActive returns true once the
 * task is canceled or finished.
 */
package unnamed;

final class UploadProgressListener implements Tunable
{
    private UploadFirmwareRunnable runnable;
    
    UploadProgressListener( UploadFirmwareRunnable runnable)
    {
        this.runnable = runnable;
    }
    
    @Override
    public final void setLevel( int progress)
    {
        if( runnable.starter.deviceTask.progress != progress)
        {
            runnable.starter.deviceTask.progress = progress;
            runnable.starter.task.session.dispatchEvent( new ParamCallback( 
                runnable.starter.task.session, 
                runnable.starter.deviceTask, 
                runnable.starter.task.id));
        }
    }
        
    @Override
    public final boolean isActive()
    {
        return runnable.starter.task.canceled || 
                runnable.starter.task.isFinished();
    }
}
