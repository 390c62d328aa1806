/*
 * Refreshes a configure page. It requests missing cached files for each device node, then replaces
 * the page's task with a new ConfigureTask copied from the old one, carrying over the old
 * configMap. The new task has retrieving cleared and status 0 and is bound to the session; the
 * page is then rebuilt and redrawn.
 */
package unnamed;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

public final class ConfigureRefresher implements Runnable {

	private ConfigurePage page;
	
	public ConfigureRefresher(ConfigurePage configurePage) {
		page = configurePage;
	}
	public void run() {
		ConfigurePage.logDebug("-------- REFRESHING CONFIGURE");
		List ids = new ArrayList();
		for (Iterator iter = page.config.getDevices().iterator(); iter.hasNext(); ) {
			TaskItem item = (TaskItem) iter.next();
			ids.add(item.node);
		}
		FileCache.getInstance(page.session).requestMissing(ids);
		Map map = page.config.configMap;
		page.config = new ConfigureTask(page.config);
		page.config.configMap = map;
		page.config.retrieving = false;
		page.config.setStatus(0);
		page.config.bindTo(page.session);
		page.rebuild();
		page.requestRedraw();
	}

}
