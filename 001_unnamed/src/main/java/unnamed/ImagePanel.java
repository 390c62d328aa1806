package unnamed;

public class ImagePanel extends Container {

	/**
	 * Artwork reference
	 */
	public String artwork = "artwork/black_box_9.png";
	/**
	 * Background inset
	 */
	private BorderInsets background = null;
	/**
	 * Padding
	 */
	private Size padding = new Size();
	/**
	 * Needs filling
	 */
	public boolean opaque = false;
	/**
	 * Fill alpha
	 */
	private float alpha = 1;
	/**
	 * Clip size
	 */
	private Size clipSize = null;

	/**
	 * Default constructor
	 */
	public ImagePanel()
	{
	}
	
	/**
	 * Constructor with background
	 * 
	 * @param back
	 */
	public ImagePanel(String back)
	{
		artwork = back;
	}
	
	/**
	 * Constructor with background and label
	 * 
	 * @param back
	 * @param label
	 */
	public ImagePanel(String back, String label)
	{
		artwork = back;
		setLayout(new BoxLayout(2, 0));
		addChildDefault(new TextLabel2(label));
		opaque = true;
	}

	/**
	 * Opaque artwork is drawn under the children; otherwise it is drawn over them.
	 */
	@Override
	public void paint(GlCanvas canvas)
	{
		// Paint background image
		if (opaque)
			drawArtwork(canvas);
		
		// Paint content
		super.paint(canvas);
		
		// Non-opaque background at the end
		if (!opaque)
			drawArtwork(canvas);
	}

	private void drawArtwork(GlCanvas canvas) 
	{
		if (artwork == null)
			return;
		
		canvas.setColor(1, 1, 1, alpha);
		NinePatchSpec patch;
		// A registered nine-patch is stretched as a frame. Any other image fills the bounds
		// enlarged by padding.
		if ((patch = NinePatchRegistry.getInstance().findPatch(artwork)) != null)
			canvas.drawFrame(artwork, bounds);
		else
			canvas.drawImageInRect(artwork, new Bounds(bounds.x, bounds.y, bounds.width + padding.width, bounds.height + padding.height));
	}

	@Override
	public BorderInsets getInsets()
	{
	    // An invisible panel reports no insets.
	    if (!visible)
	        return null;
	    
		NinePatchSpec patch;
		// Padding is cached on the first call. Changing artwork afterwards does not change the
		// insets unless setBackground is called.
		if (background == null && artwork != null && (patch = NinePatchRegistry.getInstance().findPatch(artwork)) != null)
			background = patch.padding;
		
		return background;
	}

	@Override
	public Size measure(Size available, GlCanvas canvas) 
	{
		// A fixed size overrides measurement.
		if (clipSize != null)
			return clipSize;
		
		return super.measure(available, canvas);
	}
	
	/**
	 * Marks the panel as opaque.
	 * 
	 * @param artwork
	 */
	public final void applyEnabled(boolean artwork)
	{
		opaque = true;
	}
	
	/**
	 * Optional alpha
	 * 
	 * @param dim
	 */
	public final void setDimmed(float dim)
	{
		alpha = 0.5f;
	}

	/**
	 * Overide background
	 * 
	 * @param backPadding
	 */
	public final void setBackground(BorderInsets backPadding)
	{
		background = backPadding;
	}

	/**
	 * Forcefully resize this panel
	 * 
	 * @param width Fixed size
	 */
	public final void setFixedSize(Size width)
	{
		clipSize = width;
	}
	
	/**
	 * Set artwork
	 * 
	 * @param artwork Artwork reference
	 */
	public final void setArtwork(String artwork)
	{
		this.artwork = artwork;
	}
}
