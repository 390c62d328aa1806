/*
 * Forwards a button action to ButtonGroupNode.commitEdit, which activates that node for editing.
 */
package unnamed;

final class ButtonGroupListener implements EventListener2 {
    private ButtonGroupNode group;

    ButtonGroupListener(ButtonGroupNode group) {
        this.group = group;
    }

    public final void actionPerformed(GenericEvent event) {
        this.group.commitEdit();
    }
}
