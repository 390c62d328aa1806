/*
 * Reruns the panel's device search on each change of the shared search box text.
 */
package unnamed;

final class SearchActionListener
        implements EventListener2 {

    private DeviceListPanel panel;

    SearchActionListener(DeviceListPanel deviceListPanel) {
        panel = deviceListPanel;
    }

    @Override
    public final void actionPerformed(GenericEvent clickEvent) {
        panel.updateForFilter();
    }
}
