package unnamed;

/**
 * Selects a series on the chart view when its menu item is chosen.
 */
final class SeriesSelectListener implements EventListener2 {
    private ChartedFieldSet port;
    private RelocateSession chartView;

    SeriesSelectListener(RelocateSession view, ChartedFieldSet series) {
        chartView = view;
        port = series;
    }

    @Override
    public final void actionPerformed(GenericEvent event) {
        chartView.selectSeries(port);
    }
}
