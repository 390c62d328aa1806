/*
 * Matches whenever value1.equals(value2) is false, including values of different types; a null
 * first value throws.
 */
package unnamed;

final class NotEquals implements ValueComparator
{
    NotEquals(final FieldCondition owner)
    {
    }

    @Override
    public final boolean compare(final Object value1, final Object value2)
    {
        if (!value1.equals(value2))
        {
            return true;
        }
        return false;
    }
}
