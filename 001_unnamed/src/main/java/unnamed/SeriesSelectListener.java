package unnamed;

/**
 * Selects a series on the chart view when its menu item is chosen.
 */
final class SeriesSelectListener implements ActionListener2 {
    private NodeRecord port;
    private RelocateSession chartView;

    SeriesSelectListener(RelocateSession view, NodeRecord series) {
        chartView = view;
        port = series;
    }

    @Override
    public final void actionPerformed(ActionEvent2 event) {
        chartView.selectSeries(port);
    }
}
