/*
 * Callbacks for the wait after activation. A device that comes back gets status 2 and a stop
 * command marked successful, carrying its formatted firmware version, and a VersionApplyTask then
 * runs for it directly on the calling thread. A device that times out gets status 3 and a stop
 * command.
 */
package unnamed;

final class OnlineStatusListener implements MonitorListener
{
    private FirmwareUpdateTask task;
    
    OnlineStatusListener( FirmwareUpdateTask task)
    {
        this.task = task;
    }
    
    @Override
    public final void onItemCompleted( TaskItem taskItem)
    {
        taskItem.status = 2;
        taskItem.message = "Firmware updated OK";
        Command cmd = new Command( task.id, taskItem);
        cmd.deviceIndex = taskItem.deviceId;
        cmd.extraData = Firmware.formatVersion(((FirmwareDeviceTask)taskItem).device.getRawName());
        cmd.stop = true;
        cmd.successFlag = true;
        task.session.submit( cmd);
        // the device runs another firmware now: its regulatory domains are fetched for that one
        new VersionApplyTask( taskItem.node, ((FirmwareDeviceTask)taskItem).device.getBuildNo(), task.session.createHandler()).run();
    }

    @Override
    public final void onItemTimedOut( TaskItem taskItem)
    {
        taskItem.status = 3;
        taskItem.message = "Device failed to come back online";
        Command cmd = new Command( taskItem.deviceId, null, task.id, taskItem);
        cmd.stop = true;
        task.session.submit( cmd);
    }
}
