/*
 * Holds a plot hit-test result: two points and a position index; the plot argument is not stored.
 */
package unnamed;

public final class ItemPair
{
	public Point start;
	public Point end;
	public Integer position;

	public ItemPair(Plot plot, Point start, Point end, Integer position)
	{
		this.start = start;
		this.end = end;
		this.position = position;
	}
}
