/*
 * Base for the nodes of an editable flat expression: condition editors, parentheses and logical
 * operators. All nodes share one siblings list, and the parent container mirrors it. Subclasses
 * build their widgets in rebuild according to the active flag, and activate leaves only one node
 * active by rebuilding the others first. insertBefore and insertAfter add a node to the shared
 * list and redisplay it. moveCursor walks the list skipping operators, and applyEnabled deletes a
 * node together with the operators or emptied parentheses around it. Key events on a node drive
 * these moves and deletions.
 */
package unnamed;

import java.util.Iterator;
import java.util.List;

public abstract class ExprNode extends Container {
    /**
     * Used by subclasses as the border width of their widgets.
     */
    public int spacing = 4;
    protected NodeFactory2 context;
    /**
     * One list instance shared by all nodes of an expression; its order is the display order.
     */
    private List siblings;
    public boolean active;
    /**
     * When set, a click does not activate the node, and subclasses disable their buttons.
     */
    public boolean locked;
    protected boolean modified = false;

    public abstract Condition getModel();
    public abstract boolean isEditable();
    public abstract void setModel(Condition condition);
    public abstract void clearValue();
    public abstract void rebuild();
    public abstract void expand();

    public final ExprNode insertBefore(ExprNode ExprNode) {
        return insertAt(ExprNode, true);
    }

    public final ExprNode insertAfter(ExprNode ExprNode) {
        return insertAt(ExprNode, false);
    }

    /**
     * Rebuilds the parent's children from siblings, so the parent must exist and show exactly this
     * list.
     */
    public final void refreshAll() {
        this.parent.removeAll();

        for(Object o : this.siblings) {
            ExprNode exprNode = (ExprNode)o;
            this.parent.addChildDefault(exprNode);
        }

    }

    public final void invalidateLayout() {
        super.invalidateLayout();
        // The root is invalidated too, so a change in a node's size reaches the whole tree.
        this.getRoot().invalidateLayout();
    }

    /**
     * The new node must already be in siblings. It takes the shared list and context, then the
     * parent is refilled and the node builds its widgets.
     */
    public final void attachTo(ExprNode ExprNode) {
        ExprNode.siblings = this.siblings;
        ExprNode.context = this.context;
        this.refreshAll();
        ExprNode.rebuild();
        this.parent.invalidateLayout();
    }

    private ExprNode insertAt(ExprNode exprNode, boolean before) {
        int i = this.siblings.indexOf(this);
        // Inserting at i places the node before this one; inserting at i + 1 places it after.
        this.siblings.add(before?i:i + 1, exprNode);
        this.attachTo(exprNode);
        return exprNode;
    }

    private ExprNode prevSibling() {
        int indexOfThis;
        if((indexOfThis = this.siblings.indexOf(this)) == 0) {
            return null;
        } else {
            return (ExprNode) this.siblings.get(indexOfThis - 1);
        }
    }

    public final ExprNode nextSibling() {
        int indexOfThis;
        if((indexOfThis = this.siblings.indexOf(this)) == this.siblings.size() - 1) {
            return null;
        } else {
            return (ExprNode) this.siblings.get(indexOfThis + 1);
        }
    }

    private boolean hasPrevious() {
        return this.siblings.indexOf(this) != 0;
    }

    public final void setSiblings(List siblings) {
        this.siblings = siblings;
    }

    public final void setContext(NodeFactory2 context) {
        this.context = context;
    }

    /**
     * Operators are skipped, and at either end nothing changes. E.g. in [A, AND, B], moving
     * forward from A passes AND and activates B from its start.
     */
    public void moveCursor(boolean back) {
        ExprNode node = this;

        do {
            node = back? node.prevSibling(): node.nextSibling();
            if (node == null) {
                return;
            }
        } while(node instanceof LogicalOperatorNode);

        // Moving backward enters the target from its end.
        node.activate(!back);
    }

    public final void paint(GlCanvas canvas) {
        super.paint(canvas);
        if(this.active) {
            this.drawOutline(canvas);
        }

    }

    protected void drawOutline(GlCanvas canvas) {
        canvas.setLineWidth(2);
        canvas.setColor(BaseWidget.defaultColor);
        canvas.outlineRect(this.bounds);
        canvas.setLineWidth(1);
    }

    // Removes this node (on backspace the one before it) together with its adjoining operator or parentheses.
    public final void applyEnabled(boolean back) {
        ExprNode node = this;
        int index;

        // With back set, the loop moves once to the node before this, skipping an operator in
        // between; if that operator is first, nothing is removed.
        while(true) {
            index = node.siblings.indexOf(node);
            if(!back || index == 0) {
                break;
            }

            ExprNode previous = (ExprNode) node.siblings.get(index - 1);
            if(previous instanceof LogicalOperatorNode) {
                if(!previous.hasPrevious()) {
                    return;
                }

                previous = previous.prevSibling();
            }

            back = false;
            node = previous;
        }

        // The last remaining node is never removed.
        if(node.siblings.size() == 1) {
            return;
        }

        ExprNode current = (ExprNode) node.siblings.get(index);
        ExprNode exprNode;
        // Removing a parenthesis removes only the pair, and what they enclose stays. The node
        // after the pair is activated, or the node before it when none follows, dropping an
        // operator that would be left trailing.
        if(current instanceof ParenNode) {
            if(node.siblings.size() == 2) {
                return;
            }

            ParenNode matching = current.findMatchingParen();
            if((exprNode = current.nextSibling()) == matching) {
                exprNode = matching.nextSibling();
            }

            if(exprNode == null) {
                if((exprNode = current.prevSibling()) instanceof LogicalOperatorNode) {
                    ExprNode operator = exprNode;
                    exprNode = operator.prevSibling();
                    node.siblings.remove(operator);
                }
            }

            node.siblings.remove(current);
            node.siblings.remove(matching);
        } else {
            if(current.isContainer()) {
                int containerCount = 0;
                Iterator iterator = node.siblings.iterator();

                while(iterator.hasNext()) {
                    if(((ExprNode)iterator.next()).isContainer()) {
                        ++containerCount;
                    }
                }

                // The only condition in the expression cannot be deleted.
                if(containerCount == 1) {
                    return;
                }

                // A following operator is removed with the condition, else a preceding one. If
                // neither neighbour is an operator and nothing precedes the condition, nothing is
                // removed.
                if(index != current.siblings.size() - 1 && current.nextSibling() instanceof LogicalOperatorNode) {
                    exprNode = current.nextSibling().nextSibling();
                    node.siblings.remove(current.nextSibling());
                    node.siblings.remove(current);
                } else if(current.hasPrevious() && current.prevSibling() instanceof LogicalOperatorNode) {
                    exprNode = current.prevSibling().prevSibling();
                    node.siblings.remove(current.prevSibling());
                    node.siblings.remove(current);
                } else {
                    if(!current.hasPrevious()) {
                        return;
                    }

                    exprNode = current.prevSibling();
                    node.siblings.remove(current);
                }

                // Parentheses left empty are removed in turn. E.g. deleting A from [(, A, ), AND,
                // B] leaves [(, ), AND, B]; the empty pair goes, then the leading AND, leaving [B]
                // with B activated.
                while(exprNode.isOpening() && exprNode.nextSibling().isClosing()) {
                    ExprNode opening = exprNode;
                    ExprNode parenNode = (ExprNode)exprNode.nextSibling();
                    if(opening.hasPrevious()) {
                        exprNode = opening.prevSibling();
                    } else {
                        exprNode = parenNode.nextSibling();
                    }

                    node.siblings.remove(opening);
                    node.siblings.remove(parenNode);
                }

                // An operator is never left as the node to activate.
                if(exprNode instanceof LogicalOperatorNode) {
                    ExprNode operator = exprNode;
                    exprNode = operator.hasPrevious()?operator.prevSibling():operator.nextSibling();
                    node.siblings.remove(operator);
                }
            } else {
                // Operators cannot be deleted directly, and any other node type is rejected.
                if(current instanceof LogicalOperatorNode) {
                    return;
                }

                throw new RuntimeException("unsupported expression " + current);
            }
        }

        // The parent is refilled from the edited list before the neighbour is activated from its
        // start.
        node.refreshAll();
        exprNode.activate(true);
    }

    /**
     * Asks the context for a root FieldCondition and a node for it; the node created must be a
     * ButtonGroupNode, or the cast throws.
     */
    ButtonGroupNode createContainer() {
        FieldCondition condition;
        ExprNode proxyCondition = this.context.createNode((condition = this.context.getRoot2()));
        proxyCondition.setModel(condition);
        return (ButtonGroupNode)proxyCondition;
    }

    public final boolean isClosing() {
        return this instanceof ParenNode && ((ParenNode)this).closing;
    }

    public boolean isContainer() {
        return this instanceof ButtonGroupNode;
    }

    public final boolean isOpening() {
        return this instanceof ParenNode && !((ParenNode)this).closing;
    }

    public final ParenNode findMatchingParen() {
        // depth counts the nested pairs passed over. E.g. in [(, (, x, ), )] from index 0, the
        // inner opening raises depth to 1, the first closing lowers it to 0, and the second
        // closing is the match.
        int depth = 0;
        if(this.isClosing()) {
            for(int index = this.siblings.indexOf(this) - 1; index >= 0; --index) {
                Object sibling;
                if((sibling = this.siblings.get(index)) instanceof ParenNode) {
                    if(((ParenNode)(sibling = this.siblings.get(index))).isClosing()) {
                        ++depth;
                    } else {
                        if(sibling instanceof ParenNode && ((ParenNode)sibling).isOpening() && depth == 0) {
                            return (ParenNode) sibling;
                        }

                        --depth;
                    }
                }
            }
        } else {
            for(int index = this.siblings.indexOf(this) + 1; index != this.siblings.size(); ++index) {
                Object sibling;
                if((sibling = this.siblings.get(index)) instanceof ParenNode) {
                    if(((ParenNode)(sibling = this.siblings.get(index))).isOpening()) {
                        ++depth;
                    } else {
                        if(sibling instanceof ParenNode && ((ParenNode)sibling).isClosing() && depth == 0) {
                            return (ParenNode) sibling;
                        }

                        --depth;
                    }
                }
            }
        }

        // Reached when the list holds no matching parenthesis.
        throw new RuntimeException("parenthesis is missing");
    }

    protected final boolean handleEvent(EventBase event) {
        // Type 10 is handled as a key event and always consumed: 37 moves back, 39 moves forward,
        // 127 deletes this node and 8 deletes the previous one.
        switch(event.eventType) {
            case 10:
                KeyEvent2 e = (KeyEvent2)event;
                if(e.keyCode == 37) {
                    this.moveCursor(true);
                } else if(e.keyCode == 39) {
                    this.moveCursor(false);
                } else if(e.keyCode == 127) {
                    this.applyEnabled(false);
                } else if(e.keyCode == 8) {
                    this.applyEnabled(true);
                }

                return true;
            case 20:
                // No break: after activating, a type 20 event also goes to the default handler.
                if(!this.active && this.canExpand() && !this.locked) {
                    this.activate(true);
                }
            default:
                return super.handleEvent(event);
        }
    }

    public final void commitEdit() {
        this.activate(true);
    }

    public boolean canExpand() {
        return true;
    }

    public final void activate(boolean fromStart) {
        // Any other active nodes are deactivated and rebuilt first, so only one node stays active.
        Iterator iterator = this.siblings.iterator();

        while(iterator.hasNext()) {
            ExprNode sibling;
            if((sibling = (ExprNode)iterator.next()).active) {
                sibling.active = false;
                sibling.rebuild();
            }
        }

        // active is set before rebuild because rebuild picks its widgets from it.
        this.active = true;
        this.rebuild();
        this.onActivated(fromStart);
        this.parent.invalidateLayout();
        this.parent.refreshLayout();
    }

    /**
     * Subclasses override this to focus a specific control; fromStart tells which end the cursor
     * entered from.
     */
    protected void onActivated(boolean fromStart) {
        this.requestFocus();
    }

    public final void setLocked(boolean locked) {
        this.locked = locked;
    }
}
