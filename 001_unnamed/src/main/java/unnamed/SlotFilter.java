/*
 * Predicate that decides whether a given Node2 is accepted.
 */
package unnamed;

public interface SlotFilter {
    public boolean accept(Node2 node);
}
