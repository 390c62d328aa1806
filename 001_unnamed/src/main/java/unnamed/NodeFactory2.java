/*
 * Builds an ExprNode for a Condition and exposes a FieldCondition through getRoot2.
 */
package unnamed;

public interface NodeFactory2
{
    ExprNode createNode(Condition p0);

    FieldCondition getRoot2();
}
