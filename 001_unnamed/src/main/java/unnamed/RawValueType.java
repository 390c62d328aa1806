/*
 * NumberFormats that converts text with IpConverter.addressToLong and reports type 2; used as
 * ipFormat.
 */
package unnamed;

final class RawValueType extends NumberFormats
{

    @Override
    public final Object valueFor(String text)
    {
        return IpConverter.addressToLong(text);
    }

    @Override
    public final int getType()
    {
        return 2;
    }
}
