/*
 * Column keyed ip that displays the address text but gives the numeric ipValue as its value, so
 * the value and the sorting both use the number rather than the string.
 */
package unnamed;

import java.util.Comparator;

final class IpColumn extends BaseColumn {
    @Override
    public final String getId() {
        return "ip";
    }

    @Override
    public final Object getValue(Object item) {
        return Long.valueOf(((HardwareItem) item).ipValue);
    }

    @Override
    public final String getDisplayValue(Object item) {
        return ((HardwareItem) item).ip;
    }

    @Override
    public final Comparator getComparator(String module) {
        return new IpComparator(this);
    }
}
