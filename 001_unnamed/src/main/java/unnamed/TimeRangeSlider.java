package unnamed;

/**
 * A static button that displays the current graph-panel time-range and allows the user to select a new range.
 */
public final class TimeRangeSlider
        extends Button2 {
    /**
     * Our graph panel.
     */
    private GridPanel model;
    /**
     * The time-range for which the label was last updated.
     */
    private int lastSeconds;

    /**
     * Creates and initializes a new time-range-slider instance.
     *
     * @param model our host panel.
     */
    public TimeRangeSlider(GridPanel model) {
        label = null;
        labelOffsetY = -2;
        gap = 5;
        caption = "currently plotted time-range";
        iconPath = sLayoutEnabled ? "artwork/ubntnew_dropdown_selector_icon_light.png" : "artwork/ubnt_dropdown_selector_icon.png";
        style = 2;
        iconAlign = 0;
        this.model = model;
        model.addListener(new RefreshListener(this));
        addChangeListener(new ZoomMenuBuilder(this));
    }

    /**
     * Changes the graph panel's time-range.
     *
     * @param seconds the new time-range.
     */
    public final void setZoom(int seconds) {
        // Refits the span first, so the listeners and the new layout see the new range.
        model.getContent().fitWidth((float) seconds);
        model.notifyListenersLayout();
        model.invalidateLayout();
    }

    /**
     * {@inheritDoc}.
     */
    @Override
    public final void paint(GlCanvas canvas) {
        // The label is rebuilt only when the span differs from the one it was last built for.
        if (label == null || model.getContent().getSpan() != lastSeconds)
            updateLabel();
        super.paint(canvas);
    }

    /**
     * Updates the label to display the current range.
     */
    public final void updateLabel() {
        int seconds = model.getContent().getSpan();
        // Integer division truncates, so 90 shows "1 min.", 5400 shows "1 hr." and 172800 shows "2
        // days". Day labels have no trailing period.
        if (seconds < 60) label = seconds + " sec.";
        else if (seconds < 3600) label = seconds / 60 + " min.";
        else if (seconds < 24 * 3600) label = (seconds / 3600) + " hr" + ((seconds / 3600 == 1) ? "." : "s.");
        else label = (seconds / (24 * 3600)) + " day" + ((seconds / (24 * 3600) == 1) ? "" : "s");
        lastSeconds = seconds;
    }

    /**
     * {@inheritDoc}.
     */
    @Override
    public final Size measure(Size hint, GlCanvas canvas) {
        // The width is fixed at 68. The height comes from index, or 28 when index is 0.
        return new Size(68, (index != 0) ? index : 28);
    }
}
