/*
 * Handles the Add action by building a fresh item of the configured class through its no-argument
 * constructor and filling its defaults. If the session has permission 1 on that item, the page's
 * editable dialog opens for it; otherwise an error dialog is shown.
 */
package unnamed;

final class AddListener implements EventListener2 {
	private Class objectClass;
	private BaseListPage page;

	AddListener(BaseListPage page, Class objectClass) {
		this.page = page;
		this.objectClass = objectClass;
	}

	@Override
	public final void actionPerformed(GenericEvent l) {
		try {
			Node2 item;
			(item = (Node2) this.objectClass.newInstance()).initDefaults();
			if (item.hasPermission(1, this.page.session))
				this.page.showEditDialog(item, this.page.getParentObject(), false);
			else
				Dialog.showError("Insufficient privileges to perform this operation", this.page);
		} catch (Exception e) {
			e.printStackTrace();
			throw new RuntimeException(e);
		}
	}
}
