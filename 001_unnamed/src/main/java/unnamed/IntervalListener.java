/*
 * On each selection change, copies the combo box's selected integer into the ping panel's task
 * timeout, so the task holds the chosen duration in seconds.
 */
package unnamed;

final class IntervalListener implements EventListener2 {

    private ComboBox selector;
    private PingPanel owner;

    public final void actionPerformed(GenericEvent event) {
        owner.device.timeout = selector.getSelectedInteger();
    }

    IntervalListener(PingPanel panel, ComboBox comboBox) {
        owner = panel;
        selector = comboBox;
    }
}
