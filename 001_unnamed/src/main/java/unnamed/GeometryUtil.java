/*
 * Angle and distance helpers for integer screen points and geographic points, with angles in
 * radians measured from the positive x axis and resolved case by case instead of with atan2, so
 * angleOf and quadrantAngle return 0 up to 2π. isReachable combines rotatePoint and
 * getIntersection and writes into two static scratch points shared across calls.
 */
package unnamed;

public class GeometryUtil
{	

	private static Point scratchPoint;
	private static Point scratchPoint2;

	static
	{
		Point point = new Point(0, 0);
		point = null;
		scratchPoint = new Point(0, 0);
		scratchPoint2 = new Point(0, 0);
		Point point2 = new Point(0, 0);
		point2 = null;
		Point point3 = new Point(0, 0);
		point3 = null;
		Point point4 = new Point(0, 0);
		point4 = null;
		Point point5 = new Point(0, 0);
		point5 = null;
		Point point6 = new Point(0, 0);
		point6 = null;
	}

	/**
	 * Direction of the vector from a to b; reverseAngleBetween measures the vector from b to a.
	 */
	public static float angleBetween(Point a, Point b)
	{
		return quadrantAngle(b.x - a.x, b.y - a.y);
	}

	public static float angleBetween(GeoPoint gp1, GeoPoint gp2)
	{
		return angleOf(gp2.longitude - gp1.longitude, gp2.latitude - gp1.latitude);
	}

	/**
	 * Axis cases come first so atan never divides by zero, and a zero vector falls into the first
	 * case and gives π/2. Example: dx -1, dy 1 gives π + atan(-1) = 3π/4; dx 1, dy -1 gives 2π -
	 * π/4 = 7π/4.
	 */
	private static float quadrantAngle(int dx, int dy)
	{		
		if ((dx == 0) && (dy >= 0))
		{
			return 1.5707964f;
		}
	
		
		if ((dx == 0) && (dy <= 0))
		{			
			return 4.712389f;
		}		
		if ((dx >= 0) && (dy == 0))
		{
			return 0.0f;
		}
		if ((dx <= 0) && (dy == 0))
		{
			return 3.1415927f;
		}		
		
		if ((dx > 0) && (dy > 0))
		{
			return (float) Math.atan((float) dy / (float) dx);

		}
		if ((dx < 0) && (dy > 0))
		{
			return 3.1415927f + (float) Math.atan((float) dy / (float) dx);
		}
		if ((dx < 0) && (dy < 0))
		{
			return 3.1415927f + (float) Math.atan((float) dy / (float) dx);
		}
		if ((dx > 0) && (dy < 0))
		{
			return 6.2831855f + (float) Math.atan((float) dy / (float) dx);
		}

		return 0.0F;
	}

	/**
	 * Float version of quadrantAngle with the same case order, so a zero vector again gives π/2.
	 */
	public static float angleOf(float dx, float dy)
	{
		if ((dx == 0) && (dy >= 0))
		{
			return 1.5707964f;
		}
		if ((dx == 0) && (dy <= 0))
		{
			return 4.712389f;
		}
		if ((dx >= 0) && (dy == 0))
		{
			return 0.0f;
		}
		if ((dx <= 0) && (dy == 0))
		{
			return 3.1415927f;
		}
		if ((dx > 0) && (dy > 0))
		{
			return (float) Math.atan(dy / dx);

		}
		if ((dx < 0) && (dy > 0))
		{
			return 3.1415927f + (float) Math.atan(dy / dx);
		}
		if ((dx < 0) && (dy < 0))
		{
			return 3.1415927f + (float) Math.atan(dy / dx);
		}
		if ((dx > 0) && (dy < 0))
		{
			return 6.2831855f + (float) Math.atan(dy / dx);
		}

		return 0.0F;
	}

	public static float reverseAngleBetween(Point a, Point b)
	{
		return quadrantAngle(a.x - b.x, a.y - b.y); 
	}

	public static float distance(Point a, Point b)
	{
		int dx = a.x - b.x;
		int dy = a.y - b.y;
		
		return (float) Math.sqrt(dx * dx + dy * dy);
	}

	private static float pointDistance(int x0, int y0, int x1, int y1)
	{
		int dx = x0 - x1;
		int dy = y0 - y1;
		return (float) Math.sqrt(dx * dx + dy * dy);
	}

	/**
	 * Rotates point about center in place by going to polar form and back. Example: center (0,0),
	 * point (10,0) and angle π/2 give (0,10).
	 */
	public static void rotatePoint(Point center, Point point, float angle)
	{
		float dx = point.x - center.x;
		float dy = point.y - center.y;
		float baseAngle = angleOf(dx, dy);
		float ang = baseAngle + angle;
		float length = (float) Math.sqrt(dx * dx + dy * dy);
		point.x = center.x + (int) (length * Math.cos(ang));
		point.y = center.y + (int) (length * Math.sin(ang));
	}

	public static Point offsetPoint(Point point, float distance, float angle)
	{

		return new Point(point.x + (int) (distance * Math.cos(angle)),
				point.y + (int) (distance * Math.sin(angle)));
	}

	/**
	 * Latitude moves by the sine and longitude by the cosine, matching angleBetween's use of
	 * longitude as x.
	 */
	public static GeoPoint offsetPoint(GeoPoint point, float distance, float angle)
	{

		return new GeoPoint(point.latitude + (float) (distance * Math.sin(angle)),
				point.longitude + (float) (distance * Math.cos(angle)));
	}

	public static float oppositeAngle(float angle)
	{
		float result = angle + (float) Math.PI;

		if (result > 6.2831855f)
		{
			return result - (float) (2 * Math.PI);
		} else
		{
			return result;
		}
	}

	/**
	 * Counter-clockwise sweep from fromAngle to toAngle; for example, 6.0 to 0.5 gives 2π - 6.0 +
	 * 0.5, about 0.783.
	 */
	public static float angularDifference(float fromAngle, float toAngle)
	{
		if (fromAngle > toAngle)
		{
			return (float) (2 * Math.PI) - fromAngle + toAngle;
		} else
		{
			return toAngle - fromAngle;
		}
	}

	/**
	 * Midpoint of the counter-clockwise sweep; for example, 6.0 to 0.5 gives 6.0 + 0.392 = 6.392,
	 * wrapped to about 0.108.
	 */
	public static float arcMidpoint(float startAngle, float endAngle)
	{
		if (endAngle > startAngle)
		{
			return startAngle + (endAngle - startAngle) / 2;
		} else
		{
			float result = startAngle + angularDifference(startAngle, endAngle) / 2;
			if (result > 6.2831855f)
			{
				return result - (float) (2 * Math.PI);
			} else
			{
				return result;
			}
		}
	}

	/**
	 * A point lies on the segment when it equals an endpoint, or when its distances to both ends
	 * sum to within 1 unit of the segment length.
	 */
	private static boolean isOnSegment(int x0, int y0, int x1, int y1, Point result)
	{
		if ((x0 == result.x && y0 == result.y) || (x1 == result.x && y1 == result.y))
		{
			return true;
		}
		if (Math.abs(pointDistance(result.x, result.y, x0, y0)
				+ pointDistance(result.x, result.y, x1, y1) - pointDistance(x0, y0, x1, y1)) < 1)
		{
			return true;
		}
		return false;
	}

	// true when beamPoint lies within 20 units of the segment bcPoint1-vtPoint
	public static boolean isReachable(Point bcPoint1, Point vtPoint, Point beamPoint,
			float beamRadius)
	{
		// Places scratchPoint 20 units from beamPoint along the perpendicular to the segment, so
		// the line through both meets the segment's line at the foot of the perpendicular from
		// beamPoint.
		scratchPoint.x = beamPoint.x;
		scratchPoint.y = beamPoint.y;
		scratchPoint.x += 20;
		float perpAngle = reverseAngleBetween(bcPoint1, vtPoint) + (float) (Math.PI / 2);
		rotatePoint(beamPoint, scratchPoint, perpAngle);
		Point intersection = getIntersection(bcPoint1, vtPoint, beamPoint, scratchPoint,
				scratchPoint2);

		// If that foot lies on the segment, the perpendicular distance decides; otherwise being
		// within 20 of either endpoint does.
		if (isOnSegment(bcPoint1.x, bcPoint1.y, vtPoint.x, vtPoint.y, intersection))
		{
			if (distance(beamPoint, intersection) <= 20)
			{
				return true;
			} else
			{
				return false;
			}
		} else if (distance(bcPoint1, beamPoint) <= 20 || distance(vtPoint, beamPoint) <= 20)
		{
			return true;
		}

		return false;
	}

	/**
	 * Keeps the vector's direction and sets its length; for example, (3,4) scaled to length 10
	 * gives (6,8).
	 */
	public static Point scaleToLength(Point rawPoint, float length)
	{
		float currentLength = (float) Math.sqrt(rawPoint.x * rawPoint.x + rawPoint.y * rawPoint.y);
		return new Point((int) (length * (rawPoint.x / currentLength)),
				(int) (length * (rawPoint.y / currentLength)));
	}

	public static float toDegrees(float radians)
	{
		return radians * 57.295776f;
	}

	/**
	 * Subtracts 2π until the angle is below it; negative angles pass through unchanged.
	 */
	public static float wrapAngle(float angle)
	{
		while (angle >= 6.2831855f)
		{
			angle -= 6.2831855f;
		}
		return angle;
	}

	/**
	 * Perpendicular distance to the infinite line through pt1 and pt2, computed as the cross
	 * product over the line length and truncated; for example, line (0,0)-(10,0) and point (3,4)
	 * give 40 / 10 = 4.
	 */
	public static int pointLineDistance(Point pt1, Point pt2, Point testPt)
	{
		float dx = pt2.x - pt1.x;
		float dy = pt2.y - pt1.y;
		float lineLen = (float) Math.sqrt(dx * dx + dy * dy);
		return (int) (Math.abs((testPt.x - pt1.x) * (pt2.y - pt1.y) - (testPt.y - pt1.y)
				* (pt2.x - pt1.x)) / lineLen);
	}
	
	 // intersection of the lines p1-p2 and p3-p4, written into the given point
	 private static Point getIntersection(Point p1, Point p2, Point p3, Point p4, Point intersection)
	    {
	        int x1 = p1.x;
	        int y1 = p1.y;
	        int x2 = p2.x;
	        int y2 = p2.y;

	        int x3 = p3.x;
	        int y3 = p3.y;
	        int x4 = p4.x;
	        int y4 = p4.y;

	        // Both lines go to slope-intercept form; a vertical line is handled in the x1 == x2 or
	        // x3 == x4 branch by evaluating the other line at that x.
	        float m1 = (y2 - y1) / (float) (x2 - x1);
	        float m2 = (y4 - y3) / (float) (x4 - x3);

	        intersection.x = 0;
	        intersection.y = 0;

	        float diff = m1 - m2;
	        float c1 = y1 - m1 * x1;
	        float c2 = y3 - m2 * x3;

	        if (x1 != x2 || x3 != x4)
	        {

	            if (x1 == x2)
	            {
	                intersection.x = x1;
	                intersection.y = (int) (m2 * x1 + c2);

	                isOnSegment(x1, y1, x2, y2, intersection);
	                isOnSegment(x3, y3, x4, y4, intersection);
	            } else if (x3 == x4)
	            {
	                intersection.x = x3;
	                intersection.y = (int) (m1 * x3 + c1);

	                isOnSegment(x1, y1, x2, y2, intersection);
	                isOnSegment(x3, y3, x4, y4, intersection);
	            } else if (diff != 0)
	            {

	                // Example: y = x through (0,0),(1,1) and y = -x + 4 through (0,4),(4,0) give x
	                // = 4 / 2 = 2, so the point is (2,2).
	                float x = (c2 - c1) / diff;

	                intersection.x = (int) x;
	                intersection.y = (int) (m1 * x + c1);

	                isOnSegment(x1, y1, x2, y2, intersection);
	                isOnSegment(x3, y3, x4, y4, intersection);
	            }
	        }

	        return intersection;
	    }
}
