package unnamed;

final class IntEquals implements ValueComparator
{
    IntEquals(final FieldCondition owner)
    {
    }

    @Override
    public final boolean compare(final Object value1, final Object value2)
    {
        if (((Integer)value1).intValue() == ((Integer)value2).intValue())
        {
            return true;
        }
        return false;
    }
}
