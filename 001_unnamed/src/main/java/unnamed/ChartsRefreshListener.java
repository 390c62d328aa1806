/*
 * Saves divider moves in the split-pane device layout. When a split panel reports a change, each
 * slot's width is recomputed as a fraction of the root panel width. The slots are then re-encoded
 * into the panel's layout string and stored under devp_s, which the DevicePanelTabs constructor
 * reads back on the next build.
 */
package unnamed;

import java.util.Iterator;

final class ChartsRefreshListener implements EventListener2 {

    private DevicePanelTabs panel;

    ChartsRefreshListener(DevicePanelTabs panel) {
        this.panel = panel;
    }

    @Override
    public final void actionPerformed(GenericEvent event) {

        int totalWidth = panel.rootPanel.getWidth();

        LayoutSlot slot;
        for (Iterator i = panel.layoutSlots.iterator(); i.hasNext();) {
                slot = (LayoutSlot) i.next();
            // Example: a 300-pixel slot in a 1000-pixel root gives size 0.3. The cast to float
            // keeps the fraction from being truncated to 0.
            slot.size = (float) slot.panel.getWidth() / totalWidth;
        }

        // The first character records the mode, 'd' for split panes and 't' for tabs.
        StringBuilder builder = new StringBuilder(panel.multiTabLayout ?
                        "d" : "t");
        for (Iterator i = panel.layoutSlots.iterator(); i.hasNext();) {
            slot = (LayoutSlot) i.next();
            builder.append('|');
            builder.append(slot.type + "-" +
                           (slot.vertical ? 'v' : 'h') +
                           "-" + slot.size + "-" + slot.offset);
        }
        panel.layoutString = builder.toString();

        String value = panel.layoutString;
        MainWindow.getInstance().putSetting(
                "devp_s", value);
        MainWindow.getInstance().scheduleUpdate();
    }
}
