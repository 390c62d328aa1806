/*
 * Holds one column's widest left-part and right-part widths during menu layout.
 */
package unnamed;

final class Column2 {
    int majorSize;
    int minorSize;

    Column2() {}
}
