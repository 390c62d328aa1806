/*
 * Pairs an optional payload with an angle in radians and orders instances by angle, so sorting a
 * list of them puts the angles in ascending order.
 */
package unnamed;

public final class BeamAngle
implements Comparable
{
	public Object value;
	public float  angle;

	public BeamAngle()
	{
	}

	public BeamAngle(float angle)
	{
		this.angle = angle;
	}

	public BeamAngle(Object value, float angle)
	{
		this.value = value;
		this.angle = angle;
	}

	@Override
	public final String toString()
	{	
		// The text shows degrees, while the field holds radians.
		return "BeamStruct [angle=" + GeometryUtil.toDegrees(angle) + "]";
	}

	@Override
	public final int compareTo(Object object)
	{
		BeamAngle that = (BeamAngle) object;
		BeamAngle self = this;
		
		if (self.angle < that.angle)
		{
			return -1;
		}
		else if (self.angle == that.angle)
		{
			return 0;
		}
		return 1;
	}

}
