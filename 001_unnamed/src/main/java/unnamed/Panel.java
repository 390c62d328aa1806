/*
 * Abstract source that builds IntPairBuffer items from three ints and refreshes.
 */
package unnamed;

public abstract class Panel
{
	public abstract IntPairBuffer createItem(int i, int j, int k);

	public abstract void refresh();
}
