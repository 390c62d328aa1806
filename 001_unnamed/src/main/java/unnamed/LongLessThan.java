/*
 * Casts both Objects to long by unboxing a Long and matches when the first is smaller.
 */
package unnamed;

final class LongLessThan implements ValueComparator
{
    LongLessThan(final FieldCondition owner)
    {
    }

    @Override
    public final boolean compare(final Object value1, final Object value2)
    {
        if ((long)value1 < (long)value2)
        {
            return true;
        }
        return false;
    }
}
