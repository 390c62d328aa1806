/*
 * Turns text lists of IPv4 addresses into numerically sorted lists of dotted strings, or returns
 * an error message string instead. parseAddresses splits the input into tokens and routes each by
 * pattern to CIDR parsing, address/mask parsing, start-end enumeration, per-octet wildcard
 * expansion or plain acceptance. An instance holds one subnet as 32-bit big-endian ints whose
 * network and broadcast fields IpSubnet reads to list the hosts between them. A limit of 70000
 * addresses is checked per token and again for the combined list.
 */
package unnamed;

import java.net.InetAddress;
import java.net.UnknownHostException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;
import java.util.StringTokenizer;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * Parses IP/CIDR network ranges and notations.
 * Provides means for iterating over addresses within the given range.
 */
public final class IpRangeParser
{
    private static final Pattern ipPattern =
        Pattern.compile("(\\d{1,3})\\.(\\d{1,3})\\.(\\d{1,3})\\.(\\d{1,3})");
    private static final Pattern cidrPattern =
        Pattern.compile("(\\d{1,3})\\.(\\d{1,3})\\.(\\d{1,3})\\.(\\d{1,3})/(\\d{1,3})");

    private int mask = 0;
    private int address = 0;
    int network = 0;
    int broadcast = 0;

    /**
     * Constructor
     * @param cidr cidr notation of the subnets to represent,
     * i.e. 1.2.0.0/16.
     */
    public IpRangeParser(String cidr)
    {
        this.parseCidr(cidr);
    }

    /**
     * Constructor
     * @param address address of the subnet, i.e. 1.2.0.0.
     * @param mask dotted-decimal network mask, i.e. 255.255.0.0.
     */
    public IpRangeParser(String address, String mask)
    {
        Matcher matcher = IpRangeParser.ipPattern.matcher(mask);
        if (!matcher.matches())
        {
            throw new  IllegalArgumentException("Could not parse " +
                                                   "[" + mask + "]");
        }
        int num = this.parseOctets(matcher);

        // count the set bits of the mask to get the prefix length
        num = num - ((num >>> 1) & 0x55555555);
        num = (num & 0x33333333) + ((num >>> 2) & 0x33333333);
        num =(num + (num >>> 4)) & 0x0f0f0f0f;
        num = num + (num >>> 8);
        num = num + (num >>> 16);
        num = num & 0x3F;

        StringBuilder builder = new StringBuilder();
        builder.append(address);
        builder.append("/");
        builder.append(num);

        this.parseCidr(builder.toString());
    }

    private IpSubnet newSubnet()
    {
        return new IpSubnet(this);
    }

    /**
     * Naive parser for cidr notation strings.
     */
    private void parseCidr(String cidr)
    {
        Matcher m = cidrPattern.matcher(cidr);
        if (m.matches())
        {
            this.address = parseOctets(m);
            // Prefix lengths from 0 to 31 are accepted; /32 throws IllegalArgumentException, which
            // parseAddresses reports as invalid CIDR.
            int prefix = checkRange(Integer.valueOf(m.group(5)), 0, 31);
            for (int i = 0; i < prefix; i++)
            {
                // Sets the top prefix bits, so /24 gives 0xFFFFFF00; the |= relies on mask
                // starting at zero, and each constructor parses only once.
                this.mask |= (1 << 31 - i);
            }
            this.network = this.address & this.mask;
            this.broadcast = this.network | ~this.mask;
        }
        else
        {
            throw new  IllegalArgumentException("Could not parse " +
                                                "[" + cidr + "]");
        }
    }

    private int parseOctets(Matcher m)
    {
        int i = 0;
        for (int j = 1; j <= 4; j ++)
        {
            // Each captured octet must be from 0 to 255, else IllegalArgumentException; group 1
            // lands in the top byte.
            int k = checkRange(Integer.valueOf(m.group(j)), 0, 255) & 0xff;
            i |= k << (8 * (4 - j));
        }
        return i;
    }

    private static int checkRange(Integer i, int start, int end)
    {
        if ((i >= start) && (i <= end))
        {
            return i.intValue();
        }
        else
        {
            throw new IllegalArgumentException("Value out of range: " +
            "[" + i + "]");
        }
    }

    private static List enumerateRange(InetAddress start, InetAddress end) throws UnknownHostException {
        byte[] startbytes = start.getAddress();
        byte[] endbytes = end.getAddress();
        if ( startbytes.length != endbytes.length ) {
            throw new IllegalArgumentException(String.format("Cannot compare %s and %s in range expression.", start, end));
        }
        boolean incrementNext = true;
        List<String> addresses = new ArrayList<String>();

        while(incrementNext) {  //increment a byte array
            incrementNext = false;
            for(int i=0; i < startbytes.length; i++) {
                int cur =0xff & startbytes[i];
                int end_range = 0xff & endbytes[i];

                // Bytes are compared from the most significant down: a higher byte means start has
                // passed end and the walk stops, a lower byte or equality through the last byte
                // means start is still in range, and an equal earlier byte defers to the next one.
                if( cur > end_range ) {
                    break;
                } else if ( cur < end_range || (cur == end_range && i == startbytes.length-1)) {
                    // Returns early once more than 70000 addresses are collected; the size check
                    // in parseAddresses then rejects the result.
                    if(addresses.size() > 70000) {
                        return addresses;
                    }
                    addresses.add(InetAddress.getByAddress(startbytes).getHostAddress());

                    // Adds one to the last byte and carries leftward while a byte wraps from 255
                    // to 0.
                    for(int j = startbytes.length; j > 0; j--) {
                        if (++startbytes[j-1] != 0) {
                            break;
                        }
                    }
                    incrementNext = true;
                    break;
                }
            }
        }
        return addresses;
    }

    private static boolean isValidOctet(int octet)
    {
        return (octet >= 0) && (octet <= 255);
    }

    private static String invalidWildcard(String wildcard)
    {
        return "Invalid IP wildcard: "+ wildcard;
    }

    /**
     * Converts a comma- or newline-separated list of IP addresses, CIDR blocks,
     * address/mask pairs, address ranges and IP wildcards into a sorted list of IP addresses.
     *
     * Examples of valid IP wildcards are:
     *
     *   127.0.0.1
     *   127.0.0.1-20
     *   127.0.0.1|2|5
     *   127.*.23.1
     *   127.0.0.1-3|5|7
     *
     * If the input is invalid or the resulting set of IP addresses would contain 70000 or more entries,
     * returns a descriptive string (that should be treated as an error description).
     * Otherwise, this method returns a List containing the IP addresses.
     *
     * @param wildcard  IP list to look at
     */
    public static Object parseAddresses(String wildcard) {
        List<String> addresses = new ArrayList<String>();
        // Tokens are split on newlines and commas and then trimmed, and empty tokens are skipped;
        // the first error ends parsing, and its message is returned in place of a list.
        for (String token : wildcard.split("[\\n,]")) {
            token = token.trim();
            if (token.length() > 0) {
                // if CIDR
                if (token.matches("(.+)/(\\d{1,3})")) {
                    IpSubnet subn = null;
                    try {
                        subn = new IpRangeParser(token).newSubnet();
                        // Size leaves out the network and broadcast addresses, so a /16 gives
                        // 65534 and passes, while a /15 gives 131070 and is rejected before any
                        // address is built.
                        if (subn.size() >= 70000) {
                            return "Resulting set should not be larger than " + 70000 + " IPs. Please, specify a smaller set";
                        }
                        addresses.addAll(Arrays.asList(subn.getAddresses()));

                    } catch (Exception e) {
                        return "Invalid CIDR notation \'" + token + "\'";
                    }

                }
                else if (token.matches("(\\d{1,3})\\.(\\d{1,3})\\.(\\d{1,3})\\.(\\d{1,3})/(\\d{1,3})\\.(\\d{1,3})\\.(\\d{1,3})\\.(\\d{1,3})")) {
                    try {
                        String[] parts = token.split("/");
                        IpSubnet subn = new IpRangeParser(parts[0], parts[1]).newSubnet();
                        if (subn.size() >= 70000) {
                            return "Resulting set should not be larger than " + 70000 + " IPs. Please, specify a smaller set";
                        }
                        addresses.addAll(Arrays.asList(subn.getAddresses()));

                    } catch (Exception e) {
                        return "Invalid Address/Mask notation \'" + token + "\'";
                    }

                }
                // if ranged
                else if (token.matches("(\\d{1,3})\\.(\\d{1,3})\\.(\\d{1,3})\\.(\\d{1,3})-(\\d{1,3})\\.(\\d{1,3})\\.(\\d{1,3})\\.(\\d{1,3})")) {
                    try {
                        String[] parts = token.split("-");
                        addresses.addAll(enumerateRange(InetAddress.getByName(parts[0]),InetAddress.getByName(parts[1])));
                    } catch (Exception e) {
                        return "Invalid Address/Mask notation \'" + token + "\'";
                    }

                }
                // if wildcard
                else if (token.indexOf('-') != -1 || token.indexOf('*') != -1 || token.indexOf('|') != -1) {
                    Object result = parseWildcard(token);
                    if (result instanceof String) {
                        return (String) result;
                    }
                    addresses.addAll((List) result);
                }
                // simple case
                else if (token.matches("(\\d{1,3})\\.(\\d{1,3})\\.(\\d{1,3})\\.(\\d{1,3})")) {
                    addresses.add(token);
                }
                else {
                    return "Invalid IP " + token;
                }
            }
        }

        // Combined limit over all tokens, since each per-token check sees only its own part.
        if (addresses.size() >= 70000) {
            return "Resulting set should not be larger than " + 70000 + " IPs. Please, specify a smaller set";
        }
        List<Long> longs = new ArrayList<Long>(addresses.size());
        for (String address : addresses) {
            longs.add(addressToLong(address));
        }
        Collections.sort(longs);
        addresses.clear();
        for (Long l : longs) {
            addresses.add(longToAddress(l));
        }

        return addresses;
    }

    private static Object parseWildcard(String wildcard)
    {
        // Tokenizing on '.' drops empty terms, so 1..2.3 has three terms and fails the four-term
        // check.
        StringTokenizer st = new StringTokenizer(wildcard, ".", false);
        List<WildcardOctet> octets = new ArrayList<WildcardOctet>();
        while (st.hasMoreTokens())
        {
            WildcardOctet octet = new WildcardOctet();
            String term = st.nextToken();
            StringTokenizer terms = new StringTokenizer(term, "|");
            while (terms.hasMoreTokens())
            {
                String t = terms.nextToken();
                if (t.matches("(\\d{1,3})-(\\d{1,3})"))
                {
                    int l = Integer.valueOf(t.replaceAll("(\\d{1,3})-(\\d{1,3})", "$1"));
                    int r = Integer.valueOf(t.replaceAll("(\\d{1,3})-(\\d{1,3})", "$2"));
                    if ((!isValidOctet(l)) || (!isValidOctet(r)) || (r < l))
                    {
                        return invalidWildcard(wildcard);
                    }
                    for (int i = l; i <= r; i += 1)
                    {
                        octet.values.add(String.valueOf(i));
                    }
                }
                else if (t.matches("\\d{1,3}"))
                {
                    int i = Integer.valueOf(t).intValue();
                    if (!isValidOctet(i))
                    {
                        return invalidWildcard(wildcard);
                    }
                    octet.values.add(t);
                }
                else if (t.equals("*"))
                {
                    for (int i = 0; i <= 255; i += 1)
                    {
                        octet.values.add(String.valueOf(i));
                    }
                }
                else
                {
                    return invalidWildcard(wildcard);
                }
            }
            // A term with no alternatives, such as '|', leaves the set empty and is rejected.
            if (octet.values.size() == 0)
            {
                return invalidWildcard(wildcard);
            }
            octets.add(octet);
        }

        if (octets.size() != 4)
        {
            return "IP wildcard \'" + wildcard + "\' should contain four terms";
        }
        List addresses = new ArrayList();
        String error = expandWildcard(0, octets, "", addresses);
        if (error != null)
        {
            return error;
        }
        return addresses;
    }

    /**
     * Recurses depth first, appending one octet value and a dot to base at each level, and only
     * the last level adds hosts. An error from a deeper level is returned at once, which stops the
     * whole expansion.
     */
    private static String expandWildcard(int index, List<WildcardOctet> octets, String base, List<String> hosts)
    {
        WildcardOctet octet = octets.get(index);
        int nextIndex = index + 1;
        if (nextIndex >= octets.size())
        {
            for (String subIp : octet.values)
            {
                // Checked before each add, so the list can hold 70001 entries before the message
                // is returned.
                if (hosts.size() > 70000) return "Resulting set should not be larger than " + 70000 + " IPs. Please, specify a smaller set";
                String host = base + subIp;
                if (!host.endsWith(".0.0") && !host.endsWith(".255")){
                    hosts.add(host);
                }


            }
        }
        else
        {
            for (String subIp : octet.values)
            {
                String error = expandWildcard(nextIndex, octets, base + subIp + ".", hosts);
                if (error != null)
                {
                    return error;
                }
            }
        }

        return null;
    }

    public static long addressToLong(String addr)
    {
        long[] nums = new long[4];
        for (int i = 0, pos = 0, len = addr.length(); i != 4 && pos < len; )
        {
            int start = pos;
            while (pos != len && addr.charAt(pos) != '.')
            {
                ++pos;
            }
            try
            {
                int octet = Integer.valueOf(addr.substring(start, pos));
                nums[i++] = octet;
            }
            catch(NumberFormatException e)
            {
                break;
            }
            if (pos != len)
            {
                ++pos;
            }
        }
        return (nums[0] << 24) | (nums[1] << 16) | (nums[2] << 8) | nums[3];
    }

    /**
     * Reverses addressToLong by taking the low byte four times and inserting each at the front, so
     * 167772169 gives 10.0.0.9.
     */
    public static String longToAddress(long ip)
    {
        StringBuilder builder = new StringBuilder();
        for (int i = 0; i != 4; ++i)
        {
            if (i != 0)
            {
                builder.insert(0, '.');
            }
            builder.insert(0, String.valueOf((int) (ip & 0xff)));
            ip >>>= 8;
        }
        return builder.toString();
    }

}
