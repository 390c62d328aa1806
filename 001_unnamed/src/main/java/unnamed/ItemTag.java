/*
 * Layout data pairing a kind code with a key used for selection.
 */
package unnamed;

public final class ItemTag {
    public ItemTag(int kind) {
        super();
        this.kind = kind;
    }

    public int kind;

    public Object key;
}
