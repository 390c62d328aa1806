/*
 * Runs the system traceroute to one device and stores the intermediate hop addresses in the
 * controller's route table under that device. It uses tracert -d on Windows and traceroute -n
 * elsewhere, both with -w 5, and reads the output line by line. The hop address is the last token
 * on Windows and the second token elsewhere. Lines whose chosen token does not start with a digit
 * are skipped, the loop stops at the target's own address, and any exception is only logged.
 */
package unnamed;

import java.util.ArrayList;
import java.util.List;
import java.util.StringTokenizer;

final class TracerouteTask implements Runnable
{
    private DiscoveryTask controller;
    private Device device;

    TracerouteTask(DiscoveryTask controller, Device device)
    {
        this.controller = controller;
        this.device = device;
    }

    @Override
    public final void run()
    {
        try
        {
            boolean win = IoUtil.isWindows();
            // The device IP is added to the command line as it is.
            String cmdLine = (win ? "tracert -d" : "traceroute -n") +
                " -w 5" + " " + device.getIp();
            PingProcess proc = new PingProcess(cmdLine);
            proc.execute();

            List route = new ArrayList();

            String l;
            while ((l = proc.readLine()) != null)
            {
                controller.logDebug((win ? "[win]" : "unix") + " TRACE-ROUTE to " +
                    device.getIp() + " got line " + l);

                // Tabs and spaces both split tokens, so runs of padding between columns produce no
                // empty tokens.
                StringTokenizer st = new StringTokenizer(l, ("\t "));
                List tokens = new ArrayList();
                while (st.hasMoreTokens()) tokens.add(st.nextToken());
                controller.logDebug("got " + tokens.size() + " tokens: [" + tokens + "]");
                // Blank and single-token lines are dropped before any token is indexed, so
                // tokens.get(1) below always has an element to read.
                if (tokens.size() <= 1) continue;

                String second;
                if (win)
                {
                    // on windows the hop address is the last token of the line
                    second = (String)tokens.get(tokens.size() - 1);
                    // A Windows hop line ends in its numeric address, so lines that end in a word,
                    // such as headers and notes, fail the digit test and are skipped.
                    if (second == null || !controller.isDigit(second.charAt(0)))
                    {
                        controller.logDebug("win: skipping last non-number token " + second);
                        continue;
                    }
                }
                else
                {
                    // Elsewhere, hop lines start with the hop number and have the address as the
                    // next token.
                    second = (String)tokens.get(1);
                    controller.logDebug("unix: second token is [" + second +
                        " ] on line " + l);
                    if (!controller.isDigit(second.charAt(0)))
                    {
                        controller.logDebug("second token is not ip [" +
                            second + "] skipping...");
                        continue;
                    }
                }

                // are we there yet?
                if (second.equals(device.getIp())) break;

                // skip failed hops
                if (second.startsWith("*")) continue;

                // assume ip address
                route.add(second);
                // Hops are added in the order the lines arrive, so the list runs from the nearest
                // hop outward.
                controller.logDebug("adding hop " + second + " now route is " + route);
            }

            controller.logDebug("finished parsing");

            // The stored route never contains the target itself; if the output never shows the
            // target, every accepted hop is kept.
            proc.destroy();
            // A later trace of the same device replaces the earlier list in routeTable.
            controller.routeTable.put(device, route);
        }

        catch (Throwable ex)
        {
            // On any failure nothing is stored, so an earlier route for this device stays in the
            // table.
            ex.printStackTrace();
            controller.logDebug("got ex " + ex);
        }
    }
}
