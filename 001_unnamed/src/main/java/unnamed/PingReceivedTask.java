package unnamed;

import java.util.List;

final class PingReceivedTask implements Runnable {
	private final RouteChecker net;
	private Device node;
    private Device origin;

    PingReceivedTask(RouteChecker net, Device node, Device origin) {
		this.net = net;
		this.node = node;
		this.origin = origin;
	}
	
    @Override
    public final void run() {
        //----- add a route if the device's address is not among the known targets
        if (!node.isTimedOut()) {
            // A route is added only for a device that is not timed out and whose IP is missing
            // from the routes between origin and node.
            List knownTargets = this.net.collectRoutes(origin, node);
            if (!knownTargets.contains(node.getIp())) {
            	RouteChecker.route(node, RouteChecker.findMissing(knownTargets, node), this.net.protocolService, false);
            }
        }

        //----- trigger ping to the device's ping targets
        List devices = node.getPingTargets();
        // Pings are triggered even when the device is timed out.
        this.net.protocolService.updateSet(devices, false, "ping-received");
    }
}
