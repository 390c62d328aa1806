/*
 * Starts the ping task when the Ping button fires, by calling the owning panel's startTask.
 */
package unnamed;

final class PingListener implements EventListener2 {

    private PingPanel owner;

    public final void actionPerformed(GenericEvent event) {
        owner.startTask();
    }

    PingListener(PingPanel panel) {
        owner = panel;
    }
}
