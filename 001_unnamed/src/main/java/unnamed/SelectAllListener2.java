/*
 * Selects every row of the page's table when the context menu entry is chosen.
 */
package unnamed;

final class SelectAllListener2 implements EventListener2 {
	private BaseListPage page;

	SelectAllListener2(BaseListPage page) {
		this.page = page;
	}

	@Override
	public final void actionPerformed(GenericEvent l) {
		this.page.table.selectAll();
	}
}
