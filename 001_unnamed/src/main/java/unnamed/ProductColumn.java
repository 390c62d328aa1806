/*
 * Column keyed product whose value is the item's priority field, sorted null-safely by
 * ProductComparator on that same field.
 */
package unnamed;

import java.util.Comparator;

final class ProductColumn extends BaseColumn {
    @Override
    public final String getId() {
        return "product";
    }

    @Override
    public final Object getValue(Object item) {
        return ((HardwareItem) item).priority;
    }

    @Override
    public final Comparator getComparator(String module) {
        return new ProductComparator(this);
    }
}
