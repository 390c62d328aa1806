/*
 * Forwards a click on a parenthesis button to ParenNode.commitEdit, activating that parenthesis.
 */
package unnamed;

final class ParenClickListener implements EventListener2 {
    private ParenNode paren;

    ParenClickListener(ParenNode paren) {
        this.paren = paren;
    }

    public final void actionPerformed(GenericEvent event) {
        this.paren.commitEdit();
    }
}
