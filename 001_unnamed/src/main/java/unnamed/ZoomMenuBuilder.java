/*
 * On each fire, builds a new popup of zoom choices for the slider and opens it next to the slider.
 * Every item's action reaches back through this builder's owner field and calls setZoom with a
 * span in seconds, from 60 up to 2592000. Empty items split the minute, hour and day groups. A new
 * menu and new actions are made on every open.
 */
package unnamed;

final class ZoomMenuBuilder implements EventListener2
{
	final TimeRangeSlider owner;
	
	ZoomMenuBuilder(TimeRangeSlider slider)
	{
		owner = slider;
	}
	
	public final void actionPerformed(GenericEvent event)
	{
		PopupMenu menu = new PopupMenu();
		menu.addItemByPath("Zoom to 1 minute", null, new ZoomOneMinuteAction(this));
		menu.addItemByPath("Zoom to 5 minutes", null, new ZoomFiveMinutesAction(this));
		menu.addItemByPath("Zoom to 10 minutes", null, new ZoomTenMinutesAction(this));
		menu.addItemByPath("Zoom to 30 minutes", null, new ZoomThirtyMinutesAction(this));
		menu.addEmptyItem();
		menu.addItemByPath("Zoom to 1 hour", null, new ZoomOneHourAction(this));
		menu.addItemByPath("Zoom to 3 hours", null, new ZoomThreeHoursAction(this));
		menu.addEmptyItem();
		menu.addItemByPath("Zoom to 1 day", null, new ZoomOneDayAction(this));
		menu.addItemByPath("Zoom to 2 days", null, new ZoomTwoDaysAction(this));
		menu.addItemByPath("Zoom to 7 days", null, new ZoomSevenDaysAction(this));
		menu.addItemByPath("Zoom to 1 Month", null, new ZoomOneMonthAction(this));
		// Both layouts are invalidated before opening, so the popup is placed against up-to-date
		// slider bounds.
		owner.invalidateLayout();
		menu.invalidateLayout();
		menu.openRelativeTo(owner, 0);
	}
}
