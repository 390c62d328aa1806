/*
 * Shows a button whose caption is an integer read from a Node2 by key at every paint. The parent
 * is laid out again when the text changes, and the caption uses the alternate color at zero and
 * the default color otherwise.
 */
package unnamed;

public final class StateIcon extends Button2 {

	private Color2 defaultArt;
	private Color2 alternateArt;

	private Node2 valueSource;
	private String valueKey;
	
	public StateIcon(String caption, Node2 source, String key, Color2 defaultColor, Color2 alternate)
	{
		super(caption);
		valueSource = source;
		valueKey = key;
		defaultArt = defaultColor;
		alternateArt = alternate;
		iconSkin = "artwork/white_label_9.png";
		iconShadowColor = Color2.WHITE;
		iconCaption = "0";
	}
	
	@Override
	public final void paint(GlCanvas canvas)
	{
		int value = (Integer) valueSource.getObject(valueKey);
		if (!iconCaption.equals(String.valueOf(value))) {
			iconCaption = String.valueOf(value);
			if (getParent() != null)
				getParent().invalidateLayout();
		}
		
		if (value == 0)
			iconTextColor = alternateArt;
		else 
			iconTextColor = defaultArt;
		
		super.paint(canvas);
	}

}
