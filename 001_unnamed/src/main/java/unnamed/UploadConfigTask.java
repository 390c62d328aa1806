/*
 * Uploads one stored configuration to each device for editing. execute asks to run on all devices
 * and unzips the stored config found by configId. It marks the items not yet done as uploading and
 * queues a ConfigUploadStarter for each through an OpBatcher, then disconnects and reports the
 * overall result. configId is saved and loaded under tag 50, after the base fields.
 */
package unnamed;

import java.util.Iterator;

/**
 * Allow uploading config to multiple devices for editing
 */
public class UploadConfigTask extends DeviceListTask
{

    private int configId;
    
    public UploadConfigTask() { }
    
    @Override
    public final String getTypeName()
    { return "Uploading configuration"; }
    
    @Override
    public final void onBeforeSave( BinarySerializer io)
    {
        super.onBeforeSave( io);
        io.writeInt( configId, 50);
    }
    
    @Override
    public final void onAfterLoad( BinarySerializer io)
    {
        super.onAfterLoad( io);
        configId = io.readInt( 50);
    }
    
    @Override
    public final String getShortName()
    { return "Upload and edit"; }

    @Override
    public final String getLabel()
    {
        return "Upload and edit configuration to " + describeDevices();
    }
    
    @Override
    public final void execute()
    {
        // Returns without any upload when runOnAllDevices returns false.
        if( !runOnAllDevices( 
            "Proceed with uploading configurations for editing",
            "Cancel uploading",
            "Uploading configurations canceled by user"))
            return;
        
        Mark state = session.getField( configId);
        // Decompressed once, and the same array is handed to every device's upload.
        byte[] config = IoUtil.gunzip( state.configData);
        
        /*--- report upload start ---*/
        ActionBatch batch = new ActionBatch();
        for( Iterator ie=devices.iterator(); ie.hasNext();)
        {
            TaskItem dtask = (TaskItem)ie.next();
            if( dtask.isDone()) continue;
            dtask.message = "Uploading configuration for editing...";
            dtask.status = 1;
            batch.add( new Command( dtask.deviceId, dtask.message, id, dtask));
        }
        // batch.children.size() is read before the status message is added, so it counts only the
        // per-device commands; for example, three pending items give "3 device(s)".
        batch.add( createStatusMessage( 2, 
            "Uploading configurations to " + batch.children.size() + " device(s)"));
        session.submit( batch);
        
        OpBatcher batcher = new OpBatcher(this);
        for( Iterator ie=devices.iterator(); ie.hasNext();)
        {
            TaskItem dtask = (TaskItem)ie.next();
            if( dtask.isDone()) continue;
            batcher.addOperation( dtask.node, new ConfigUploadStarter( this, dtask, config));
        }
        batcher.executeAll();
        disconnectDevices();
        
        reportResult( "configuration uploaded OK", "Failed to upload configuration");
    }
}
