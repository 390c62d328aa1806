/*
 * A slider label and its position as a fraction of the slider's range.
 */
package unnamed;

final class SliderTick
{
	public String label;
	public float fraction;
	
	public SliderTick(String label, float fraction)
	{
		this.label = label;
		this.fraction = fraction;
	}
}
