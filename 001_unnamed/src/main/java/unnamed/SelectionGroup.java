package unnamed;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

public final class SelectionGroup {
	private List/*SelectionSource*/ members = new ArrayList();
	private List/*EventListener*/ listeners;
	
	/**
	 * Returns the member so it can be added and stored in one expression.
	 */
	public final SelectionSource addMember(SelectionSource member) {
		members.add(member);
		member.addListener(new GroupListener2(this));
		return member;
	}
	
	// a member's setItems selects in its tree, which tells the group (and the tree's view) again: that echo is not passed on
	static boolean propagating;

	public final void propagate(SelectionSource originator) {
		// The flag is static, so while any group propagates, every group ignores further calls.
		if (propagating) return;
		propagating = true;
		try {
		for(Iterator i = members.iterator(); i.hasNext(); ) {
			SelectionSource member = (SelectionSource)i.next();
			if (member != originator) {
				// getItems is called afresh for each member.
				member.setItems(originator.getItems());
			}
		}
		} finally {
			propagating = false;
		}
		// Group listeners run once per real change, after the flag is cleared; the echoed calls
		// returned above.
		if (listeners != null)
			for(Iterator i = listeners.iterator(); i.hasNext();)
				((EventListener2)i.next()).actionPerformed(new GenericEvent(this));
	}
	
	public final void addListener(EventListener2 listener) {
		if (listeners == null) listeners = new ArrayList();
		listeners.add(listener);
	}
}
