package unnamed;

/**
 * BaseEvent implementation that serializes a single integer.
 */
public class IntValueHolder extends BaseEvent {

    /** The integer value carried by this event. */
    public int value;

    /**
     * Default constructor.
     */
    public IntValueHolder() {
        super();
    }

    /**
     * Initialize an event with the provided integer value.
     *
     * @param val integer value to store
     */
    public IntValueHolder(int val) {
        // value stays 0 when the no-argument constructor is used.
        value = val;
    }

    @Override
    public final void write2(BinarySerializer io) {
        // read must use the same second argument as write2, or the stored value will not
        // round-trip.
        io.writeInt(value, 1);
    }

    @Override
    public final void read(BinarySerializer io) {
        value = io.readInt(1);
    }
}
