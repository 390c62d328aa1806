package unnamed;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertSame;
import static org.junit.jupiter.api.Assertions.assertTrue;

import org.junit.jupiter.api.Test;

/**
 * The rule editor (TriggerRuleEditor on ExpressionEditor), GL-free: a condition shown as its row of
 * expression nodes reads back as the same condition, and an expression picked from its menu replaces the
 * selected one.
 */
class RuleEditorTest
{
    private static TriggerRuleEditor editor(Condition root)
    {
        TriggerRuleEditor editor = new TriggerRuleEditor();
        editor.setRoot(root);
        editor.buildUi();
        return editor;
    }

    @Test
    void andBindsBeforeOrAndParenthesesKeepTheirGroup()
    {
        ChannelFilter a = new ChannelFilter(), b = new ChannelFilter(), c = new ChannelFilter();
        OrCondition or = (OrCondition) editor(new OrCondition(new AndCondition(a, b), c)).evaluate();
        AndCondition and = (AndCondition) or.left;
        assertSame(a, and.left);
        assertSame(b, and.right);
        assertSame(c, or.right);

        and = (AndCondition) editor(new AndCondition(a, new ProxyCondition(new OrCondition(b, c)))).evaluate();
        assertSame(a, and.left);
        or = (OrCondition) ((ProxyCondition) and.right).child;
        assertSame(b, or.left);
        assertSame(c, or.right);
    }

    @Test
    void aStatusChangeFromTheMenuReplacesTheSelectedExpression()
    {
        TriggerRuleEditor editor = new TriggerRuleEditor();
        editor.setRoot(editor.getRoot2());
        editor.buildUi();
        editor.insertStatusChange();
        StatusChangeExpression change = (StatusChangeExpression) editor.getSelectedNode();
        change.toStatus.selectByValue(Integer.valueOf(3));

        Condition read = editor.evaluate();
        assertTrue(read instanceof ChannelFilter, "the trigger is the status change alone");
        assertEquals(-1, ((ChannelFilter) read).fromStatus);
        assertEquals(3, ((ChannelFilter) read).toStatus);
    }
}
