package unnamed;

/**
 * The plain line from a node to a child that is not a device (the server's unplaced
 * devices folder, a third-party device).
 */
public final class LineConnector extends ConnectorShape {

	public LineConnector(SceneWidget startNode, SceneWidget endNode) {
		this.startNode = startNode;
		this.endNode = endNode;
	}

	@Override
	public final void paintBackground(GlCanvas canvas) {
		Point[] points = endpoints(scene);
		drawConnector(canvas, Color2.GRAY, Color2.GRAY, points[0], points[1]);
	}
}
