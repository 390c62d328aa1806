/*
 * Comparator that never matches; owner and both arguments go unused.
 */
package unnamed;

final class NeverMatch3 implements ValueComparator
{
    NeverMatch3(final FieldCondition owner)
    {
    }

    @Override
    public final boolean compare(final Object value1, final Object value2)
    {
        return false;
    }
}
