/*
 * Runs throughput tests between a host node, the manager's root, and each selected device, with
 * one TrafficStats per device. execute asks for confirmation, resets both port counters to 51011,
 * and startTests gives each pending entry iperf server and client tasks, then starts a
 * SpeedTestRunner thread per entry. runLoop is then given a SpeedTestCollector, a SpeedTestStopper
 * and 1000 ms, and samples are applied through applyState. Port reservations live in a static map
 * keyed by node id and shared by every test.
 */
package unnamed;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

public class SpeedTest extends DeviceTask2
{

    /**
     * -1000 means no value and gives an empty string. Otherwise the value is divided by 1,048,576
     * as a float, e.g. 2,097,152 gives 2 before formatting and "Mbps".
     */
    public static final String formatMbps(int sp100)
    {
        if(sp100 == -1000)
            return "";
        else
            return (new StringBuilder(String.valueOf(NumberFormats.formatter.format((float)sp100 / 1.048576E+006F)))).append("Mbps").toString();
    }

    /**
     * -1000 means no value. Otherwise whole mebibytes are taken by integer division before
     * formatting, e.g. 3,670,016 bytes gives 3, not 3.5.
     */
    public static final String formatMegabytes(long bytes)
    {
        if(bytes == -1000L)
            return "";
        else
            return (new StringBuilder(String.valueOf(NumberFormats.formatter.format((float)(bytes / 0x100000L))))).append("MB").toString();
    }

    @Override
    public final void applyState(TaskUpdate update)
    {
        super.applyState(update);
        DeviceListState cr = (DeviceListState)update;
        // Each sample goes to the stats found in deviceMap by its index; a null list means there
        // is nothing to apply.
        if(cr.items != null)
        {
            for (Iterator itr = cr.items.iterator(); itr.hasNext();)
            {
                TrafficSample si = (TrafficSample)itr.next();
                TrafficStats stats = (TrafficStats)deviceMap.get(si.index);
                stats.updateSample(si.txVal, si.rxVal, si.time);
            }

        }
    }

    public SpeedTest()
    {
        testDuration = 300;
    }

    @Override
    public final DeviceTask2 prepare(List selectedDevices, DeviceManager s, boolean reload)
    {
        testers = new ArrayList();
        // The manager's root node becomes the host every test runs against. Its id is kept so
        // bindTo can find the node again after loading.
        hostDevice = s.getRootNode();
        hostId = hostDevice.id;
        for (Iterator itr = selectedDevices.iterator(); itr.hasNext();)
        {
            Device dev = (Device)itr.next();
            TrafficStats stats = new TrafficStats(dev);
            testers.add(stats);
        }

        rebuildDeviceMap();
        syncDevices(s);
        return this;
    }

    @Override
    public final void bindTo(DeviceManager ctx)
    {
        super.bindTo(ctx);
        // Re-resolves the host from the stored hostId, since write2 saves only the id.
        hostDevice = (GroupItem)ctx.getNode(hostId);
    }

    @Override
    public final List getDevices()
    {
        return testers;
    }

    /**
     * Flattens every entry's samples into one list stored under key 1; entries with null samples
     * add nothing.
     */
    @Override
    public final void onBeforeSave(BinarySerializer o)
    {
        List st = new ArrayList();
        for (Iterator itr = testers.iterator(); itr.hasNext();)
        {
            TrafficStats stats = (TrafficStats)itr.next();
            if(stats.samples != null)
                st.addAll(stats.samples);
        }

        o.writeObject(st, 1);
    }

    @Override
    public final void onAfterLoad(BinarySerializer io)
    {
        List st;
        TrafficStats stats;
        // Every entry gets a new empty sample list before the saved samples are put back by index
        // through deviceMap.
        for (Iterator itr = testers.iterator(); itr.hasNext(); stats.samples = new ArrayList())
            stats = (TrafficStats)itr.next();

        st = (List)io.readValue(1, null);
        for (Iterator itr1 = st.iterator(); itr1.hasNext();)
        {
            TrafficSample si = (TrafficSample)itr1.next();
            stats = (TrafficStats)deviceMap.get(si.index);
            stats.samples.add(si);
        }

    }

    @Override
    public final void write2(BinarySerializer out)
    {
        super.write2(out);
        out.writeObject(testers, 40);
        out.writeInt(testDuration, 41);
        out.writeInt(testMode, 42);
        out.writeInt(hostId, 43);
    }

    @Override
    public final void read(BinarySerializer in)
    {
        super.read(in);
        testers = (List)in.readValue(40, null);
        testDuration = in.readInt(41);
        testMode = in.readInt(42);
        hostId = in.readInt(43);
    }

    @Override
    public final String getShortName()
    {
        return "Speed Test";
    }

    @Override
    public final String getLabel()
    {
        return (new StringBuilder("Run Speed Test on ")).append(describeDevices()).toString();
    }

    @Override
    public final String getTypeName()
    {
        int count = countPendingDevices();
        return (new StringBuilder("Running speed test on ")).append(count).append(" device(s)").append(countPendingDevices() <= 1 ? "" : " simultaneously").toString();
    }

    @Override
    public final int getDuration()
    {
        return testDuration;
    }

    boolean isDescendant(GroupItem root, GroupItem what)
    {
        for (Iterator itr = root.getChildren().iterator(); itr.hasNext();)
        {
            Node2 item = (Node2)itr.next();
            if(item == what)
                return true;
            if(isDescendant((GroupItem)item, what))
                return true;
        }

        return false;
    }

    // Reserves a port on the node: skips ports already taken, then probes up to 20 further ports
    private static int allocatePort(GroupItem node, int start)
    {
        // The whole search runs under the map's lock, so concurrent allocations on a node see each
        // other's reservations.
        synchronized(portUsage)
        {
            BatchInfo info = (BatchInfo)portUsage.get(node.id);
            if(info == null)
            {
                info = new BatchInfo((byte)0);
                portUsage.put(node.id, info);
            }
            // index counts the node's live allocations; releasePort decrements it.
            info.index++;
            // e.g. start 51011, with 51011 and 51012 already reserved, moves on to 51013.
            for(; info.members.contains(start); start++);
            int max = Math.min(0xffff, start + 20);
            String host = "127.0.0.1";
            if(node instanceof HardwareItem)
            {
                HardwareItem hw = (HardwareItem)node;
                host = hw.getHost();
            }
            // Each port for which isPortClosed returns false is reserved and passed over. The loop
            // stops at the first port reported closed or past max (start+20, capped at 65535), and
            // that port is reserved and returned even when the cap was passed.
            for(; start <= max && !NetUtils.isPortClosed(host, start); start++)
                info.members.add(start);

            info.members.add(start);
        }
        return start;
    }

    // Drops the node's port reservations once its last watcher is released
    public static void releasePort(IperfWatcher watcher)
    {
        GroupItem node = watcher.device;
        synchronized(portUsage)
        {
            BatchInfo info = (BatchInfo)portUsage.get(node.id);
            if(info == null)
                return;
            info.index--;
            // Only when the count reaches zero are the node's reservations dropped and a
            // ChannelDevice process destroyed, with any error ignored.
            if(info.index <= 0)
            {
                portUsage.remove(node.id);
                if(watcher.process instanceof ChannelDevice)
                {
                    try
                    {
                        ChannelDevice dv = (ChannelDevice)watcher.process;
                        dv.destroy();
                    }
                    catch(Throwable nex) { }
                }
            }
        }
    }

    private void startServerTest(TrafficStats stats)
    {
        // The server task gets the host and the client task gets the device node first. Each
        // allocation starts from the last port handed out, so ports climb across entries.
        serverPort = allocatePort(hostDevice, serverPort);
        IperfServerTask server = new IperfServerTask(this, serverPort, hostDevice);
        peerPort = allocatePort(stats.node, peerPort);
        IperfClientTask client = new IperfClientTask(this, stats, stats.node, hostDevice, peerPort, server.getSessionId(), session);
        client.setReporting(false);
        stats.watchers.add(server);
        stats.watchers.add(client);
        stats.status = 1;
    }

    private void startClientTest(TrafficStats stats)
    {
        // The reverse of startServerTest: the server runs on the device node, the client task gets
        // the host first, and reporting is on.
        serverPort = allocatePort(stats.node, serverPort);
        IperfServerTask server = new IperfServerTask(this, serverPort, stats.node);
        peerPort = allocatePort(hostDevice, peerPort);
        IperfClientTask client = new IperfClientTask(this, stats, hostDevice, stats.node, peerPort, server.getSessionId(), session);
        client.setReporting(true);
        stats.watchers.add(server);
        stats.watchers.add(client);
        stats.status = 1;
    }

    private boolean startTests()
    {
        for (Iterator itr = testers.iterator(); itr.hasNext();)
        {
            TrafficStats stats = (TrafficStats)itr.next();
            if(stats.isDone())
                continue;
            stats.samples = new ArrayList();
            stats.watchers = new ArrayList();
            stats.finished = false;
            // Mode 3 starts only the server-side pair and mode 2 only the client-side pair; any
            // other value starts both.
            if(testMode == 3)
            {
                startServerTest(stats);
                continue;
            }
            if(testMode == 2)
            {
                startClientTest(stats);
                continue;
            }
            startServerTest(stats);
            startClientTest(stats);
        }

        // Threads start only after every entry's watchers exist, with one SpeedTestRunner per
        // pending entry.
        for (Iterator itr1 = testers.iterator(); itr1.hasNext();)
        {
            TrafficStats stats = (TrafficStats)itr1.next();
            if(!stats.isDone())
                new Thread(new SpeedTestRunner(this, stats)).start();
        }

        return true;
    }

    @Override
    public final void execute()
    {
        if(!runOnAllDevices("Proceed with speed-testing device(s)", "Cancel", "Speed test canceled by user"))
            return;
        session.submit(createStatusMessage(2, getTypeName()));
        // pendingResults exists only while the loop runs; afterwards it and every entry's samples
        // are set to null.
        pendingResults = new ArrayList();
        serverPort = 51011;
        peerPort = 51011;
        startTests();
        session.submit(createStatusMessage(2, getTypeName()));
        runLoop((new StringBuilder("Finished speed-testing ")).append(testers.size()).append(" device(s)").toString(), "Speed test stopped by user", 1000L, new SpeedTestCollector(this), new SpeedTestStopper(this));
        pendingResults = null;
        for (Iterator itr = testers.iterator(); itr.hasNext();)
        {
            TrafficStats stats = (TrafficStats)itr.next();
            stats.samples = null;
        }

    }

    List testers;
    List pendingResults;
    public int testDuration;
    public int testMode;
    public int hostId;
    public GroupItem hostDevice;
    private int serverPort;
    private int peerPort;
    /**
     * Per-node port bookkeeping keyed by node id, shared across instances and guarded by
     * synchronized blocks on the map itself.
     */
    private static Map portUsage = Collections.synchronizedMap(new HashMap());
}
