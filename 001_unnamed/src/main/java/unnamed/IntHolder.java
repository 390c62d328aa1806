/*
 * Carries a single int as a serialized event. Applying it looks up the device manager node with
 * that number and updates it, and the value is written and read through the serializer with the
 * same width argument.
 */
package unnamed;

public class IntHolder extends BaseEvent {
    public int value;

    public IntHolder() { }

    public IntHolder(int value) {
        this.value = value;
    }

    @Override
    public final void finish(DeviceManager ctx) {
    }

    @Override
    public final void apply(DeviceManager ctx) {
        ctx.updateNode(ctx.getNode(value));
    }

    @Override
    public final void write2(BinarySerializer s) {
        s.writeInt(value, 1);
    }

    @Override
    public final void read(BinarySerializer s) {
        value = s.readInt(1);
    }
}
