/*
 * Node of the tree that toJson renders: a leaf carries a key and a value, an inner node carries a
 * key and children.
 */
package unnamed;

final class Pair {
  public String key;
  public Object children[];
public String value;

  public Pair() {}

  public Pair(String k, String v) {
    key   = k;
    value = v;
  }

  public Pair(String key, Object[] children) {
    this.key    = key;
    this.children = children;
  }
}
