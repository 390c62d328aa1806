package unnamed;

/**
 * Shows the measurements of the device chosen in a ping / speed test page.
 */
final class MeasurementRowListener extends NodeListenerAdapter {

    private ConfigurablePanel page;

    MeasurementRowListener(ConfigurablePanel page) {
        this.page = page;
    }

    @Override
    public final void onNodeChanged(TreeList sender, Object node) {
        page.showMeasurements();
    }
}
