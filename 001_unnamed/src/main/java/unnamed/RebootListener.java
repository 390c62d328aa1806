/*
 * Calls the reboot panel's startTask when its Reboot button fires; the event itself is not read.
 */
package unnamed;

final class RebootListener implements EventListener2 {

    private RebootPanel owner;

    public final void actionPerformed(GenericEvent event) {
        owner.startTask();
    }

    RebootListener(RebootPanel panel) {
        owner = panel;
    }
}
