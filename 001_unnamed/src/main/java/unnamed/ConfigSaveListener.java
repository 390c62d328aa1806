/*
 * Saves the splitter's divider offset in the main window's cfgsp_div_ofs setting, then schedules a
 * main window update.
 */
package unnamed;

final class ConfigSaveListener implements EventListener2 {

	private EventPanelOwner owner;
	
	ConfigSaveListener(EventPanelOwner panelOwner) {
		owner = panelOwner;
	}
	
	public void actionPerformed(GenericEvent e) {
		MainWindow.getInstance().putSetting("cfgsp_div_ofs", Integer.valueOf(owner.splitter.getDividerOffset()));
		MainWindow.getInstance().scheduleUpdate();
	}
}
