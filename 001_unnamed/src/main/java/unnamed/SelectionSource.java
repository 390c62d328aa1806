/*
 * Contract for an object whose set of selected items can be read, replaced and observed.
 */
package unnamed;

import java.util.HashSet;

public interface SelectionSource {
	void addListener(EventListener2 listener);
	void setItems(HashSet items);
	HashSet getItems();
}
