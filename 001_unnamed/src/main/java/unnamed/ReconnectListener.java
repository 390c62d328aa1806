/*
 * Calls the reconnect panel's startTask when its Reconnect button fires; the event itself is not
 * read.
 */
package unnamed;

final class ReconnectListener implements EventListener2 {

    private ReconnectPanel owner;

    public final void actionPerformed(GenericEvent event) {
        owner.startTask();
    }

    ReconnectListener(ReconnectPanel panel) {
        owner = panel;
    }
}
