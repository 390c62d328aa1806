/*
 * Editor node for a two-sided condition: rebuild shows a single "AND" label for an AndCondition
 * and "OR" for any other BinaryCondition. expand passes nodes for the left and right operands,
 * built by context.createNode, to insertBefore and insertAfter, then expands each returned node,
 * so nested conditions are walked recursively. canExpand returns false.
 */
package unnamed;

public final class LogicalOperatorNode extends ExprNode
{
    private BinaryCondition operator;

    @Override
    public final void rebuild()
    {
        this.removeAll();
        final BoxLayout layout = new BoxLayout(2, 10);
        this.setLayout(layout);
        final LogicalOperatorNode logicalOperatorNode = this;
        logicalOperatorNode.addChildDefault(new ColoredLabel(this.operator instanceof AndCondition ? "AND" : "OR").setBorderWidth(5));
    }

    @Override
    public final void expand()
    {
        final ExprNode l = this.insertBefore(this.context.createNode(this.operator.left));
        final ExprNode n = this.insertAfter(this.context.createNode(this.operator.right));
        l.expand();
        n.expand();
    }

    @Override
    public final boolean canExpand()
    {
        return false;
    }

    @Override
    public final void setModel(final Condition model)
    {
        // Any model that isn't a BinaryCondition fails here with ClassCastException.
        this.operator = (BinaryCondition)model;
    }

    @Override
    public final boolean isEditable()
    {
        return true;
    }

    @Override
    public final void clearValue()
    {
    }

    @Override
    public final Condition getModel()
    {
        return this.operator;
    }
}
