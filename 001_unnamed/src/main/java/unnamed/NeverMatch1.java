/*
 * Comparator that rejects every pair of values; owner and both arguments are ignored.
 */
package unnamed;

final class NeverMatch1 implements ValueComparator
{
    NeverMatch1(final FieldCondition owner)
    {
    }

    @Override
    public final boolean compare(final Object value1, final Object value2)
    {
        return false;
    }
}
