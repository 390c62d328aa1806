/*
 * Panel drawn inside a nine-patch frame, with a truncated location label above a row of two
 * buttons. The first button makes the layer fire a change event with itself as source. The second
 * asks the parent to show details for this layer.
 */
package unnamed;

public final class PlacemarkLayer extends Container {

    
    /**
     * zoomLevel and range are only passed to the TruncatedLabel constructor.
     */
    private int zoomLevel = 3;
	private int range = 400;

	public PlacemarkLayer(String location, String buttonName, String buttonName2) {

		super();

		addSpacerBetween(new BorderInsets(2), new BorderInsets(0));

        BagProps gc = addWrapped(new TruncatedLabel(location, zoomLevel, range));
        gc.newRow = true;
        gc.priority = 1;
		
		gc = addWrapped(new ButtonPanel()
            .addButton(buttonName, new PlacemarkClickListener(this))
            .addButton(buttonName2, new PlacemarkDetailsListener(this)));
		gc.newRow = true;
		gc.priority = 1;
		gc.stretch = 1;
	}
	
	public final void openDetails() {
		parent.showDetails(this);
	}

	@Override
	public final BorderInsets getInsets() {
        // The insets come from the padding of the same nine-patch image that paint draws, so the
        // children sit inside the frame.
        return NinePatchRegistry.getPatch( "artwork/placemark_9.png").padding;
	}

	@Override
	public final void paint(GlCanvas canvas) {

        canvas.setColor(new Color2(0.5f, 0.5f, 0.5f, 0.4f));

        int alpha = -8;
        int beta = 58;

        canvas.drawFrameScaled("artwork/placemark_9.png", bounds, alpha, beta);

		// Layout runs only when the layer is marked dirty, and always before the children paint so
		// they use current bounds.
		if (dirty) layout(canvas);
		paintChildren(canvas);
	}

    @Override
    public final Size measure(Size sz, GlCanvas canvas) {
        Size s = super.measure(sz, canvas);
        return s;
    }
}
