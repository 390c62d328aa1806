/*
 * Long.equals is false whenever the second value isn't a Long, such as Integer 5 against Long 5.
 */
package unnamed;

final class LongEquals implements ValueComparator
{
    LongEquals(final FieldCondition owner)
    {
    }

    @Override
    public final boolean compare(final Object value1, final Object value2)
    {
        return ((Long)value1).equals(value2);
    }
}
