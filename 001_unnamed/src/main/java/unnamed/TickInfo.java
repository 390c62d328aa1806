/*
 * One value-axis tick: its label, the label's measured width, and text and line offsets above the
 * axis bottom.
 */
package unnamed;

final class TickInfo
{
	public String label;
	public int textWidth;
	public int textY;
	public int lineY;

	private TickInfo()
	{
	}

	@Override
	public final String toString()
	{
		return "TickInfo [label=" + label + ", tw=" + textWidth + ", ty=" + textY + ", lineY=" + lineY + "]";
	}

	// package-visible entry point to the private constructor
	TickInfo(byte unused)
	{
		this();
	}
}
