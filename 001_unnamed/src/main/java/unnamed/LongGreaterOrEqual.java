package unnamed;

final class LongGreaterOrEqual implements ValueComparator
{
    LongGreaterOrEqual(final FieldCondition owner)
    {
    }

    @Override
    public final boolean compare(final Object value1, final Object value2)
    {
        if ((long)value1 >= (long)value2)
        {
            return true;
        }
        return false;
    }
}
