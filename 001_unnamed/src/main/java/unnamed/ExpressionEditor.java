package unnamed;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

/**
 * Editor of a condition (rule trigger, device-group filter). The condition is shown as a row of
 * expression nodes (operands, AND / OR, parentheses) that a click opens for editing; the buttons below
 * join an operand to the selected one with AND / OR or put it in parentheses, and subclasses add their
 * own kinds of operand (buildMenu). evaluate() reads the row back into a condition.
 */
public abstract class ExpressionEditor extends Container implements NodeFactory2 {
	protected List nodes = new ArrayList();
	private Condition root;
	private boolean disabled;
	private int pos;

	protected ExprNode newNodeFor(Condition t) {
		if (t instanceof BinaryCondition) {
			return new LogicalOperatorNode();
		} else if (t instanceof ProxyCondition) {
			return new ParenNode();
		}
		throw new RuntimeException("unsupported expression " + t);
	}

	@Override
	public final ExprNode createNode(Condition t) {
		ExprNode node = newNodeFor(t);
		node.setModel(t);
		node.setContext(this);
		node.setSiblings(nodes);
		node.setLocked(disabled);
		return node;
	}

	public void buildMenu(Container c) {
	}

	public final void setRoot(Condition root) {
		this.root = root;
	}

	public final void setDisabled(boolean disabled) {
		this.disabled = disabled;
	}

	public final void buildUi() {
		removeAll();
		addFixedSpacer(0, 0);
		Container row = new Container();
		row.setLayout(new FlowLayout(0, 2, 2, true));
		nodes.clear();
		ExprNode first = createNode(root);
		nodes.add(first);
		row.addChildDefault(first);
		first.rebuild();
		first.expand();
		BagProps props = addWrapped(row);
		props.stretch = 1;
		if (!disabled) {
			Container menu = new Container();
			menu.setLayout(new BoxLayout(2, 5));
			menu.addChildDefault(new Button2("AND", new ExpressionMenuListener(this, 0)));
			menu.addChildDefault(new Button2("OR", new ExpressionMenuListener(this, 1)));
			menu.addChildDefault(new Button2("( )", new ExpressionMenuListener(this, 2)));
			buildMenu(menu);
			(props = addWrapped(menu)).newRow = true;
			props.insetTop = 5;
		}
		invalidateLayout();
	}

	/** The node being edited; the first one while none is. */
	public final ExprNode getSelectedNode() {
		for (Iterator it = nodes.iterator(); it.hasNext();) {
			ExprNode node = (ExprNode) it.next();
			if (node.active) {
				return node;
			}
		}
		return (ExprNode) nodes.get(0);
	}

	public final void replaceNode(ExprNode old, Condition t) {
		ExprNode node = createNode(t);
		nodes.set(nodes.indexOf(old), node);
		old.refreshAll();
		node.activate(true);
	}

	/** 0: AND a new operand, 1: OR a new operand, 2: parentheses around the selected operand. */
	final void applyMenuAction(int action) {
		ExprNode selected = getSelectedNode();
		if (!selected.isContainer()) {
			Dialog.showMessage("Please, select an expression first", "Error", this, null);
			return;
		}
		if (action == 2) {
			ProxyCondition group = new ProxyCondition(selected.getModel());
			selected.insertBefore(createNode(group));
			ParenNode closing = (ParenNode) createNode(group);
			closing.closing = true;
			selected.insertAfter(closing);
			selected.activate(true);
			return;
		}
		ExprNode operand = selected.createContainer();
		selected.insertAfter(createNode(action == 0 ? (Condition) new AndCondition() : new OrCondition()))
				.insertAfter(operand);
		operand.activate(true);
	}

	/** The condition the row shows (AND binds before OR), or null when a node refuses its value. */
	public final Condition evaluate() {
		for (Iterator it = nodes.iterator(); it.hasNext();) {
			ExprNode node = (ExprNode) it.next();
			node.clearValue();
			if (!node.isEditable()) {
				return null;
			}
		}
		pos = 0;
		return parseOr();
	}

	private Condition parseOr() {
		Condition c = parseAnd();
		while (pos < nodes.size() && ((ExprNode) nodes.get(pos)).getModel() instanceof OrCondition) {
			pos++;
			c = new OrCondition(c, parseAnd());
		}
		return c;
	}

	private Condition parseAnd() {
		Condition c = parseOperand();
		while (pos < nodes.size() && ((ExprNode) nodes.get(pos)).getModel() instanceof AndCondition) {
			pos++;
			c = new AndCondition(c, parseOperand());
		}
		return c;
	}

	private Condition parseOperand() {
		ExprNode node = (ExprNode) nodes.get(pos++);
		if (node.isOpening()) {
			Condition inner = parseOr();
			pos++;
			return new ProxyCondition(inner);
		}
		return node.getModel();
	}
}
