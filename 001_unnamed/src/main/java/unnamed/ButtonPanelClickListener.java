/*
 * When an action fires, walks up the panel's parent links to the nearest Dialog and closes it; if
 * no ancestor is a Dialog, nothing happens.
 */
package unnamed;

final class ButtonPanelClickListener implements EventListener2 {
    private ButtonPanel panel;

    ButtonPanelClickListener(ButtonPanel panel) {
        this.panel = panel;
    }

    public final void actionPerformed(GenericEvent event) {
        Object ancestor = this.panel.getParent();

        while(ancestor != null && !(ancestor instanceof Dialog)) {
            ancestor = ((Widget)ancestor).getParent();
        }

        if(ancestor instanceof Dialog) {
            Dialog dialog = (Dialog)ancestor;
            dialog.close();
        }

    }
}
