/*
 * Time range control with a row of preset buttons, a "Minute" label, a slider and a "Month" label.
 * Preset buttons call setRangeSeconds, which fits the grid content to that many seconds. attach
 * links the slider and the grid both ways: slider changes set the grid scale, and grid events
 * update the slider and the selected preset. attach must run before any preset, slider change or
 * syncPreset, because each of these uses host.
 */
package unnamed;

public final class TimeRangePanel extends Container
{
	protected Slider slider;
	private TextLabel2 minuteLabel;
	private TextLabel2 monthLabel;
	private ButtonBar presetGroup;
	private ButtonBarButton fiveMinButton;
	private ButtonBarButton thirtyMinButton;
	private ButtonBarButton dayButton;
	private ButtonBarButton weekButton;
	private ButtonBarButton monthButton;
	/**
	 * Null until attach is called.
	 */
	GridPanel host;
	
	public TimeRangePanel()
	{
		TimeRangePanel panel = this;
		panel.addFixedSpacer(0, 0);
		panel.presetGroup = new ButtonBar();
		panel.fiveMinButton = panel.presetGroup.addButton("5m", false, new FiveMinutesPresetAction(panel));
		panel.thirtyMinButton = panel.presetGroup.addButton("30m", false, new ThirtyMinutesPresetAction(panel));
		panel.dayButton = panel.presetGroup.addButton("Day", false, new DayPresetAction(panel));
		panel.weekButton = panel.presetGroup.addButton("Week", false, new WeekPresetAction(panel));
		panel.monthButton = panel.presetGroup.addButton("Month", false, new MonthPresetAction(panel));
		panel.presetGroup.setSizeMode(2);
		// Bar children are added left to right with insets as spacing. The slider gets stretch and
		// priority 1.
		panel.addWrapped(panel.presetGroup).insetRight = 25;
		panel.minuteLabel = new TextLabel2("Minute");
		panel.minuteLabel.setColor(Color2.fromRgb(7039594));
		panel.addWrapped(panel.minuteLabel).insetRight = 10;
		panel.slider = new Slider();
		BagProps sliderProps;
		(sliderProps = panel.addWrapped(panel.slider)).stretch = 1;
		sliderProps.priority = 1;
		panel.monthLabel = new TextLabel2("Month");
		panel.monthLabel.setColor(Color2.fromRgb(7039594));
		panel.addWrapped(panel.monthLabel).insetLeft = 10;
	}

	public final void setRangeSeconds(int seconds)
	{
		// Fits the content to the span, notifies grid listeners, then relayouts the grid.
		host.getContent().fitWidth((float)seconds);
		host.notifyListenersLayout();
		host.invalidateLayout();
	}

	public final void setSliderValue(float value)
	{
		slider.setValue(value);
	}

	/**
	 * The slider starts at the grid's zoom level before either listener is added, so it does not
	 * wait for the first event.
	 */
	public final void attach(GridPanel host)
	{
		this.host = host;
		setSliderValue(host.getContent().getZoomLevel());
		invalidateLayout();
		slider.addChangeListener(new TimeRangeRefreshAction(this));
		host.addListener(new TimeRangeListener(this));
	}
	
	// Selects the preset button whose range roughly matches the current span.
	public final void syncPreset()
	{
		int seconds;
		
		// Bounds are exclusive, with gaps between them. For example, 1800 s selects 30m, 10 days
		// deselects all, exactly 240 s deselects all, and anything over 18 days selects Month with
		// no upper limit.
		if ((seconds = host.getContent().getSpan()) < 6 * 60 && seconds > 4 * 60)
			presetGroup.select(fiveMinButton);
		else if (seconds < 33 * 60 && seconds > 27 * 60)
			presetGroup.select(thirtyMinButton);
		else if (seconds < 27 * 60 * 60 && seconds > 21 * 60 * 60)
			presetGroup.select(dayButton);
		else if (seconds < 8 * 24 * 60 * 60 && seconds > 6 * 24 * 60 * 60)
			presetGroup.select(weekButton);
		else if (seconds > 18 * 24 * 60 * 60)
			presetGroup.select(monthButton);
		else
			presetGroup.deselectAll();
	}
}
