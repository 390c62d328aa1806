/*
 * Sorts a list of beam angles in radians in place and finds the widest gap between neighbours
 * around the circle, counting the wrap from the last angle back to the first. Results sit in
 * public fields that each compute call refreshes.
 */
package unnamed;

import java.util.Collections;
import java.util.List;

public final class ArcGapCalculator
{

	public List	 angles;
	private int  minValue;
	private int  maxValue;
	public float maxGap;
	public float avgGap;
	public float arcEnd;
	public float arcStart;

	public BeamAngle gapStart;
	public BeamAngle gapEnd;

	public ArcGapCalculator(List angles)
	{
		this.angles = angles;
		compute();
	}

	public void compute()
	{
		Collections.sort(angles);

		maxGap = 0;
		for (int i = 0; i < angles.size() - 1; i++)
		{
			BeamAngle start = (BeamAngle) angles.get(i);
			BeamAngle end = (BeamAngle) angles.get(i + 1);
			measureGap(start, end);
		}
		BeamAngle start = (BeamAngle) angles.get(angles.size() - 1);
		BeamAngle end = (BeamAngle) angles.get(0);
		measureGap(start, end);
		float sumGap = 0;

		// sum of all gaps except the largest one
		for (int i = 0; i < angles.size() - 1; i++)
		{
			BeamAngle bs = (BeamAngle) angles.get(i);
			BeamAngle be = (BeamAngle) angles.get(i + 1);
			if (bs != gapStart || be != gapEnd)
			{
				float gap = be.angle - bs.angle;
				sumGap += gap;
			}
		}
		BeamAngle bs = (BeamAngle) angles.get(angles.size() - 1);
		BeamAngle be = (BeamAngle) angles.get(0);
		if (!(gapStart == bs && gapEnd == be))
		{
			sumGap += bs.angle > be.angle ? be.angle + 6.2831855f - bs.angle
					: be.angle - bs.angle;
		}

		// n angles make n gaps around the circle, so size - 1 counts the gaps left once the widest
		// is dropped.
		avgGap = sumGap / (angles.size() - 1);

		minValue = 1000000000;
		maxValue = 0;
		for (Object value : angles)
		{
			minValue = Math.min(minValue, 0);
			maxValue = Math.max(maxValue, 0);
		}

		int size = angles.size();
	}

	private void measureGap(BeamAngle start, BeamAngle end)
	{
		float sa = start.angle;
		float ea = end.angle;
		// the gap wraps past 2π
		if (sa > ea)
			ea = ea + 6.2831855f;

		// Example: start 6.0 and end 0.5 give ea of about 6.783 and diff of about 0.783.
		float diff = ea - sa;

		if (diff > maxGap)
		{
			maxGap = diff;
			gapStart = start;
			gapEnd = end;
			arcEnd = end.angle;
			arcStart = start.angle;

			// Keeps arcStart above arcEnd, so the span from arcEnd up to arcStart covers all the
			// angles outside the widest gap; for example, a gap from 2 to 5 gives arcEnd 5 and
			// arcStart about 8.28.
			if (arcEnd > arcStart)
				arcStart += 6.2831855f;
		}
	}
}
