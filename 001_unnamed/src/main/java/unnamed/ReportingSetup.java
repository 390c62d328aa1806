/*
 * Applies reporting settings to a list of devices, with prepare building one TaskItem per selected
 * device. execute asks for confirmation, picks a field list for each pending device and batches a
 * status command for it. It then queues a ReportApplyTask per device in an OpBatcher, runs them
 * all, and finishes with success or a count of still-active devices. Fields, devices and
 * sampleCount are serialised under keys 40 to 42.
 */
package unnamed;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

public class ReportingSetup extends DeviceTask2
{

    public ReportingSetup()
    {
        fields = new ArrayList();
        devices = new ArrayList();
        // Default value used as both the sampling and the reporting interval when execute fills in
        // or adjusts fields.
        sampleCount = 30;
    }

    @Override
    public final void write2(BinarySerializer out)
    {
        super.write2(out);
        out.writeObject(fields, 40);
        out.writeObject(devices, 41);
        out.writeInt(sampleCount, 42);
    }

    @Override
    public final List getDevices()
    {
        return devices;
    }

    @Override
    public final void read(BinarySerializer in)
    {
        super.read(in);
        fields = (List)in.readValue(40, null);
        devices = (List)in.readValue(41, null);
        sampleCount = in.readInt(42);
    }

    @Override
    public final DeviceTask2 prepare(List selectedDevices, DeviceManager s, boolean reload)
    {
        devices = new ArrayList();
        // In parallel mode the existing field list is kept; otherwise it starts empty.
        if(!isParallel())
            fields = new ArrayList();
        for (Iterator itr = selectedDevices.iterator(); itr.hasNext();)
        {
            Device dev = (Device)itr.next();
            devices.add(new TaskItem(dev));
        }

        rebuildDeviceMap();
        syncDevices(s);
        return this;
    }

    @Override
    public final String getShortName()
    {
        return "Reporting Setup";
    }

    @Override
    public final String getLabel()
    {
        return (new StringBuilder("Setup Reporting on ")).append(describeDevices()).toString();
    }

    @Override
    public final String getTypeName()
    {
        return (new StringBuilder("Applying reporting settings to ")).append(devices.size()).append(" device(s)").toString();
    }

    @Override
    public final void execute()
    {
        if(!runOnAllDevices("Proceed with reporting setup", "Cancel reporting setup", "Unamanging devices canceled by user"))
            return;
        OpBatcher opBatcher = new OpBatcher(this);
        ActionBatch batch = new ActionBatch();
        for(Iterator itr = devices.iterator(); itr.hasNext();)
        {
            TaskItem ti = (TaskItem)itr.next();
            // Entries already done are skipped, so a rerun only touches the rest.
            if(ti.isDone())
                continue;
            Device dev = session.getDevice(ti.deviceId);
            List localFields;
            // Firmware-supported devices get a private copy of the task's field list. Other
            // devices reuse their own children2 list, which the branch below may edit in place.
            if(dev.isFirmwareSupported())
            {
                localFields = BinarySerializer.cloneList(fields);
            } else
            {
                localFields = dev.children2;
            }
            logDebug((new StringBuilder("RST:: List of fields ")).append(localFields.size()).toString());
            ti.status = 1;
            ti.message = "Applying reporting parameters";
            batch.add(new Command(ti.deviceId, ti.message, id, ti));
            // For those other devices, an empty list is filled with defaults using sampleCount for
            // both intervals and saved back as a new children2 list. A non-empty list has each
            // field's sampling and reporting interval set to sampleCount, e.g. 30.
            if(!dev.isFirmwareSupported())
                if(localFields.size() == 0)
                {
                    ReportFieldDefaults.addDefaults(localFields, sampleCount, sampleCount, 2, session, dev.hasModernFirmware());
                    dev.children2 = new ArrayList(localFields);
                } else
                {
                    MonitoredField mf;
                    for(Iterator j2 = localFields.iterator(); j2.hasNext(); mf.reportingInterval = sampleCount)
                    {
                        mf = (MonitoredField)j2.next();
                        mf.samplingInterval = sampleCount;
                    }

                }
            // The operation is only queued here; nothing is sent until executeAll below.
            opBatcher.addOperation(dev, new ReportApplyTask(this, ti, dev, localFields));
        }

        // All per-device status commands and the overall status reach the session in one batch,
        // before any operation runs.
        batch.add(createStatusMessage(2, (new StringBuilder("Applying reporting parameters to ")).append(devices.size()).append(" device(s)").toString()));
        session.submit(batch);
        opBatcher.executeAll();
        disconnectDevices();
        if(hasActiveDevice())
        {
            finish(5, (new StringBuilder("Reporting setup failed to apply to ")).append(countActiveDevices()).append(" out of ").append(devices.size()).append(" device(s)").toString());
            return;
        } else
        {
            finish(1, "Reporting setup applied OK");
            return;
        }
    }

    public List fields;
    private List devices;
    public int sampleCount;
}
