/*
 * Runs a firmware update over devices grouped into ordered batches. prepare builds one
 * FirmwareDeviceTask per device, with a running order and 1-based batch numbers, so the items stay
 * sorted by batch. execute first reports the later batches as waiting, then runs each batch in
 * turn through runBatch and finally sets the overall result. Each batch connects its devices,
 * uploads images through an OpBatcher, activates them, disconnects and waits for the devices to
 * come back online. The session field set in prepare is what every helper runnable and listener
 * uses to reach the manager.
 */
package unnamed;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;

/**
 * Task for device firmware update
 */
@SuppressWarnings("rawtypes")
public class FirmwareUpdateTask extends DeviceTask2
{

    /**
     * Items in batch order; the loops in execute and hasMultipleBatches rely on batch numbers
     * never decreasing along the list.
     */
    public List /*<FirmwareDeviceTask>*/ tasks;
    /**
     * Task-wide firmware choice, exchanged with the settings list by onDevicesAdded and
     * onDevicesRemoved, and copied into the items only when prepare finds more than one batch.
     */
    public int firmwareId;
    
    /**
     * Builds the items for the given devices and returns this task; the mode flag is only passed
     * on to collectTargets.
     */
    @Override
    public final DeviceTask2 prepare( List devices, DeviceManager session, boolean mode)
    {
        // Stored first, because runBatch and all helper runnables and listeners reach the manager
        // through this field.
        this.session = session;
        List targets;
        // A single device that sits in a NotPlacedDevicesFolder skips batching and becomes one
        // batch holding only that device.
        if( (devices.size() == 1) && (((Device)devices.get( 0)).parent instanceof NotPlacedDevicesFolder))
        {
            targets = new ArrayList();
            List subList = new ArrayList();
            subList.add( devices.get( 0));
            targets.add( subList);
        }
        else targets = collectTargets( session, new HashSet( devices), mode);
        int orderNo = 0;
        tasks = new ArrayList();
        // Example: batches [[A,B],[C]] give A order 1 batch 1, B order 2 batch 1, and C order 3
        // batch 2; orderNo keeps counting across batches.
        for( int batchNo=0; batchNo != targets.size(); batchNo++)
        {
            List devBatch = (List)targets.get( batchNo);
            for( Iterator ie=devBatch.iterator(); ie.hasNext();)
            {
                Device node = (Device)ie.next();
                FirmwareDeviceTask item = new FirmwareDeviceTask( node);
                item.orderNo = ++orderNo;
                item.batchNo = batchNo + 1;
                tasks.add( item);
            }
        }
        
        // Only with several batches is the task-wide firmwareId copied into each item; with one
        // batch, each item's firmwareId is left as constructed.
        if( hasMultipleBatches())
        {
            for( Iterator ie=tasks.iterator(); ie.hasNext();)
            {
                FirmwareDeviceTask task = (FirmwareDeviceTask)ie.next();
                task.firmwareId = firmwareId;
            }
        }
        
        rebuildDeviceMap();
        
        return this;
    }

    /**
     * Runs the batches strictly in order, stopping early once the task is canceled or finished. It
     * then finishes with code 3 on cancel, code 5 when some devices are still active, and code 1
     * otherwise.
     */
    @Override
    public final void execute()
    {
        // find max batch no
        int maxBatch = 0;
        // The highest batch number is used as the "out of" total in runBatch messages; it stays 0
        // for an empty list.
        for( Iterator ie=tasks.iterator(); ie.hasNext();)
        {
            FirmwareDeviceTask task = (FirmwareDeviceTask)ie.next();
            maxBatch = Math.max( task.batchNo, maxBatch);
        }
        // mark and report waiting batches
        int batchNo = 1;
        int taskno = 0;
        ActionBatch batch = new ActionBatch();
        // First pass: the inner loop moves taskno over the run of items sharing batchNo. Batch 1
        // is skipped because it starts at once, and every later item gets status 0 and a waiting
        // message. This depends on ascending batch numbers, since a number lower than the current
        // batchNo is never reached.
        while( (taskno != tasks.size()) && !canceled)
        {
            int startNo = taskno;
            while( (taskno != tasks.size()) && (((FirmwareDeviceTask)tasks.get( taskno)).batchNo == batchNo)) taskno++;
            if( batchNo != 1)
            {
                // mark and report
                for( int n=startNo; n != taskno; n++)
                {
                    FirmwareDeviceTask task = (FirmwareDeviceTask)tasks.get( n);
                    task.status = 0;
                    task.message = "Waiting for higher-priority batches to finish";
                    batch.add( new Command( id, task));
                }
            }
            batchNo++;
        }
        // Nothing is sent when there is only one batch.
        if( batch.hasChildren()) session.submit( batch);
        
        /*--- perform each batch ---*/
        taskno = 0;
        batchNo = 1;
        // Second pass: gathers each batch's items into devs and runs them. The result of runBatch
        // is ignored, and the loop stops as soon as the task is canceled or finished.
        while( (taskno != tasks.size()) && !canceled)
        {
            List devs = new ArrayList();
            while( (taskno != tasks.size()) && (((FirmwareDeviceTask)tasks.get( taskno)).batchNo == batchNo))
                devs.add( tasks.get( taskno++));
            runBatch( devs, batchNo, maxBatch);
            if( canceled || isFinished()) break;
            batchNo++;
        }
        
        /*--- & aggregate the result ---*/
        if( canceled )
        {
            // Items that neither failed nor succeeded, including those in batches never reached,
            // get status 4 and a cancel message before the overall finish.
            for( Iterator ie=tasks.iterator(); ie.hasNext();)
            {
                FirmwareDeviceTask task = (FirmwareDeviceTask)ie.next();
                if( !task.isFailed() && !task.isSucceeded())
                {
                    task.message = "Firmware update canceled by the user";
                    task.status = 4;
                }
            }
            
            finish( 3, 
                "Firmware update canceled by the user, firmware updated on " +
                countCompleted() + " out of " + tasks.size() + " device(s)");
        }        
        else
        {
            int failed;
            // A non-zero count of devices still active is reported as that many failures out of
            // the item total.
            if( (failed = countActiveDevices()) != 0)
            {
                finish( 5, 
                    "Firmware update failed on " + failed + " out of " + 
                     tasks.size() + " device(s)");
            }
            else finish( 1, "Firmware updated OK");
        }
    }

    /**
     * Processes one batch through the connect, upload, activate and wait stages. It returns 0
     * early when connectAll returns false or the upload is canceled. Otherwise it returns the
     * number of succeeded items plus those forced to status 4 at the end.
     */
    private int runBatch( final List devices, int batchNo, int batchCount)
    {
        // Example: batch 2 of 3 gives " (batch 2 out of 3)"; with a single batch the suffix stays
        // empty.
        String callInf = "";
        if( batchCount != 1)
            callInf = " (batch " + batchNo + " out of " + batchCount + ")";

        if( !connectAll( devices, 
            "Continue with updating firmware",
            "Cancel firmware update",
            "Firmware update canceled by the user")) return 0;
        
        /*--- report upload start ---*/
        ActionBatch batch = new ActionBatch();
        int leftCount = 0;
        // Done items are skipped. Each remaining item has its Firmware node resolved again from
        // firmwareId and is counted in leftCount for the status message.
        for( int devno=0; devno != devices.size(); devno++)
        {
            final FirmwareDeviceTask item = (FirmwareDeviceTask)devices.get( devno);
            if( item.isDone()) continue;
            item.device = (Firmware)session.getNode( item.firmwareId);
            
            item.status = 1;
            item.message = "Uploading firmware image ...";
            leftCount++;
            batch.add( new Command( item.deviceId, item.message, id, item));
        }
        batch.add( createStatusMessage( 2, 
            "Uploading firmware to " + leftCount + " device(s)" + callInf));
        session.submit( batch);
        
        /*--- upload firmware images ---*/
        OpBatcher batcher = new OpBatcher(this);
        // One start time serves the whole batch, so each device's reported upload time runs from
        // here and includes time spent queued.
        final int startTime = TimeUtils.timestampNow();
        for( int devno=0; devno != devices.size(); devno++)
        {
            final FirmwareDeviceTask item = (FirmwareDeviceTask)devices.get( devno);
            if( item.isDone()) continue;
            final Device device = item.node;
    
            final Firmware connection = (Firmware)session.getNode( item.firmwareId);
            // When matchesVersion holds for the device's IP, the item is marked status 2 and
            // skipped, so it gets no upload operation and is not set pending.
            if( connection.matchesVersion( device.getIp()))
            {
                item.status = 2;
                item.message = "Skipped firmware update for the device " + device.getName() + ". Same version is already installed.";
                continue;
            }
            
            // Pending is set before the upload is queued; it is cleared for each device in the
            // batch on cancel or after the wait.
            device.setPending( true);
            batcher.addOperation( device, new UploadFirmwareStarter( this, item, connection, device, startTime));
            item.node.isStatusReachable();
            item.started = true;
        }

        // Activation below starts only after this call returns.
        batcher.executeAll();
        
        // On cancel, the pending flags are cleared, removeUploadedImages runs for the batch, and
        // the batch returns 0.
        if( canceled)
        {
            for( Iterator ie=devices.iterator(); ie.hasNext(); )
            {
                FirmwareDeviceTask dtask = (FirmwareDeviceTask)ie.next();
                Device device = dtask.node;
                device.setPending( false);  // reset pending status
            }
            removeUploadedImages( devices);
            return 0;
        }
        
        /*--- activate uploaded images ---*/
        ActionBatch activateBatch = new ActionBatch();
        // count is the number of items still to activate; done items are re-sent unchanged so the
        // view shows the whole batch.
        int count = 0;
        for( Iterator ie=devices.iterator(); ie.hasNext();)
        {
            FirmwareDeviceTask dtask = (FirmwareDeviceTask)ie.next();
            if( dtask.isDone()) activateBatch.add( new Command( id, dtask));
            else
            {
                count++;
                dtask.status = 0;
                dtask.message = "Waiting to start firmware-image updating";
                activateBatch.add( new Command( id, dtask));
            }
        }
        
        activateBatch.add( createStatusMessage( 2, 
            "Updating firmware on " + count + " device(s) " + callInf));
        session.submit( activateBatch);

        // Wait limit passed to waitForResults: 240 by default, raised to 900 if any activated
        // item's platform starts with "pS2".
        int estimatedTime = 240;
        for( Iterator ie=devices.iterator(); ie.hasNext();)
        {
            FirmwareDeviceTask dtask = (FirmwareDeviceTask)ie.next();
            if( dtask.isDone()) continue;
            // Each item still not done is reported as activating, then issues an
            // ActivateImageRunnable for its device.
            Device device = session.getDevice( dtask.deviceId);
            dtask.status = 1;
            dtask.message = "Activating firmware image";
            session.submit( new Command( dtask.deviceId, dtask.message, id, dtask));
            dtask.issueCommand( 
                new ActivateImageRunnable( this, device), 
                0, 
                "Firmware update initiated", 100);
            if( dtask.node.isNewOrNotMonitored())
                 dtask.started = true;              
            if( dtask.node.getPlatform().startsWith( "pS2")) estimatedTime = 900;
        }
        
        // Runs after every activation has been issued and before the wait for devices to return.
        disconnectDevices();
        
        ActionBatch waitBatch = new ActionBatch();
        List devs = new ArrayList();
        // Failed items are not waited on. For the others, started becomes true when the node's
        // status is not reachable.
        for( Iterator ie=devices.iterator(); ie.hasNext();)
        {
            FirmwareDeviceTask dtask = (FirmwareDeviceTask)ie.next();
            if( dtask.isFailed()) continue;
            dtask.message = "Firmware update in progress (DO NOT POWER OFF)";
            dtask.status = 1;
            dtask.started = !dtask.node.isStatusReachable();
            waitBatch.add( new Command( id, dtask).withName( dtask.message, dtask.deviceId));
            devs.add( dtask);
        }
        waitBatch.add( createStatusMessage( 2, 
            "Waiting for " + devs.size() + " device(s) to come back online" + callInf));
        session.submit( waitBatch);
        
        // wait for devices to come back online
        int endTime = TimeUtils.timestampNow() + 5;
        DeviceTaskRunner runner = new DeviceTaskRunner( devs, session, this);
        runner.waitForResults( estimatedTime, endTime, new OnlineStatusListener( this));
        
        // mark devices as non-pending
        ActionBatch finalBatch = new ActionBatch();
        int good = 0;
        // Clears pending on every device in the batch. Items still not done after the wait are
        // stopped with status 4 and a cancel message, and they add to good just as succeeded items
        // do.
        for( int devno = 0; devno != devices.size(); devno++)
        {
            FirmwareDeviceTask taskItem = (FirmwareDeviceTask)devices.get( devno);
            Device device = taskItem.node;
            device.setPending( false);  // reset pending status
            
            if (!taskItem.isDone()) 
            {
                taskItem.status = 4;
                taskItem.message = "Operation canceled by the user";
                Command cmd = new Command( taskItem.deviceId, null, id, taskItem);
                cmd.stop = true;
                finalBatch.add( cmd);
                good++;
            }
            else if (taskItem.isSucceeded()) good++;
        }
        
        if( finalBatch.hasChildren()) session.submit( finalBatch);
        
        return good;
    }

    /**
     * Reports removal progress for the items not yet done, then queues a RemoveFirmwareStarter for
     * every item in the list, done or not, and runs them all through one OpBatcher.
     */
    private void removeUploadedImages( List devices)
    {
        OpBatcher batcher = new OpBatcher(this);
        ActionBatch batch = new ActionBatch();
        for( int devno=0; devno != devices.size(); devno++)
        {
            FirmwareDeviceTask item = (FirmwareDeviceTask)devices.get( devno);
            if( item.isDone()) continue;
            item.device = (Firmware)session.getNode( item.firmwareId);
            
            item.progress = 0;
            item.message = "Removing uploaded firmware image...";
            item.status = 1;
            batch.add( new Command( item.deviceId, item.message, id, item));
        }
        batch.add( createStatusMessage( 2, 
            "Cancel requested by user, removing uploaded firmware images..."));
        session.submit( batch);
        
        for( Iterator ie=devices.iterator(); ie.hasNext();)
        {
            FirmwareDeviceTask item = (FirmwareDeviceTask)ie.next();
            final Device device = item.node;
            
            device.setPending( true);
            batcher.addOperation( device, new RemoveFirmwareStarter( this, item, device));
        }
        batcher.executeAll();
    }


    /**
     * Writes the base fields, then the items under tag 40 and firmwareId under tag 41; read uses
     * the same tags in the same order.
     */
    @Override
    public final void write2( BinarySerializer io)
    {
        super.write2( io);
        io.writeObject( tasks, 40);
        io.writeInt( firmwareId, 41);
    }
    
    @Override
    public final void read( BinarySerializer io)
    {
        super.read( io);
        tasks = (List)io.readValue( 40, null);
        firmwareId = io.readInt( 41);
    }
    
    /**
     * Adds the task-wide firmware choice as a setting with order 0, which onDevicesRemoved reads
     * back.
     */
    @Override
    public final void onDevicesAdded( List fields)
    {
        fields.add( new Setting( "Upgrade to Firmware", 
            Integer.valueOf( firmwareId), 3, 0, true));
    }
    
    /**
     * Copies the value of the order-0 setting back into firmwareId; that value must be an Integer,
     * or the cast throws.
     */
    @Override
    public final void onDevicesRemoved( List fields)
    {
        for( Iterator ie=fields.iterator(); ie.hasNext();)
        {
            Setting field = (Setting)ie.next();
            if( field.order == 0) firmwareId = 
                ((Integer)field.value).intValue();
        }
    }

    /**
     * Returns whether any item is in a batch above 1. Unlike hasMultipleBatches it scans every
     * item rather than trusting the last one, and an empty list gives false.
     */
    public final boolean getStatusName()
    {
        int maxBatch = 1;
        for( Iterator ie=tasks.iterator(); ie.hasNext();)
        {
            FirmwareDeviceTask task = (FirmwareDeviceTask)ie.next();
            maxBatch = Math.max( task.batchNo, maxBatch);
        }
        return maxBatch > 1;
    }
    
    /**
     * Returns the items list itself, so callers see and change the same list.
     */
    @Override
    public final List getDevices()
    { return (List)tasks; }

    // the devices are updated in more than one batch (the items are in batch order)
    public final boolean hasMultipleBatches()
    { return tasks.size() != 0 && ((FirmwareDeviceTask)tasks.get( tasks.size() - 1)).batchNo > 1; }
    
    @Override
    public final String getShortName()
    { return "Firmware Update"; }

    @Override
    public final String getLabel()
    {
        return "Update firmware on " + describeDevices();
    }
    
    @Override
    public final String getTypeName()
    { return "Uploading firmware..."; }
}
