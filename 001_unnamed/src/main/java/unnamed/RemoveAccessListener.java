/*
 * Removes its access entry from the page's rows list, then calls the page's
 * getDuplicateNameMessage on the shortened list.
 */
package unnamed;

final class RemoveAccessListener implements EventListener2 {

	private AccessEntry entry;
	private ReportingFieldsPage owner;
	
	RemoveAccessListener(ReportingFieldsPage fieldsPage, AccessEntry accessEntry) {
		owner = fieldsPage;
		entry = accessEntry;
	}
	
	public void actionPerformed(GenericEvent e) {
		owner.rows.remove(entry);
		owner.getDuplicateNameMessage();
	}

}
