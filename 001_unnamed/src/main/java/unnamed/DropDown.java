/*
 * A combo box paired with a text field that overlays it. The field is a DropDownKeyHandler whose
 * parent is set to this drop-down, but it is not added as a child. So layout, paint and hitTest
 * handle it directly. Choices from the combo box reach the field and the change listeners through
 * DropDownSelectListener.
 */
package unnamed;

public final class DropDown extends Container {
	
    private static int defaultWidth = 240;

	public ComboBox popup;
	
	public Object selected;
	
	public TextField keyHandler;

	public DropDown() {
		initialize();
	}

	private void initialize() {
		addFixedSpacer(0, 0);
		popup = new ComboBox();
		popup.addChangeListener(new DropDownSelectListener(this));

        // Stretch and priority 1 let the combo box take the space the container layout gives it.
        BagProps layoutConstraints = addWrapped(popup);
        layoutConstraints.stretch = 1;
        layoutConstraints.priority = 1;
		
		keyHandler = new DropDownKeyHandler(this);
		// The parent link lets the handler reach this drop-down, for example when moving focus on
		// Tab.
		keyHandler.setParent(this);
	}

	public DropDown(EventListener2 selectedListener) {
		initialize();
		this.addChangeListener(selectedListener);
	}

    /**
     * Fixed preferred size, width 240 and height 26, that measure returns as a new copy.
     */
    public Size size = new Size(defaultWidth, 26);

	@Override
	public final Size measure(Size maxSize, GlCanvas canvas) {
		return new Size(size.width, size.height);
	}

	@Override
	public final void layout(GlCanvas canvas) {
		if (size == null) {
			measure(null, canvas);
		}
		super.layout(canvas);
		// the key handler covers the combo box, leaving out its right-hand part
        keyHandler.setBounds(
                popup.getBounds().x,
                popup.getBounds().y,
                popup.getBounds().width - 24 - 5,
                popup.getBounds().height - 2);
		keyHandler.layout(canvas);
	}

	@Override
	public final void paint(GlCanvas canvas) {
		if (!visible) {
			return;
		}
		if (dirty) {
			layout(canvas);
		}

		super.paint(canvas);

        keyHandler.paint(canvas);
	}

	@Override
	public final Widget hitTest(Point pt) {
	    // The field is tested first because it overlaps the combo box; clicks outside it fall
	    // through to the combo box.
	    if ((this.keyHandler.getBounds() != null) &&
	            this.keyHandler.getBounds().contains(pt)) {
	        return this.keyHandler;
	    }
	    return super.hitTest(pt);
	}

	@Override
	public final void addActivateListener(Button2 button) {
		keyHandler.addActivateListener(button);
	}

	@Override
	public final void requestFocus() {
        keyHandler.requestFocus();
    }
}
