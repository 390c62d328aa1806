/*
 * Draws a fixed-size "Back" button. It picks one of three images from the pressed and active
 * flags, then draws the label twice at half opacity: first a shadow one pixel off, then the text.
 */
package unnamed;

public final class BackButton extends Button2
{
	/**
	 * One size shared by every instance, so all back buttons measure the same.
	 */
	private static Size buttonSize;
	private String upImagePath;
	private String overImagePath;
	private String downImagePath;
	
	static
	{
		buttonSize = new Size(52, 22);
	}
	
	public BackButton()
	{
		upImagePath = "artwork/cpanel_back_button_up.png";
		overImagePath = "artwork/cpanel_back_button_over.png";
		downImagePath = "artwork/cpanel_back_button_down.png";
	}
	
	public BackButton(EventListener2 listener)
	{
		this();
		
		if (listener != null)
			addChangeListener(listener);
	}
	
	/**
	 * Ignores the available space and always asks for the 52 by 22 size.
	 */
	public Size measure(Size availableSpace, GlCanvas canvas)
	{
		return buttonSize;
	}

    public void paint(GlCanvas canvas)
    {
        canvas.setColor(Color2.WHITE);

        String imagePath = upImagePath;

        // Pressed wins over active, so a hovered button that is held down shows the down image.
        if (pressed)
        	imagePath = downImagePath;
    	else if (active)
    		imagePath = overImagePath;

        canvas.drawImageRect(imagePath, this.bounds.x, this.bounds.y, buttonSize.width, buttonSize.height);
        textColor = Color2.WHITE;
        shadowColor = Color2.DARK_GRAY;
        // Colors and label are reset on every paint, so any label or colors set elsewhere are
        // replaced here.
        this.label = "Back";

    	int old = canvas.getFont();
    	canvas.setFont(fontId);
    	Size textSize = canvas.measureText(label);
		Point textPos = new Point(0, 0);
		// Centred inside bounds2, then moved 5 pixels right and by labelOffsetY.
		textPos.y = this.bounds2.getCenteredY(textSize.height) + labelOffsetY;
		textPos.x = this.bounds2.getCenteredX(textSize.width) + 5;

		Point shadowPos = new Point(textPos.x, textPos.y - 1);
		canvas.setColor(this.shadowColor);
		canvas.setColor(this.shadowColor.red, this.shadowColor.green, this.shadowColor.blue, 0.5F);
		canvas.drawString(label, shadowPos.x, shadowPos.y);
		canvas.setColor(this.textColor);
		canvas.setColor(this.textColor.red, this.textColor.green, this.textColor.blue, 0.5F);
		canvas.drawString(label, textPos.x, textPos.y);
		// Restoring the previous font keeps later painting on this canvas unaffected.
		canvas.setFont(old);
	}
}
