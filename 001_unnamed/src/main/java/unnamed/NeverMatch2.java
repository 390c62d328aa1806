/*
 * Comparator whose compare returns false for any input, ignoring owner and arguments.
 */
package unnamed;

final class NeverMatch2 implements ValueComparator
{
    NeverMatch2(final FieldCondition owner)
    {
    }

    @Override
    public final boolean compare(final Object value1, final Object value2)
    {
        return false;
    }
}
