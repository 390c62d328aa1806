/*
 * ArrayList of tree rows with helpers to drop a run of items and pin an index in range.
 */
package unnamed;

import java.util.ArrayList;

public final class RowList extends ArrayList {
	
	public RowList(TreeList owner) {}

	public final void removeItems(int index, int len) {
		removeRange(index, index + len);
	}

	/**
	 * An empty list gives 0 even though no element exists there; otherwise, e.g., 10 in a 4-item
	 * list gives 3.
	 */
	int clampIndex(int index) {
		int clamped_i;
		clamped_i = index;
		int size = size();
		if (clamped_i >= size) {
			clamped_i = size - 1;
		}
		if (clamped_i < 0) {
			clamped_i = 0;
		}
		return clamped_i;
	}
}
