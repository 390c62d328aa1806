/*
 * Abstract base for a data series drawn on a grid. It keeps the colour, line width, name,
 * visibility, index, user data and listener panel that subclasses read through the protected
 * fields. Subclasses supply painting, sizing, hit-testing and update logic. The constructor keeps
 * the value axis as the owner and does not store the grid axis.
 */
package unnamed;

public abstract class Plot
{
	private GridWidget owner;
	protected Panel container;
	protected int index;
	protected GridPanel listener;
	protected Color2 color;
	private String name;
	protected boolean visible;
	private Object userData;
	protected int lineWidth;

	public Plot(Panel panel, GridWidget gridAxis,
		GridWidget valueAxis, Color2 plotColor)
	{
		color = Color2.WHITE;
		lineWidth = 1;
		name = "";
		container = panel;
		// getOwner later returns this value axis, not the grid axis argument.
		owner = valueAxis;
		color = plotColor;
	}

	public abstract void paint(GlCanvas gc);

	public abstract int getSize();

	public abstract ItemPair hitTest(int mouseX, int mouseY, int index);

	public abstract void update();

	public final String getName()
	{
		return name;
	}

	public final Plot setName(String s)
	{
		// Returns this so that naming can be chained onto construction.
		name = s;
		return this;
	}

	public final GridWidget getOwner()
	{
		return owner;
	}

	public final void setListener(GridPanel gridPanel)
	{
		listener = gridPanel;
	}

	public final void setVisible(boolean flag)
	{
		visible = flag;
	}

	public final Object getUserData()
	{
		return userData;
	}

	public final void setUserData(Object obj)
	{
		userData = obj;
	}

	public final void setIndex(int i)
	{
		index = i;
	}

}
