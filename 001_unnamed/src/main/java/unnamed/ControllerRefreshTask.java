/*
 * Runnable that reruns discovery on the controller, starting from the session node looked up by
 * the controller's topology node id.
 */
package unnamed;

final class ControllerRefreshTask implements Runnable
{
    private DiscoveryTask controller;

    ControllerRefreshTask(DiscoveryTask controller)
    {
        this.controller = controller;
    }

    @Override
    public final void run()
    {
        controller.discover((GroupItem)controller.session.getNode(controller.topologyNodeId));
    }
}
