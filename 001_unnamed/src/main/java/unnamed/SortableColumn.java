/*
 * Adds a width and a sort order to a property column, exposes them under the columnWidth and sort
 * keys, and serializes them after the parent's fields.
 */
package unnamed;

public class SortableColumn extends PropView
{
  public int width;
  public int sortOrder = 0; //0 > none, 1 > ascending, 2 > descending

  @Override
  public final void reset()
  {
    super.reset();
    // After the parent's reset, the width returns to 100.
    this.width = 100;
  }
  
  public SortableColumn() {
	  
  }

  public SortableColumn(String pName, int pWidth)
  {
    super(pName);
    this.width = pWidth;
  }

  @Override
  public final Object getObject(String pKey) {
    if (pKey.equals("columnWidth")) {
      return Integer.valueOf(this.width);
    } else if (pKey.equals("sort")) {
      // Sort order 0 gives empty text, 1 gives "ascending", and any other value gives
      // "descending".
      return this.sortOrder == 0 ? "" : this.sortOrder == 1 ? "ascending" : "descending";
    } else {
      return super.getObject(pKey);
    }
  }

  public SortableColumn(String pName, String columnPath, String customName, int pWidth) {
    super(pName, columnPath, customName);
    this.width = pWidth;
  }

  @Override
  public final void write2(BinarySerializer pOut) {
    super.write2(pOut);
    // Field numbers 20 and 21 must match those in read and must stay clear of the parent's
    // numbers.
    pOut.writeInt(this.width, 20);
    pOut.writeInt(this.sortOrder, 21);
  }

  @Override
  public final void read(BinarySerializer foo) {
    super.read(foo);
    this.width = foo.readInt(20);
    this.sortOrder = foo.readInt(21);
  }
}
