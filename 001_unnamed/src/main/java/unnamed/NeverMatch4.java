/*
 * Comparator that rejects every pair; neither owner nor the values are read.
 */
package unnamed;

final class NeverMatch4 implements ValueComparator
{
    NeverMatch4(final FieldCondition owner)
    {
    }

    @Override
    public final boolean compare(final Object value1, final Object value2)
    {
        return false;
    }
}
