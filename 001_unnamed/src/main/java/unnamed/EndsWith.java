/*
 * Case-sensitive suffix test of the first string against the second; an empty suffix always
 * matches.
 */
package unnamed;

final class EndsWith implements ValueComparator
{
    EndsWith(final FieldCondition owner)
    {
    }

    @Override
    public final boolean compare(final Object value1, final Object value2)
    {
        return ((String)value1).endsWith((String)value2);
    }
}
