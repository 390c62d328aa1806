/*
 * Turns on periodic monitoring for the devices in a task. execute walks the task items and skips
 * those already succeeded. It queues a ProbeSetupTask for each device with advanced firmware and
 * gives the others status 3 with a message. It then submits one batch of per-device commands, runs
 * the queued jobs through a RetryTaskRunner, clears the session state and reports the result.
 * addProbes is the shared probe-list builder, also called from ExtInfoFetchTask and
 * ProbeSetupTask: it appends one MonitoredField per metric and picks the AirFiber set or the
 * standard set by platform.
 */
package unnamed;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

public class StartMonitoringTask extends DeviceListTask
{
    /**
     * When true, ProbeSetupTask sends the device's existing children2 list instead of building one
     * with addProbes; the second constructor sets it.
     */
    boolean reuseList = false;

    public StartMonitoringTask()
    {
    }

    public StartMonitoringTask(boolean newEntries)
    {
        reuseList = newEntries;
    }

    @Override
    public final String getShortName()
    {
        return "Start Monitoring";
    }

    @Override
    public final String getTypeName()
    {
        return "Applying monitoring parameters";
    }

    /**
     * Appends to entries without clearing it first, so calling it twice on one list gives
     * duplicate probes. Each probe pairs a field resolved by context.sendText, with an interface
     * name or null for fields without one, with the two intervals and a mode. Both branches add 23
     * probes. Callers in this code pass statsMode 2 and the same stats interval for both
     * intervals.
     */
    public static void addProbes(List entries, int safeInterval, int slowInterval,
        int statsMode, DeviceManager context, String platform)
    {
        // The AirFiber set watches throughput on ath0 only and adds the af frequency,
        // channel-width, capacity and op-mode fields, plus remoteMac and remoteIp. The standard
        // set watches throughput on both ath0 and eth0 and adds noise floor, rates, latency,
        // client count, ccq, amq, amc, ackTimeout and frequency.
        if (ProductCatalog.isAirFiber(platform))
        {
            // Bit 8 is OR-ed into the mode on this and on every probe written with | 8; with
            // statsMode 2, the stored mode is 10.
            entries.add(new MonitoredField(context.sendText(DeviceFieldRegistry.signalField,
                "ath0"), safeInterval, slowInterval, statsMode |
                8));
            entries.add(new MonitoredField(context.sendText(DeviceFieldRegistry.freeMemoryField,
                null), safeInterval, slowInterval, statsMode |
                8));
            entries.add(new MonitoredField(context.sendText(DeviceFieldRegistry.loadAvgField,
                null), safeInterval, slowInterval, statsMode |
                8));
            entries.add(new MonitoredField(context.sendText(DeviceFieldRegistry.distanceField,
                null), safeInterval, slowInterval, statsMode |
                8));
            entries.add(new MonitoredField(context.sendText(DeviceFieldRegistry.uptimeField,
                null), safeInterval, slowInterval, statsMode |
                8));
            entries.add(new MonitoredField(context.sendText(DeviceFieldRegistry.wlanUpTimeField,
                "ath0"), safeInterval, slowInterval, statsMode |
                8));

            // This and the next probes up to remoteIpField keep the plain statsMode, as do the af
            // frequency, channel-width and op-mode fields. In this set, 11 of the 23 probes carry
            // bit 8.
            entries.add(new MonitoredField(context.sendText(DeviceFieldRegistry.lanSpeedField,
                    "eth0"), safeInterval, slowInterval, statsMode));
            entries.add(new MonitoredField(context.sendText(DeviceFieldRegistry.afLinkStateField,
                null), safeInterval, slowInterval, statsMode));
            entries.add(new MonitoredField(context.sendText(DeviceFieldRegistry.afDuplexField,
                null), safeInterval, slowInterval, statsMode));
            entries.add(new MonitoredField(context.sendText(DeviceFieldRegistry.afTxModRateField,
                null), safeInterval, slowInterval, statsMode));
            entries.add(new MonitoredField(context.sendText(DeviceFieldRegistry.afTxPowerField,
                null), safeInterval, slowInterval, statsMode));
            entries.add(new MonitoredField(context.sendText(DeviceFieldRegistry.remoteMacField,
                null), safeInterval, slowInterval, statsMode));

            entries.add(new MonitoredField(context.sendText(DeviceFieldRegistry.remoteIpField,
                null), safeInterval, slowInterval, statsMode));

            // ifStatusField on eth0 is the only eth0 probe here besides lanSpeedField, and unlike
            // it, it carries bit 8.
            entries.add(new MonitoredField(context.sendText(DeviceFieldRegistry.ifStatusField,
                    "eth0"), safeInterval, slowInterval, statsMode |
                8));
            entries.add(new MonitoredField(context.sendText(DeviceFieldRegistry.afTxFreqField,
                null), safeInterval, slowInterval, statsMode));
            entries.add(new MonitoredField(context.sendText(DeviceFieldRegistry.afRxFreqField,
                null), safeInterval, slowInterval, statsMode));
            entries.add(new MonitoredField(context.sendText(DeviceFieldRegistry.afTxChanBwField,
                null), safeInterval, slowInterval, statsMode));
            entries.add(new MonitoredField(context.sendText(DeviceFieldRegistry.afRxChanBwField,
                null), safeInterval, slowInterval, statsMode));
            entries.add(new MonitoredField(context.sendText(DeviceFieldRegistry.afTxCapacityField,
                null), safeInterval, slowInterval, statsMode |
                8));
            entries.add(new MonitoredField(context.sendText(DeviceFieldRegistry.afRxCapacityField,
                null), safeInterval, slowInterval, statsMode |
                8));

            // These are the only throughput probes in the AirFiber set, both on ath0.
            entries.add(new MonitoredField(context.sendText(DeviceFieldRegistry.rxThroughputField,
                "ath0"), safeInterval, slowInterval, statsMode |
                8));
            entries.add(new MonitoredField(context.sendText(DeviceFieldRegistry.txThroughputField,
                "ath0"), safeInterval, slowInterval, statsMode |
                8));

            entries.add(new MonitoredField(context.sendText(DeviceFieldRegistry.afOpModeField,
                    null), safeInterval, slowInterval, statsMode));
        }
        else
        {
            // The standard set starts with radio fields on ath0, and throughput is watched first
            // on ath0 and then on eth0.
            entries.add(new MonitoredField(context.sendText(DeviceFieldRegistry.signalField,
                "ath0"), safeInterval, slowInterval, statsMode |
                8));
            entries.add(new MonitoredField(context.sendText(DeviceFieldRegistry.noiseFloorField,
                "ath0"), safeInterval, slowInterval, statsMode |
                8));
            entries.add(new MonitoredField(context.sendText(DeviceFieldRegistry.rxThroughputField,
                "ath0"), safeInterval, slowInterval, statsMode |
                8));
            entries.add(new MonitoredField(context.sendText(DeviceFieldRegistry.txThroughputField,
                "ath0"), safeInterval, slowInterval, statsMode |
                8));
            // The same two throughput fields again, now bound to eth0, giving each interface its
            // own pair of probes.
            entries.add(new MonitoredField(context.sendText(DeviceFieldRegistry.rxThroughputField,
                "eth0"), safeInterval, slowInterval, statsMode |
                8));
            entries.add(new MonitoredField(context.sendText(DeviceFieldRegistry.txThroughputField,
                "eth0"), safeInterval, slowInterval, statsMode |
                8));
            entries.add(new MonitoredField(context.sendText(DeviceFieldRegistry.txRateField,
                "ath0"), safeInterval, slowInterval, statsMode |
                8));
            entries.add(new MonitoredField(context.sendText(DeviceFieldRegistry.rxRateField,
                "ath0"), safeInterval, slowInterval, statsMode |
                8));
            entries.add(new MonitoredField(context.sendText(DeviceFieldRegistry.wlanLatencyField,
                "ath0"), safeInterval, slowInterval, statsMode |
                8));
            entries.add(new MonitoredField(context.sendText(DeviceFieldRegistry.numClientsField,
                "ath0"), safeInterval, slowInterval, statsMode |
                8));
            entries.add(new MonitoredField(context.sendText(DeviceFieldRegistry.freeMemoryField,
                null), safeInterval, slowInterval, statsMode |
                8));
            entries.add(new MonitoredField(context.sendText(DeviceFieldRegistry.ccqField,
                "ath0"), safeInterval, slowInterval, statsMode |
                8));
            entries.add(new MonitoredField(context.sendText(DeviceFieldRegistry.amqField,
                "ath0"), safeInterval, slowInterval, statsMode |
                8));
            entries.add(new MonitoredField(context.sendText(DeviceFieldRegistry.amcField,
                "ath0"), safeInterval, slowInterval, statsMode |
                8));
            entries.add(new MonitoredField(context.sendText(DeviceFieldRegistry.loadAvgField,
                null), safeInterval, slowInterval, statsMode |
                8));
            entries.add(new MonitoredField(context.sendText(DeviceFieldRegistry.distanceField,
                null), safeInterval, slowInterval, statsMode |
                8));
            entries.add(new MonitoredField(context.sendText(DeviceFieldRegistry.ackTimeoutField,
                null), safeInterval, slowInterval, statsMode |
                8));
            entries.add(new MonitoredField(context.sendText(DeviceFieldRegistry.frequencyField,
                "ath0"), safeInterval, slowInterval, statsMode |
                8));
            entries.add(new MonitoredField(context.sendText(DeviceFieldRegistry.uptimeField,
                null), safeInterval, slowInterval, statsMode |
                8));
            entries.add(new MonitoredField(context.sendText(DeviceFieldRegistry.wlanUpTimeField,
                "ath0"), safeInterval, slowInterval, statsMode |
                8));
            entries.add(new MonitoredField(context.sendText(DeviceFieldRegistry.ifStatusField,
                    "eth0"), safeInterval, slowInterval, statsMode |
                8));
            // lanSpeedField and apMacField are the only probes in this set without bit 8, so 21 of
            // its 23 probes carry it.
            entries.add(new MonitoredField(context.sendText(DeviceFieldRegistry.lanSpeedField,
                    "eth0"), safeInterval, slowInterval, statsMode));
            entries.add(new MonitoredField(context.sendText(DeviceFieldRegistry.apMacField,
                    null), safeInterval, slowInterval, statsMode));
        }
    }

    @Override
    public final void execute()
    {
        // created for its side effects only
        new OpBatcher(this);
        // The runner collects one job per eligible item and runs them all only when run() is
        // called below, after the batch is submitted.
        RetryTaskRunner r = new RetryTaskRunner(session, this);
        ActionBatch updates = new ActionBatch();
        for (Iterator i = devices.iterator(); i.hasNext();)
        {
            TaskItem item = (TaskItem) i.next();
            // Items already marked succeeded get neither a job nor a command in the batch.
            if (item.isSucceeded()) continue;

            List devs = new ArrayList();
            Device dev = session.getDevice(item.deviceId);
            devs.add(dev);

            // The capability check reads item.node, while the job is built for the device the
            // session returns for the same id.
            if (item.node.supportsAdvancedFirmware())
            {
                item.message = "Applying monitoring parameters";
                // The status is set before the Command below is built from the item, so the batch
                // carries status 1 and this message.
                item.status = 1;
                ProbeSetupTask probeConfig = new ProbeSetupTask(this, dev);
                r.addTask(item, probeConfig, 2, "Monitoring started OK");
            }
            else
            {
                // These items get no job but still get a command, so their status and message are
                // still submitted.
                item.status = 3;
                item.message = "Monitoring cannot be started on a device with firmware version older than 3.6";
            }

            // Each command carries the device id, the current message, this task's id and the item
            // itself.
            Command cfg = new Command(item.deviceId, item.message, id, item);

            updates.add(cfg);
        }

        // The batch is submitted once, after every item has been visited, and before any probe job
        // runs.
        session.submit(updates);
        // The count is taken from the whole item list, so it includes succeeded and unsupported
        // items too.
        r.message = "Applying monitoring parameters to " + devices.size() + " device(s)";
        // Called directly, so execute continues only after the runner returns.
        r.run();

        // The session state is cleared before reportResult receives the success and failure texts
        // for the overall result.
        session.clearState();

        reportResult("monitoring started OK", "Failed to start monitoring");
    }
}
