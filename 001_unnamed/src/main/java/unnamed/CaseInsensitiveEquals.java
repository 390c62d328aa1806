/*
 * Matches two strings equal under compareToIgnoreCase, so "Ip" equals "IP"; the owner argument is
 * not kept, and non-String values throw ClassCastException.
 */
package unnamed;

final class CaseInsensitiveEquals implements ValueComparator
{
    CaseInsensitiveEquals(final FieldCondition owner)
    {
    }

    @Override
    public final boolean compare(final Object value1, final Object value2)
    {
        final String valueS1 = (String)value1;
        final String valueS2 = (String)value2;
        if (valueS1.compareToIgnoreCase(valueS2) == 0)
        {
            return true;
        }
        return false;
    }
}
