/*
 * Lowercases both strings and matches when the second occurs in the first; an empty second string
 * always matches.
 */
package unnamed;

final class ContainsIgnoreCase implements ValueComparator
{
    ContainsIgnoreCase(final FieldCondition owner)
    {
    }

    @Override
    public final boolean compare(final Object value1, final Object value2)
    {
        return ((String)value1).toLowerCase().contains(((String)value2).toLowerCase());
    }
}
