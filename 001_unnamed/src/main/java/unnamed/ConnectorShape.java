/*
 * Joins two scene widgets, startNode and endNode, with a segment. Its ends are computed on the
 * first endpoints() call and stored in the Scene as this widget's state, so later calls reuse
 * them. The static LiveMapView.enabled flag picks how the ends are placed. drawConnector strokes a
 * segment between two given points.
 */
package unnamed;

public class ConnectorShape extends SceneWidget 
{
	protected SceneWidget startNode;
	protected SceneWidget endNode;
	/**
	 * Copied from DEFAULT_LENGTH when an instance is built, so changing DEFAULT_LENGTH later
	 * affects only connectors created afterwards.
	 */
	protected int gap = ConnectorShape.DEFAULT_LENGTH;
	public static int DEFAULT_LENGTH = 8;

	@Override
	public void update() 
	{
	}

	@Override
	public void paint(GlCanvas canvas, Scene scene) 
	{
	}

	public Point[] endpoints(Scene scene) 
	{
		// A stored result is returned even if a node has since moved; the ends are recomputed only
		// when the scene holds no state for this widget.
		Point[] points = (Point[])scene.getWidgetState(this);
		if (points == null) 
		{
			if (LiveMapView.enabled) 
			{
				points = new Point[]
						{
								new Point(this.startNode.getBounds(scene).getCenterX(),
										this.startNode.getBounds(scene).getCenterY()), 
										new Point(this.endNode.getBounds(scene).getCenterX(),
												this.endNode.getBounds(scene).getCenterY())};
			} 
			else 
			{
				Point start = this.startNode.getSize(scene, false);
				Point end = this.endNode.getSize(scene, false);
				Point vector = end.subtract(start);
				Point endVector = start.subtract(end);
				Point n1 = GeometryUtil.scaleToLength(vector, this.startNode.getScale());
				// With the default gap of 8, the integer gap / 2 adds 4 to the length argument
				// passed for the end node.
				Point n2 = GeometryUtil.scaleToLength(endVector, 
						this.endNode.getScale() + this.gap / 2);
				Point p1 = start.add(n1);
				Point p2 = end.add(n2);
				points = new Point[]{p1, p2};
			}

			scene.setWidgetState(this, points);
		}

		return points;
	}

	@Override
	public boolean containsPoint(Point p) 
	{
		return false;
	}

	@Override
	public final Bounds getBounds(Scene scene) 
	{
		return null;
	}

	@Override
	public final Bounds computeBounds(GlCanvas canvas) 
	{
		return null;
	}

	@Override
	public final Object getKey() 
	{
		return null;
	}

	@Override
	public final boolean isOverlay() 
	{
		return false;
	}

	@Override
	public final boolean isVisible() 
	{
		return false;
	}

	@Override
	public final Point getSize(Scene scene, boolean isStart) 
	{
		return (isStart ? this.startNode : this.endNode).getSize(scene, false);
	}

	@Override
	public final GeoPoint getGeometry(Scene scene, boolean isViewport) 
	{
		return this.endNode.getGeometry(scene, false);
	}

	protected static void drawConnector(GlCanvas canvas, Color2 startColor, Color2 endColor, Point start, Point end) 
	{
		canvas.enableSmoothLines();
		canvas.setColor(startColor);
		canvas.setPointSize(1);
		canvas.setLineWidth(1);
		canvas.drawLine(start, end);
		canvas.setPointSize(2);
		canvas.setColor(endColor);
		canvas.drawPoint(end.x, end.y);
		canvas.drawPoint(start.x, start.y);
		// Point size and line width go back to 1 and smoothing is switched off, so later drawing
		// on the same canvas starts from these values.
		canvas.setPointSize(1);
		canvas.setLineWidth(1);
		canvas.disableSmoothLines();
	}
}
