/*
 * Runs the client end of an iperf throughput test between two linked nodes. The constructor picks
 * the end that is not the target as the client and decides from flagA values whether samples are
 * filed under eth0 or ath0. It then builds an iperf client command that runs either through a
 * device session or as a local process. Each iperf report updates a throughput sample on the test
 * configuration, is recorded as a heartbeat value for the target node, and is queued in the
 * manager's pending results.
 */
package unnamed;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

public final class IperfClientTask extends IperfWatcher
{
    private TrafficStats config;
    private boolean useEth;

    public IperfClientTask(SpeedTest sim, TrafficStats tc, GroupItem downlink,
        GroupItem uplink, int port, int remotePort, DeviceManager manager)
    {
        super(sim);
        config = tc;
        // The port doubles as the session id and is passed to iperf as the -L argument.
        sessionId = port;
        device = downlink;

        Device target = config.node;

        // the client is the end of the link that is not the target
        GroupItem client = downlink == target ? uplink : downlink;

        boolean client_is_lan = false;
        if (sim.isDescendant(target, client))
        {
            // take the flag of the target's child leading to the client,
            // or the inverted flag of the target if there is none
            GroupItem c = client;
            GroupItem node = target;
            boolean found = false;
            // Example: the target has children A and B, and the client sits two levels under B; A
            // is neither the client nor its ancestor, B is an ancestor, so B's flag is taken.
            for (Iterator i = node.getChildren().iterator(); i.hasNext();)
            {
                Node2 ch = (Node2) i.next();
                if (ch == c)
                {
                    client_is_lan = ((GroupItem)ch).isFlagA();
                    found = true;
                    break;
                }
                if (sim.isDescendant((GroupItem)ch, c))
                {
                    client_is_lan = ((GroupItem)ch).isFlagA();
                    found = true;
                    break;
                }
            }
            if (!found) client_is_lan = !node.isFlagA();
        }
        else
        {
            // A client outside the target's subtree takes the target's own flag unchanged.
            client_is_lan = target.isFlagA();
        }
        useEth = client_is_lan;

        String recipient = null;

        if (uplink instanceof Device) recipient = ( (Device) uplink).getIp();
        else if (uplink instanceof AirControlServer) recipient = "@";

        // "@" is replaced with the resolved address when the remote command is opened
        String cmd = "iperf -c " + recipient + " -fm" + " -p " + remotePort +
            " -i 1 -t " + sim.getDuration() + " -L " + sessionId;

        // remote devices run iperf through a device session
        if (device.isDevice())
        {
            // Only this branch substitutes '@'; a non-device node runs the command locally through
            // PingProcess with the text unchanged.
            DeviceSession s = new DeviceSession((Device)device, sim.getSession());
            process = new AddressSubstitutingCommand(this, s, cmd, "killall -9 iperf",
                manager);
        }

        else process = new PingProcess(cmd);
    }

    @Override
    public final void onIperfReport(String id, int txKbps, int rxKbps)
    {
        // The report counts as uplink when its id matches txId, and the reporting flag reverses
        // that direction.
        boolean uplink = id.equals(txId);
        if (reporting) uplink = !uplink;

        DeviceManager sender = manager.getSession();

        TrafficSample rec;
        MetaField f;
        if (uplink)
        {
            log("adding TX " + txKbps);
            // -1000 fills the direction that is not updated, the same value SampleStats uses to
            // mean no sample yet.
            rec = config.updateSample(txKbps, -1000, rxKbps);
            f = DeviceFieldRegistry.txThroughputField;
        }
        else
        {
            log("adding RX " + txKbps);
            rec = config.updateSample(-1000, txKbps, rxKbps);
            f = DeviceFieldRegistry.rxThroughputField;
        }

        // record the throughput sample for the target device
        List changes = new ArrayList();
        // The interface chosen in the constructor picks which registry field, the eth0 or the ath0
        // variant of the same kind, receives the value.
        String interf = useEth ? "eth0" : "ath0";

        TaggedField fi = FieldRegistry.findFieldByName(f.kind, interf);
        // The changes list holds pairs of field id followed by value, here a single pair.
        changes.add(Integer.valueOf(fi.id));
        changes.add(Integer.valueOf(txKbps));
        sender.createHandler().getHeartbeatQueue().record(config.node,
            TimeUtils.timestampNow(), changes);

        // The add is synchronized on the list itself, so any other code touching pendingResults
        // has to hold the same monitor.
        synchronized (manager.pendingResults)
        {
            manager.pendingResults.add(rec);
        }
    }

    @Override
    public final String label()
    {
        return "[CLIENT-" + config.node.getAddress() + "]";
    }
}
