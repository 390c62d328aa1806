/*
 * Column that shows a PropView's custom name; the argument must be a PropView.
 */
package unnamed;

final class CustomNameDescriptor extends BaseColumn {
    public final String getDisplayValue(final Object o) {
        return ((PropView)o).customName;
    }
}
