/*
 * Vertical bar of toggle buttons. Each added Button2 is styled, given a listener and wrapped in a
 * ToggleButton2. A click on any of them calls selectButton, which marks that cell selected and
 * clears the others.
 */
package unnamed;

public final class ToggleButtonBar extends Container {
	private int spacing = 4;
	private Color2 buttonColor = Color2.DARK_GRAY;
	/**
	 * Shared size returned by every cell's measure; the Integer constructor changes only the
	 * width.
	 */
	protected Size buttonSize = new Size(150, 28);

	public ToggleButtonBar() {
		addSpacerBetween(new BorderInsets(7, 7, 7, 7), new BorderInsets(0, 0, 7, 0));
	}

	public ToggleButtonBar(Integer buttonWidth) {
		this();

		buttonSize.width = buttonWidth;
	}

	/**
	 * Every button gets the same transparent skin for all states, so the wrapping cell's artwork
	 * supplies the visible look.
	 */
	private Widget styleButton(Button2 button) {
		button.setIndex(0);
		button.setColor(buttonColor);
		button.setIndex(20);
		button.setGap(spacing);
		String skinName = "artwork/ubntnew_transparent_placeholder_9.png";

		button.setNormalSkin(skinName);
		button.setDisabledSkin(skinName);
		button.setHighlightSkin(skinName);
		button.setPressedSkin(skinName);


		button.addChangeListener(new ToggleSelectListener(this));

		return new ToggleButton2(this, button);
	}

	public final Button2 addButton(String caption, Boolean wrapped) {
		Button2 button = new Button2(caption);
		// Each button after the first starts a new row, which stacks the buttons vertically.
		if (getChildren().size() == 0) {
			addWrapped(styleButton(button));
		} else {
			BagProps bp;
			(bp = addWrapped(styleButton(button))).newRow = true;
		}
		return button;
	}

	public final Button2 addButton(Button2 button, Boolean wrapped) {
		if (getChildren().size() == 0) {
			addWrapped(styleButton(button));
		} else {
			BagProps bp;
			(bp = addWrapped(styleButton(button))).newRow = true;
		}
		return button;
	}

	/**
	 * Matches cells by equals on the wrapped button. A button that is not in the bar leaves every
	 * cell unselected.
	 */
	public final void selectButton(Button2 button) {
		for (Object comp : getChildren()) {
			if (comp instanceof ToggleButton2) {
				if (((ToggleButton2) comp).button.equals(button)) {
					((ToggleButton2) comp).selected = true;
				} else {
					((ToggleButton2) comp).selected = false;
				}
			}
		}
		invalidateLayout();
	}

	@Override
	public final void paint(GlCanvas g) {
		// The background is filled before the children paint over it.
		g.setColor(Color2.fromRgb(14_606_046));
		g.fillRectArea(bounds);
		super.paint(g);
	}

}
