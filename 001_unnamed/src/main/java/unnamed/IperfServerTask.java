/*
 * Runs the server end of an iperf test: it builds an iperf -s command on the given port, which
 * runs through a device session with a kill command for stopping when the target is a device, or
 * as a local process otherwise. Id lines and reports are ignored, and isOwnId answers only from
 * the sessions map.
 */
package unnamed;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

public final class IperfServerTask extends IperfWatcher
{
    private Map sessions = new HashMap();

    public IperfServerTask(SpeedTest sim, int port, GroupItem target)
    {
        super(sim);
        sessionId = port;
        device = target;

        String cmd = "iperf -s -fm -i 1 -p " + sessionId;
        if (target.isDevice())
        {
            DeviceSession s = new DeviceSession((Device)target, sim.getSession());
            // The third argument, killall -9 iperf, is the command given for stopping the remote
            // run.
            process = new ChannelDevice(s, cmd, "killall -9 iperf");
        }
        else process = new PingProcess(cmd);
    }

    @Override
    public final void recordId(List lines, String directId)
    {
        // ignore
    }

    @Override
    public final void onIperfReport(String id, int txKbps, int rxKbps)
    {
        // ignore
    }

    @Override
    public final boolean isOwnId(String directId)
    {
        return sessions.containsKey(directId);
    }

    @Override
    public final String label()
    {
        return "SERVER";
    }
}
