/*
 * Accepts a slot, cast to Device, whose id equals the id given at construction.
 */
package unnamed;

final class MatchRecordIdFilter implements SlotFilter {
	private int id;
	
	MatchRecordIdFilter(RemoveItemListener outer, int id) {
		this.id = id;
	}
	
	public boolean accept(Node2 slot) {
		if (((Device) slot).id == id)
			return true;
		
		return false;
	}
}
