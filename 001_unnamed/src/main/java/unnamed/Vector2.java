/*
 * Two-dimensional float vector whose arithmetic methods return new vectors and leave this one
 * unchanged.
 */
package unnamed;

public final class Vector2
{
	public float x;
	public float y;

	public Vector2()
	{
	}

	public Vector2(final float x, final float y)
	{
		this.x = x;
		this.y = y;
	}

	public Vector2(final Point pt)
	{
		x = pt.x;
		y = pt.y;
	}

	public final float length()
	{
		return (float) Math.sqrt(x * x + y * y);
	}

	/**
	 * A zero-length vector gives (0, 0) instead of dividing by zero.
	 */
	public final Vector2 normalized()
	{
		final float m = (float) Math.sqrt(x * x + y * y);
		if (m == 0)
		{
			return new Vector2(0, 0);
		}
		return new Vector2(x / m, y / m);
	}

	public final Vector2 add(final Vector2 v)
	{
		return new Vector2(x + v.x, y + v.y);
	}

	public final Vector2 subtract(final Vector2 v)
	{
		return new Vector2(x - v.x, y - v.y);
	}

	public final Vector2 scale(final float s)
	{
		return new Vector2(x * s, y * s);
	}

	@Override
    public final String toString()
	{
		return "Vector [x=" + x + ", y=" + y + "]";
	}

	/**
	 * The angle is in radians, as Math.cos and Math.sin take it; (1, 0) rotated by pi/2 gives
	 * about (0, 1).
	 */
	public final Vector2 rotate(final float angle)
	{
		final float px = (float) (x * Math.cos(angle) - y * Math.sin(angle));
		final float py = (float) (x * Math.sin(angle) + y * Math.cos(angle));
		return new Vector2(px, py);
	}

	/**
	 * Gives the same result as add.
	 */
	public final Vector2 plus(final Vector2 v)
	{
		return new Vector2(x + v.x, y + v.y);
	}
}
