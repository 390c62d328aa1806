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
            runnable.starter.task.context.post( new ParamCallback( 
                runnable.starter.task.context, 
                runnable.starter.deviceTask, 
                runnable.starter.task.taskId));
        }
    }
        
    @Override
    public final boolean isActive()
    {
        return runnable.starter.task.canceled || 
                runnable.starter.task.isFinished();
    }
}
