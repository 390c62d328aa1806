/*
 * Matches only when the owner's fieldName is "ip": the Long first value is turned into text by
 * IpRangeParser.longToAddress and tested for starting with the owner's valueText. The second
 * argument is never read.
 */
package unnamed;

final class IpStartsWith implements ValueComparator
{
    private FieldCondition owner;

    IpStartsWith(final FieldCondition owner)
    {
        this.owner = owner;
    }

    @Override
    public final boolean compare(final Object value1, final Object value2)
    {
        final String lowerField;
        final String lowerValue;
        if (this.owner.fieldName.equals("ip"))
        {
            lowerField = IpRangeParser.longToAddress(((Long)value1).longValue());
            lowerValue = this.owner.valueText;
            return lowerField.startsWith(lowerValue);
        }
        return false;
    }
}
