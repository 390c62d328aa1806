package unnamed;

/**
 * Selects the page of a tab button of a {@link TabFolder}.
 */
final class TabFolderListener implements EventListener2 {

	private TabFolder folder;

	private Widget page;

	TabFolderListener(TabFolder folder, Widget page) {
		this.folder = folder;
		this.page = page;
	}

	@Override
	public final void actionPerformed(GenericEvent event) {
		int index = folder.getChildren().indexOf(page);
		if (index != folder.getSelectedIndex()) {
			folder.selectTab(index);
		}
	}
}
