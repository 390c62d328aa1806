package unnamed;

final class PropertiesOkListener implements EventListener2 {

	private PanelFactoryDialog dialog;

	PropertiesOkListener(PanelFactoryDialog dialog) {
		this.dialog = dialog;
	}

	@Override
	public final void actionPerformed(GenericEvent ev) {
		if (!dialog.panel.isRunnable()) {
			return;
		}
		dialog.panel.prepare();
		dialog.fireChange(new GenericEvent(dialog));
		dialog.close();
	}
}
