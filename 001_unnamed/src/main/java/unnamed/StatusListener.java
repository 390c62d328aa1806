package unnamed;

final class StatusListener implements EventListener2 {
	private ServerSettingsPanel2 owner;

	StatusListener(ServerSettingsPanel2 panel) {
		owner = panel;
	}

	@Override
	public final void actionPerformed(GenericEvent event) {
		ServerSettingsPanel2.setIpListVisible(owner, owner.ipModeChoice.getSelectedInteger().intValue() == 1);
	}
}
