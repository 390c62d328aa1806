/*
 * Case-sensitive prefix test of the first string against the second; an empty prefix always
 * matches.
 */
package unnamed;

final class StartsWith implements ValueComparator
{
    StartsWith(final FieldCondition owner)
    {
    }

    @Override
    public final boolean compare(final Object value1, final Object value2)
    {
        return ((String)value1).startsWith((String)value2);
    }
}
