/*
 * Button handler that asks its reporting fields page to add a field.
 */
package unnamed;

final class ReloadListener3 implements EventListener2 {

	private ReportingFieldsPage page;
	
	ReloadListener3(ReportingFieldsPage fieldsPage) {
		page = fieldsPage;
	}
	
	public void actionPerformed(GenericEvent e) {
		page.addField();
	}
}
