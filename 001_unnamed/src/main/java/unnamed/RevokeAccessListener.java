/*
 * Button handler that calls the fields page's clampIntervals for its access entry with false, the
 * opposite of GrantAccessListener.
 */
package unnamed;

final class RevokeAccessListener implements EventListener2 {
	private AccessEntry entry;
	private ReportingFieldsPage owner;
	
	RevokeAccessListener(ReportingFieldsPage fieldsPage, AccessEntry accessEntry) {
		owner = fieldsPage;
		entry = accessEntry;
	}
	
	public void actionPerformed(GenericEvent e) {
		owner.clampIntervals(entry, false);
	}
}
