/*
 * Tree node for the interval from start to start + duration in seconds, holding a display name, an
 * optional list of child items and a loaded flag that reload(false) resets.
 */
package unnamed;

import java.util.List;

public final class TimeDivNode extends Node2 {
	
	public String name;
	public List divChildren;

	/**
	 * Time in seconds, from epoch time.
	 */
	public int start;

	/**
	 * Duration in seconds.
	 */
	public int duration;
	public boolean loaded;
	
	public TimeDivNode() {}
	
	/**
	 * hasDivChildren and hasChildren give the same answer, false for a null or an empty list.
	 */
	public final boolean hasDivChildren() {
		return divChildren != null && divChildren.size() != 0;
	}

	public TimeDivNode(int start, int duration, String name) {
		this.start = start;
		this.duration = duration;
		this.name = name;
	}

	public final boolean hasChildren() {
		return divChildren != null && divChildren.size() != 0;
	}
	
	public final int getChildCount() {
		return divChildren != null ? divChildren.size() : 0;
	}
	
	@Override
	public final String toString() {
		return "TimeDivNode [name=" + name + ", divChildren="
				+ (divChildren == null ? "null" : Integer.toString(divChildren.size()))
				+ ", interval (" + TimeUtils.formatDefault(start) + "-"
				+ TimeUtils.formatDefault(start + duration) + "), loaded=" + loaded
				+ "]";
	}
}
