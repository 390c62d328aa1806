package unnamed;

/** Two expressions joined by a logical operator (AND, OR). */
public abstract class BinaryCondition extends Condition {
    public Condition left;
    public Condition right;

    public BinaryCondition() {
    }

    public BinaryCondition(Condition left, Condition right) {
        this.left = left;
        this.right = right;
    }

    @Override
    public final void update(Object context) {
        this.left.update(context);
        this.right.update(context);
    }

    @Override
    public final void write2(BinarySerializer bs) {
        bs.writeObject(this.left, 1);
        bs.writeObject(this.right, 2);
    }

    @Override
    public final void read(BinarySerializer bs) {
        this.left = (Condition) bs.readValue(1, null);
        this.right = (Condition) bs.readValue(2, null);
    }
}
