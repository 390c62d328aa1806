package unnamed;

/** An expression in parentheses. */
public final class ProxyCondition extends Condition {
    public Condition child;

    public ProxyCondition() {
    }

    public ProxyCondition(Condition child) {
        this.child = child;
    }

    @Override
    public final boolean matches(Object device) {
        return this.child.matches(device);
    }

    @Override
    public final void update(Object context) {
        this.child.update(context);
    }

    @Override
    public final void write2(BinarySerializer bs) {
        bs.writeObject(this.child, 1);
    }

    @Override
    public final void read(BinarySerializer bs) {
        this.child = (Condition) bs.readValue(1, null);
    }
}
