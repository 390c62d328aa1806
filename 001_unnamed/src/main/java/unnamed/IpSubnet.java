package unnamed;

/**
 * Represents subnet.
 */
public final class IpSubnet
{
    private IpRangeParser owner;

    IpSubnet(IpRangeParser owner)
    {
        this.owner = owner;
    }

    /**
     * The network address itself is never listed.
     */
    private int firstAddress()
    {
        return (this.owner.network + 1);
    }

    /**
     * Returns the number of available addresses in the current subnet.
     * @return Number of addresses in the subnet.
     */
    public final int size()
    {
        // Counts the addresses strictly between network and broadcast: /24 gives 254, /31 gives 0.
        return (this.owner.broadcast - this.firstAddress());
    }

    /**
     *  Returns addresses within current subnet.
     *  @return Array of addresses represented by current subnet.
     */
    public final String[] getAddresses()
    {
        String[] addresses = new String[this.size()];
        int l = this.firstAddress();
        // Runs from network + 1 to broadcast - 1, which fills exactly size() slots.
        int h = this.owner.broadcast - 1;
        int c = 0;
        for (int i = l; i <= h; i++)
        {
            int[] array = new int[4];
            for (int j = 3; j >= 0; --j)
            {
                // j = 3 takes the lowest byte and j = 0 the top byte. The unsigned shift keeps 192
                // as 192 rather than a negative value.
                array[j] |= (i >>> (8 * (3 - j))) & (0xff);
            }
            StringBuilder builder = new StringBuilder();
            for (int x=0 ; x < array.length; x++) {
                builder.append((x == (array.length - 1)) ? array[x] : array[x] + ".");
            }
            addresses[c++] = builder.toString();
        }
        return addresses;
    }
}
