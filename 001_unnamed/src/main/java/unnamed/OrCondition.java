package unnamed;

/** left OR right; both sides are evaluated (a status-change side keeps track of every device). */
public final class OrCondition extends BinaryCondition {
    public OrCondition() {
    }

    public OrCondition(Condition left, Condition right) {
        super(left, right);
    }

    @Override
    public final boolean matches(Object device) {
        return this.left.matches(device) | this.right.matches(device);
    }
}
