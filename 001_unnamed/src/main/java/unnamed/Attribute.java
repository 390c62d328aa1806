package unnamed;

import java.util.Comparator;
import java.util.List;

public abstract class Attribute implements BinarySerializable, Column3 {
    String cachedLabel = "";
    int cachedRank = -1111111111;
    public Device device;
    public MonitoredField context;
    public int value;

    public abstract void setRank(int rank);

    public abstract void saveTo(ByteBuffer2 b);

    public abstract int load(ByteBuffer2 b);

    public abstract int loadValue(ByteBuffer2 b);

    public abstract Attribute copy();

    public void reset() {
        value = 0;
    }

    public int getRank() {
        return value;
    }

    public final void bind(MonitoredField context, Device node) {
        this.context = context;
        this.device = node;
    }

    @Override
    public final List getKeys() {
        return null;
    }

    @Override
    public final List getValues() {
        return null;
    }

    @Override
    public Object getValue(Object node) {
        if (device.status != 2)
            return null;

        return value;
    }

    @Override
    public final String getId() {
        return null;
    }

    @Override
    public String getDisplayValue(Object node) {
        if (device.status != 2)
            return null;

        // Only re-format the label when the rank has changed
        if (cachedRank != value) {
            cachedLabel = context.tagged.valueType.formatInt(value);
            cachedRank = value;
        }
        return cachedLabel;
    }

    @Override
    public final Object toValue(String displayValue) {
        return null;
    }

    @Override
    public Comparator getComparator(String columnId) {
        return new AttributeComparator(columnId);
    }

    @Override
    public final boolean isVisible() {
        return false;
    }

    @Override
    public boolean isAvailable(Object node) {
        return device.isOnline();
    }
}
