/*
 * One row of the time-axis scale table. The row applies while the domain units per pixel stay
 * below tillSpp. It sets grid and annotation steps in domain units, two formats for the upper and
 * lower label parts, and a unit suffix. TimeAxis reads the public fields directly.
 */
package unnamed;

import java.text.SimpleDateFormat;

public final class ScaleRange
{
	public float tillSpp;
	public int annStep;
	public int gridStep;
	public SimpleDateFormat dateFormat;
	public SimpleDateFormat timeFormat;
	private int rangeId;
	public String unit;

	public ScaleRange(float tillSpp, int annStep, int gridStep, SimpleDateFormat annFormat1, SimpleDateFormat annFormat2, String unit, int id)
	{
		this.tillSpp = tillSpp;
		this.annStep = annStep;
		this.gridStep = gridStep;
		dateFormat = annFormat1;
		timeFormat = annFormat2;
		this.unit = unit;
		rangeId = id;
	}

	@Override
	public final String toString()
	{
		return "ScaleRange [tillSPP=" + tillSpp + ", annStep=" + annStep + ", gridStep=" + gridStep + ", annFormat1=" + dateFormat + ", annFormat2=" + timeFormat + ", id=" + rangeId + "]";
	}
}
