package unnamed;

import java.util.Iterator;

/** Shows the chart set just made in the "Create New Chart Set" dialog. */
final class LocationSelectListener implements EventListener2 {
	private RelocateSession owner;
	private ChartSetDialog dialog;

	LocationSelectListener(RelocateSession owner, ChartSetDialog dialog) {
		this.owner = owner;
		this.dialog = dialog;
	}

	@Override
	public final void actionPerformed(GenericEvent event) {
		int id = dialog.chartView.resultCode;
		for (Iterator it = owner.dataSource.getScenes().iterator(); it.hasNext();) {
			ChartedFieldSet set = (ChartedFieldSet) it.next();
			if (set.id == id) {
				owner.selectSeries(set);
				return;
			}
		}
	}
}
