package unnamed;

public final class CheckBox extends BaseWidget {
    /** Image drawn for the widget */
    public String label;

    /** Color set on widget when it is not shown in rollover state */
    private Color2 offColor;

    /** Color set on widget when shown in rollover state */
    private Color2 onColor;

    /** TRUE whenever widget is pressed */
    private boolean checked;

    /** TRUE whenever widget is being dragged by user */
    private boolean tracking;

    /** TRUE whenever the user hovers over the widget */
    private boolean hovered;

	// ---------- PUBLIC INTERFACE ----------

    public CheckBox(String text) {
        offColor = new Color2(0.8f, 0.8f, 0.8f, 1);
        onColor = new Color2(1.0f, 1.0f, 1.0f, 1);
        label = text;
    }

    public CheckBox(String text, EventListener2 listener) {
        offColor = new Color2(0.8f, 0.8f, 0.8f, 1);
        onColor = new Color2(1.0f, 1.0f, 1.0f, 1);
        label = text;
        addChangeListener(listener);
    }

    @Override
    public final Size measure(Size hint, GlCanvas paint) {
        return GlCanvas.getImageSize(label);
    }

    @Override
    protected final boolean handleEvent(EventBase event) {
		switch (event.eventType) {
		case 20:
			checked = true;
			tracking = true;
			notifyParentChanged();
			break;

		case 21:
			MouseEvent2 mouseEvent = (MouseEvent2) event;
			if (tracking) {
				boolean lastChecked = checked;

				checked = bounds.contains(mouseEvent.toPoint());

				if (lastChecked != checked) {
					requestRedraw();
				} else {
					return true; // no state was changed
				}
			}
			return true;

		case 22:
			if (tracking) {
				tracking = false;
				notifyChildAdded();
			}

			if (checked) {
				checked = false;
				fireChange(new GenericEvent(this));
			}
			break;

		case 27:
			setAlpha(1);
			hovered = true;
			break;

		default:
			return true; // ignore event

		case 28:
			hovered = false;
			setAlpha(0);
			break;
		}

		requestRedraw();
		return true;
	}

	@Override
	public final void paint(GlCanvas canvas) {
        canvas.setColor(hovered ? onColor : offColor);
        int yOffset = checked ? 1 : 0;
        canvas.drawImage(label, bounds.x + yOffset, bounds.y + yOffset);
    }
}
