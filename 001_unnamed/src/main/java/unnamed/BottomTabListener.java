package unnamed;

final class BottomTabListener implements EventListener2 {

	private BottomPanel panel;

	private int index;

	BottomTabListener(BottomPanel panel, int index) {
		this.panel = panel;
		this.index = index;
	}

	@Override
	public final void actionPerformed(GenericEvent ev) {
		panel.openTab(index);
	}
}
