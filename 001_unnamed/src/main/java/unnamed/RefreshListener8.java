/*
 * Button handler that calls refresh on its reporting fields page.
 */
package unnamed;

final class RefreshListener8 implements EventListener2 {

	private ReportingFieldsPage page;

	RefreshListener8(ReportingFieldsPage fieldsPage) {
		page = fieldsPage;
	}

	public void actionPerformed(GenericEvent e) {
		page.refresh();
	}
}
