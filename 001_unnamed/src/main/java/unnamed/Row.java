/*
 * Plain holder for one layout row: its owner, cells, start index, left and right widths, height
 * and label size.
 */
package unnamed;

import java.util.ArrayList;
import java.util.List;

final class Row {
    Widget owner;
    List cells;
    int startIndex;
    int leftWidth;
    int rightWidth;
    int height;
    Size labelSize;

    Row() {
        super();
        this.cells = new ArrayList();
    }
}
