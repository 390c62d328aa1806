/*
 * Restores device configurations from a backup tag or from a list of configure events. Each
 * constructor turns its source into BackupEntry items linked to their device nodes; prepare
 * instead makes entries with tag 0 and the current time. execute works in phases over the entries
 * not yet done: mark them uploading, run one ConfigUploadTask per device through an OpBatcher,
 * mark them waiting, issue a ConfigActivateTask for each, then wait for devices to come back
 * online. The backup tag id is serialised under key 50.
 */
package unnamed;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

public class RestoreConfigSetup extends DeviceListTask
{
    public RestoreConfigSetup()
    {
    }

    /**
     * Builds one entry per backup item, using that item's device, its mark id as the tag and the
     * backup's time. backupTagId is kept so getTypeName can name the tag.
     */
    public RestoreConfigSetup(Backup backup, DeviceManager s)
    {
        backupTagId = backup.id;
        devices = new ArrayList();
        BackupEntry be;
        for(Iterator itr = backup.entries.iterator(); itr.hasNext(); devices.add(be))
        {
            Device3 item = (Device3)itr.next();
            be = new BackupEntry(item.deviceId, item.markId, backup.time);
            be.node = s.getDevice(item.deviceId);
        }

        syncDevices(s);
    }

    /**
     * Builds one entry per event from its device, setting id and time. backupTagId stays 0, so
     * getTypeName names no tag.
     */
    public RestoreConfigSetup(List<ConfigureEvent> events, DeviceManager s)
    {
        devices = new ArrayList();
        // Unlike the backup constructor, this one sets session itself before syncing.
        session = s;
label0:
        {
            ConfigureEvent e = null;
            BackupEntry be = null;
            Iterator itr = events.iterator();
            do
            {
                if(!itr.hasNext())
                    break label0;
                e = (ConfigureEvent)itr.next();
                be = new BackupEntry(e.deviceId, e.settingId, e.time);
                devices.add(be);
                be.node = s.getDevice(e.deviceId);
            } while(true);
        }
        syncDevices(s);
    }

    @Override
    public final DeviceTask2 prepare(List selectedDevices, DeviceManager s, boolean reload)
    {
        devices = new ArrayList();
        for (Iterator itr = selectedDevices.iterator(); itr.hasNext();)
        {
            Device d = (Device)itr.next();
            // Entries built here carry tag id 0 and the current timestamp.
            devices.add(new BackupEntry(d.id, 0, TimeUtils.timestampNow()));
        }

        rebuildDeviceMap();
        syncDevices(s);
        return this;
    }

    @Override
    public final String getShortName()
    {
        return "Restore Configuration";
    }

    @Override
    public final void execute()
    {
        if(!runOnAllDevices("Proceed with restoring configurations", "Cancel", "Configuration restoring was canceld by user"))
            return;
        ActionBatch ao = new ActionBatch();
        for(Iterator itr2 = devices.iterator(); itr2.hasNext();)
        {
            BackupEntry be = (BackupEntry)itr2.next();
            if(be.isDone())
                continue;
            be.status = 1;
            be.message = "Uploading configuration tag";
            ao.add(new Command(be.deviceId, be.message, id, be));
        }

        // The uploading status of every pending entry is submitted in one batch, before any upload
        // starts.
        session.submit(ao);
        OpBatcher batcher = new OpBatcher(this);
        for(Iterator itr = devices.iterator(); itr.hasNext();)
        {
            BackupEntry be = (BackupEntry)itr.next();
            if(be.isDone())
                continue;
            List<Device> ls = new ArrayList<Device>();
            Device dev = session.getDevice(be.deviceId);
            ls.add(dev);
            if(be.node.isNewOrNotMonitored())
                be.started = true;
            batcher.addOperation(dev, new ConfigUploadTask(this, be, dev));
        }

        // Runs the queued uploads. Later phases recheck isDone, so entries that became done here
        // are skipped.
        batcher.executeAll();
        ActionBatch ao2 = new ActionBatch();
        for(Iterator itr3 = devices.iterator(); itr3.hasNext();)
        {
            TaskItem item = (TaskItem)itr3.next();
            if(item.isDone())
                continue;
            item.message = "Waiting to activate new configuration...";
            // Each remaining entry gets status 0 and a waiting message, sent together with the
            // overall activating status.
            item.status = 0;
            ao2.add(new Command(item.deviceId, item.message, id, item));
        }

        ao2.add(createStatusMessage(2, (new StringBuilder("Activating restored configuration on ")).append(devices.size()).append(" device(s)").toString()));
        session.submit(ao2);
        for(Iterator itr4 = devices.iterator(); itr4.hasNext();)
        {
            TaskItem item = (TaskItem)itr4.next();
            if(item.isDone())
                continue;
            item.status = 1;
            item.message = "Activating new configuration";
            session.submit(new Command(item.deviceId, item.message, id, item));
            // Each entry is marked activating and submitted on its own, then issues a
            // ConfigActivateTask with value 100 and no message.
            item.issueCommand(new ConfigActivateTask(this, item), 0, null, 100);
            if(item.node.isNewOrNotMonitored())
                item.started = true;
        }

        disconnectDevices();
        waitForDevices("Waiting for device to come back online after restoring configuration", "Restore Configuration", (new StringBuilder("Configuration for ")).append(devices.size()).append(" device(s) restored OK").toString(), "Configuragtion restored OK");
    }

    @Override
    public final void read(BinarySerializer in)
    {
        super.read(in);
        backupTagId = in.readInt(50);
    }

    @Override
    public final void write2(BinarySerializer out)
    {
        super.write2(out);
        out.writeInt(backupTagId, 50);
    }

    @Override
    public final String getTypeName()
    {
        String from = null;
        // With tag 0 the label has no suffix; otherwise the tag node's name follows, e.g. " from
        // tag Weekly".
        if(backupTagId != 0)
        {
            from = session.getNode(backupTagId).getName();
            from = (new StringBuilder(" from tag ")).append(from).toString();
        } else
        {
            from = "";
        }
        return (new StringBuilder("Uploading original configuration(s) to ")).append(devices.size()).append(" device(s)").append(from).toString();
    }

    public int backupTagId;
}
