/*
 * Button handler that calls the fields page's clampIntervals for its access entry with true;
 * RevokeAccessListener passes false.
 */
package unnamed;

final class GrantAccessListener implements EventListener2 {
	private AccessEntry entry;
	private ReportingFieldsPage owner;
	
	GrantAccessListener(ReportingFieldsPage fieldsPage, AccessEntry accessEntry) {
		owner = fieldsPage;
		entry = accessEntry;
	}
	
	public void actionPerformed(GenericEvent e) {
		owner.clampIntervals(entry, true);
	}
}
