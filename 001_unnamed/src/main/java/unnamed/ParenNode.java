/*
 * Displays one parenthesis of an expression, opening or closing as set by closing. While active it
 * shows a plain label; otherwise it shows a clickable button that activates it and is disabled
 * when locked.
 */
package unnamed;

public final class ParenNode extends ExprNode {
    public boolean closing;
    private ProxyCondition model;

    public ParenNode() {
        this.closing = false;
    }

    public ParenNode(boolean closing) {
        this.closing = closing;
    }

    public final void rebuild() {
        this.removeAll();
        this.setLayout(new BoxLayout(2, 10));
        String text = this.closing?" ) ":" ( ";
        if(this.active) {
            this.addChildDefault(new TextLabel2(text));
        } else {
            this.addChildDefault((PushButton)((PushButton)(new PushButton(text, new ParenClickListener(this)))
                    .disableBorder(false)).setBorderWidth(this.spacing + 1).setDisabled(this.locked));
        }

    }

    /**
     * Builds ( child ) in order: inserts a node for the model's child after this one, then a
     * closing parenthesis sharing this model after that, and finally expands the child.
     */
    public final void expand() {
        ExprNode inner = this.insertAfter(this.context.createNode(this.model.child));
        ParenNode closingParen = (ParenNode)inner.insertAfter(this.context.createNode(this.model));
        closingParen.closing = true;
        inner.expand();
    }

    public final void setModel(Condition condition) {
        this.model = (ProxyCondition)condition;
    }

    public final boolean isEditable() {
        return true;
    }

    public final void clearValue() {
    }

    public final Condition getModel() {
        return this.model;
    }
}
