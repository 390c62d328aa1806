/*
 * Runs a two-phase device configuration job. While the retrieving flag is set, execute fetches the
 * current information from each device and starts monitoring where needed. restart then clears the
 * stored configuration and switches the flag off. The next execute uploads per-device bytes from
 * the gzipped map saved by storeMap, activates each upload, applies the login and password, and
 * waits for the devices to return. onFinish sets the flag back. The flag and every byte blob are
 * written and read under fixed field numbers 40 to 46, so a persisted task resumes in the same
 * phase.
 */
package unnamed;

import java.io.ByteArrayInputStream;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

public class ConfigureTask extends DeviceTask2
{
    /**
     * TaskItem entries, one per device; built by prepare or shared by the copy constructor.
     */
    private List devices;
    /**
     * DeviceConfig serialized by setConfig; when null, restart starts from a new DeviceConfig.
     */
    private byte[] configBytes;
    public byte[] encodedDevices;
    public List legacyDevices;
    public Map configMap;
    /**
     * True selects the retrieval phase in execute, and isRetryable returns it as well.
     */
    public boolean retrieving = true;

    // only used while updating
    String userName;
    /**
     * Gzipped serialized map of configuration bytes keyed by device id as a string; execute reads
     * it and then clears it.
     */
    private byte[] uploadBytes;
    public byte[] extraBytes; // encrypted password

    public ConfigureTask()
    {
    }

    /**
     * The item list is shared with the other task rather than copied, and each item's parent is
     * repointed here, so the other task no longer owns those items.
     */
    public ConfigureTask(ConfigureTask other)
    {
        this.devices = other.devices;
        for (Iterator it = this.devices.iterator(); it.hasNext(); ((TaskItem)it.next()).parent = this);
    }

    public final void bindTo(DeviceManager context)
    {
        super.bindTo(context);
    }

    public final List getDevices()
    {
        return devices;
    }

    public final boolean isEnabled()
    {
        return false;
    }

    /**
     * Field numbers must stay in step with read; encodedDevices is derived from legacyDevices just
     * before writing when only the legacy list exists.
     */
    public final void write2(BinarySerializer out)
    {
        super.write2(out);
        if (encodedDevices == null && legacyDevices != null)
        {
            encodedDevices = BinarySerializer.serialize(legacyDevices, 1);
        }
        out.writeObject(devices, 40);
        out.writeBoolean(retrieving, 41);
        out.writeObject(configBytes, 42);
        out.writeObject(uploadBytes, 43);
        out.writeObject(extraBytes, 44);
        out.writeObject(encodedDevices, 45);
        out.writeObject(configMap, 46);
    }

    public final void read(BinarySerializer in)
    {
        super.read(in);
        devices = (List)in.readValue(40, null);
        retrieving = in.readBoolean(41);
        configBytes = (byte[])in.readValue(42, null);
        uploadBytes = (byte[])in.readValue(43, null);
        extraBytes = (byte[])in.readValue(44, null);
        encodedDevices = (byte[])in.readValue(45, null);
        configMap = (Map)in.readValue(46, null);
    }

    public final DeviceConfig getConfig()
    {
        return (DeviceConfig)BinarySerializer.readObject(configBytes, 1);
    }

    public final void setConfig(DeviceConfig s)
    {
        configBytes = BinarySerializer.serialize(s, 1);
    }

    /**
     * The whole serialized map is gzipped in one piece; execute reverses this with gunzipStream
     * followed by readObject using the same argument 1.
     */
    public final void storeMap(Map map)
    {
        byte[] bytes = BinarySerializer.serialize(map, 1);
        uploadBytes = IoUtil.gzip(bytes, 0, bytes.length);
    }

    public final boolean isRetryable()
    {
        return retrieving;
    }

    /**
     * Every element of devs must be a Device because of the cast; each one is wrapped in a fresh
     * DeviceTask before the device map is rebuilt and synced.
     */
    public final DeviceTask2 prepare(List devs, DeviceManager session, boolean full)
    {
        devices = new ArrayList();
        for (Iterator it = devs.iterator(); it.hasNext(); )
        {
            Device dev = (Device)it.next();
            devices.add(new DeviceTask(dev));
        }

        rebuildDeviceMap();
        syncDevices(session);
        return this;
    }

    public final void restart(DeviceManager session)
    {
        // The old configuration is decoded before configBytes is cleared, so it can still receive
        // the new empty map.
        DeviceConfig config = configBytes != null ? getConfig() : new DeviceConfig();
        configBytes = null;
        encodedDevices = null;
        configMap = new HashMap();
        retrieving = false;
        config.storeMap(configMap);
        super.restart(session);
    }

    public final void onFinish()
    {
        retrieving = true;
    }

    public final String getShortName()
    {
        return "Configure";
    }

    public final String getTypeName()
    {
        // For 3 devices this reads "Retrieving current configuration(s) for 3 device(s)".
        if (retrieving)
        {
            return "Retrieving current configuration(s) for " + devices.size() + " device(s)";
        }

        return "Applying new configuration";
    }

    /**
     * Priority items are marked done at once with status 2. The others get status 1 and a
     * MonitorStartCallback queued on the batcher. All progress commands go out in one batch before
     * executeAll runs the queued operations. Afterwards, any non-priority item that did not
     * succeed joins the forget list.
     */
    private void retrieveConfiguration()
    {
        List nodesToForget = new ArrayList();
        OpBatcher op = new OpBatcher(this);
        ActionBatch compound = new ActionBatch();
        for (Iterator it = devices.iterator(); it.hasNext(); )
        {
            TaskItem task = (TaskItem)it.next();
            if (task.priority)
            {
                task.status = 2;
                task.message = "Configuration retrieved OK";
                nodesToForget.add(task.node);
                compound.add(new Command(task.deviceId, null, id, task));
            }
            else
            {
                Device dev = session.getDevice(task.deviceId);
                task.status = 1;
                task.message = task.node.isStatusReachable() ?
                        "Fetching hardware information" :
                        "Applying monitoring parameters";
                compound.add(new Command(task.deviceId, task.message, id, task));
                op.addOperation(dev, new MonitorStartCallback(this, task, dev));
            }
        }

        // The count covers only the queued non-priority devices: with 5 devices of which 2 have
        // priority, the message says 3.
        compound.add(createStatusMessage(2, "Fetching current configuration for " + op.size() + " device(s) ..."));
        session.submit(compound);
        RuntimeException err = op.executeAll();

        for (Iterator it2 = devices.iterator(); it2.hasNext(); )
        {
            TaskItem task = (TaskItem)it2.next();
            if (!task.isSucceeded() && !task.priority)
            {
                nodesToForget.add(task.node);
            }
        }

        // Session state is cleared only when at least one operation ran.
        if (op.size() != 0)
            session.clearState();
        // An error from the batch or any device still active ends the task with status 5;
        // otherwise an IntHolder carrying this task's id is submitted.
        if (err != null || hasActiveDevice())
        {
            finish(5, "Failed retrieving configuration for " + countActiveDevices() + " device(s)");
        }
        else
        {
            session.submit(new IntHolder(id));
        }
    }

    public final void execute()
    {
        if (this.retrieving)
        {
            // A device has priority only when its status is reachable, the session already knows
            // it and its getFlagsK value is nonzero.
            for (Iterator it = devices.iterator(); it.hasNext(); )
            {
                TaskItem task = (TaskItem)it.next();
                if (task.node.isStatusReachable())
                    task.priority = session.hasDevice(task.deviceId) && task.node.getFlagsK() != 0;
                else
                    task.priority = false;
            }
        }
        else
        {
            // In the upload phase, priority is cleared for every item.
            for (Iterator it2 = devices.iterator(); it2.hasNext(); ((TaskItem)it2.next()).priority = false);
        }

        // The third string is used when the user cancels; a false result stops execute here.
        if (!runOnAllDevices("Proceed with " + (retrieving ? "fetching device information" : "configuring device(s)"), "Cancel", "Configuring devices was canceled by user"))
            return;

        // retrieve current device settings
        if (retrieving)
        {
            // Retrieval ends the call after disconnecting; upload and activation only run on a
            // later execute, once the flag has been cleared.
            retrieveConfiguration();
            disconnectDevices();
            return;
        }

        ActionBatch compound = new ActionBatch();
        for (Iterator it3 = devices.iterator(); it3.hasNext(); )
        {
            TaskItem task = (TaskItem)it3.next();
            // Items already done are skipped here and in the later upload and activation loops.
            if (!task.isDone())
            {
                task.message = "Uploading new configuration...";
                task.status = 1;
                compound.add(new Command(task.deviceId, task.message, id, task));
            }
        }

        compound.add(createStatusMessage(2, "Uploading modified configuration to " + devices.size() + " device(s)"));
        session.submit(compound);

        // upload all modified configurations
        byte[] mainData = IoUtil.gunzipStream(new ByteArrayInputStream(uploadBytes));
        // This local map shadows the configMap field; it is the one passed on to activation.
        Map configMap = (Map)BinarySerializer.readObject(mainData, 1);

        OpBatcher op = new OpBatcher(this);
        for (Iterator it5 = devices.iterator(); it5.hasNext(); )
        {
            TaskItem task = (TaskItem)it5.next();
            if (!task.isDone())
            {
                Device dev = (Device)task.node;
                // The lookup key is the device id as a string, the same key ActivateRunnable uses;
                // a missing entry passes null bytes to the upload.
                byte[] configBytes = (byte[])configMap.get(String.valueOf(dev.id));
                op.addOperation(dev, new UploadRunnable(this, task, dev, configBytes));
            }
        }

        // The blob is dropped before the uploads run, so it is gone even when an upload fails.
        uploadBytes = null;
        RuntimeException err = op.executeAll();
        if (err != null)
        {
            // Any upload failure stops the task before anything is activated.
            finish(5, "Failed uploading modified configurations");
            return;
        }

        // activate all modified configurations
        compound = new ActionBatch();
        for (Iterator it3b = devices.iterator(); it3b.hasNext(); )
        {
            TaskItem task = (TaskItem)it3b.next();
            if (!task.isDone())
            {
                // Status 0 marks the item as waiting, between the upload and its activation.
                task.status = 0;
                task.message = "Waiting to activate new configuration...";
                compound.add(new Command(task.deviceId, task.message, id, task));
            }
        }

        compound.add(createStatusMessage(2, "Activating new configuration on " + devices.size() + " device(s)"));
        session.submit(compound);

        for (Iterator it4 = devices.iterator(); it4.hasNext(); )
        {
            TaskItem item = (TaskItem)it4.next();
            if (!item.isDone())
            {
                item.status = 1;
                item.message = "Activating new configuration";
                session.submit(new Command(item.deviceId, item.message, id, item));
                // ActivateRunnable gets the decoded map, so it compares the same bytes that were
                // uploaded.
                item.issueCommand(new ActivateRunnable(this, item, configMap), 0, null, 100);
            }
            // started is set for new or unmonitored nodes whether or not their item is done.
            if (item.node.isNewOrNotMonitored())
                item.started = true;
        }

        // Credentials use the userName that detectAccessChanges last stored on this task.
        applyCredentials();

        // wait for all devices to come back online
        waitForDevices("Waiting for device to come back online after configuration update", "activating new configuration", devices.size() + " device(s) " + (devices.size() > 1 ? "mass-" : "") + "configured OK", "Configuration activated OK");

        // back online: the server takes over a changed SSH port or login and backs the new configuration up
        for (Iterator it6 = devices.iterator(); it6.hasNext(); )
        {
            TaskItem item = (TaskItem)it6.next();
            // Only succeeded items are handed to deleteDevice2.
            if (item.isSucceeded())
                session.deleteDevice2(item.node);
        }
    }

    private void applyCredentials()
    {
        // The password is decrypted once and applied to every remembered device.
        String password = null;
        if (extraBytes != null)
        {
            // encrypted password
            password = IoUtil.decryptToString(extraBytes, DecodedKeyA.getDecoded());
        }

        for (Iterator it6 = devices.iterator(); it6.hasNext(); )
        {
            TaskItem task = (TaskItem)it6.next();
            Node2 node = task.node;
            Device device = (Device)node;
            Device dev = device;

            DeviceManager session = this.session;
            DeviceEntry settings = session.getDeviceState(node.id);
            // Only remembered entries change. With stored credentials, the username is replaced
            // when it differs, and the password only when a new one was supplied. Without stored
            // credentials, both are set, even if the password is null. The entry is saved through
            // addDevice only when something changed.
            if (settings.isRemembered())
            {
                boolean changed = false;
                if (settings.hasUserAndPassword())
                {
                    if (!settings.getUsername().equals(userName))
                    {
                        settings.setUsername(userName);
                        changed = true;
                    }
                    if (password != null && !settings.getPassword().equals(password)) // no new password: keep it
                    {
                        settings.setPassword(password);
                        changed = true;
                    }
                }
                else
                {
                    settings.setUsername(userName);
                    settings.setPassword(password);
                    changed = true;
                }
                if (changed)
                    session.addDevice(settings);
            }
        }
    }

    private static String extractUserName(byte[] configData)
    {
        // Decodes with the platform default charset. For "users.1.name= admin \n" the 13-character
        // key is skipped and " admin " is trimmed to "admin". A missing key or a missing newline
        // after it yields null.
        String str = new String(configData);
        int idx1 = str.indexOf("users.1.name=");
        if (idx1 == -1)
            return null;
        idx1 += 13;

        int idx2 = str.indexOf('\n', idx1);
        if (idx2 == -1)
            return null;

        return str.substring(idx1, idx2).trim();
    }

    private static int extractSshPort(byte[] configData)
    {
        // For "sshd.port=2222\n" the 10-character key is skipped and 2222 is parsed. A missing
        // key, a value without a newline after it, or text that is not a number yields -1.
        String str = new String(configData);
        int idx1 = str.indexOf("sshd.port=");
        if (idx1 == -1)
            return -1;
        idx1 += 10;

        int idx2 = str.indexOf('\n', idx1);
        if (idx2 == -1)
            return -1;

        try
        {
            int i = Integer.parseInt(str.substring(idx1, idx2).trim());
            return i;
        }
        catch (Throwable whocares)
        {
        }

        return -1;
    }

    // compares the old and new configuration and records a changed SSH port or login name on the device
    static void detectAccessChanges(ConfigureTask owner, Device node, byte[] newConfig)
    {
        // The stored state is looked up by the device's getFlagsK value, and its configuration
        // data is gzipped.
        Mark deviceState = owner.session.getField(node.getFlagsK());
        byte[] oldConfig = IoUtil.gunzip(deviceState.configData);

        int oldSshPort = extractSshPort(oldConfig);
        int newSshPort = extractSshPort(newConfig);
        String oldLogin = extractUserName(oldConfig);
        // userName is set from the new configuration even when no change is recorded.
        owner.userName = extractUserName(newConfig);
        // Changes are recorded only when both configurations contain a port.
        if (oldSshPort != -1 && newSshPort != -1)
        {
            CountedLabel ucl = new CountedLabel();
            IoUtil.crc32(newConfig);

            if (oldSshPort != newSshPort)
            {
                // A new port is taken only when the old port is the one the device is reached on.
                // With a node port of 0, an old 22 and a new 2200, the value becomes 2200; with a
                // node port of 2222 and an old 22, nothing is set.
                if (oldSshPort == (node.getPort() > 0 ? node.getPort() : 22)) // port 0 = SSH's default
                {
                    ucl.value = newSshPort;
                }
            }
            if (!oldLogin.equals(owner.userName))
            {
                ucl.label = owner.userName;
            }
            // The device location is replaced only when a port value is positive or a new login
            // label was set.
            boolean loc = ucl.isPositive() || ucl.hasLabel();
            if (loc)
            {
                node.location = ucl;
            }
        }
    }
}
