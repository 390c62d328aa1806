/*
 * Splits the query part of a URI into a key-to-value map, decoding each value with percent-escapes
 * and plus signs but leaving keys raw. The parse method drives a cursor (start, end, separator)
 * through advance, which finds the next non-empty segment between '&' characters, and decodeValue,
 * which decodes the text after '=' and caches the result for that segment. Instances hold that
 * cursor state, so one parser must not be used by two threads at once.
 */
package unnamed;

import java.io.ByteArrayOutputStream;
import java.net.URI;
import java.util.HashMap;
import java.util.Map;

public final class QueryParser
{
    private String query;
    private int start;
    private int end;
    private int separator;
    private String key;
    private String value;

    public QueryParser(final String url)
    {
        // end starts at -1 so the first advance starts scanning at position 0.
        end = -1;
        query = url;
    }

    public QueryParser()
    {
        end = -1;
    }

    public final Map parse(final String url)
    {
        try
        {
            end = -1;
            // The raw query keeps escapes in place. A URI without a query gives an empty map.
            query = new URI(url).getRawQuery();
            final Map map = new HashMap();
            if (query == null)
            {
                return map;
            }

            while (advance())
            {
                if (key == null)
                {
                    key = query.substring(start, separator);
                }
                // Duplicate keys keep the last value, and a segment without '=' maps its key to
                // null. For "a=1&b", the map is a→"1", b→null.
                map.put(key, decodeValue());
            }

            return map;
        }
        catch (Throwable throwable)
        {
            // A URI syntax error and a decoding Error from decodeValue both surface as a
            // RuntimeException.
            throw new RuntimeException(throwable);
        }
    }

    private boolean advance()
    {
        final int buflen = query.length();
        do
        {
            if (end == buflen)
            {
                return false;
            }
            // Each scan begins just past the previous '&'. The loop repeats while the segment is
            // empty, so "a=1&&b=2" skips the empty middle segment.
            start = end == -1 ? 0 : end + 1;
            final int next = query.indexOf('&', start);
            end = next != -1 ? next : buflen;
        }
        while (end <= start);

        separator = query.indexOf('=', start);
        // An '=' found beyond end belongs to a later segment, so this segment is treated as having
        // no value.
        if (separator == -1 || separator > end)
        {
            separator = end;
        }
        key = null;
        value = null;
        return true;
    }

    private String decodeValue()
    {
        if (value == null)
        {
            // A key with no '=' has no value at all, as opposed to "k=", which gives an empty
            // string.
            if (separator == end)
            {
                return null;
            }

            try
            {
                final String raw = query.substring(separator + 1, end);
                final StringBuffer decoded = new StringBuffer();
                final ByteArrayOutputStream buffer = new ByteArrayOutputStream();

                int idx = 0;
                while (idx < raw.length())
                {
                    final char ch = raw.charAt(idx);
                    if (ch == '%')
                    {
                        buffer.reset();

                        // Consecutive escapes are collected into one byte buffer and decoded
                        // together as UTF-8, so multi-byte characters split across several escapes
                        // come out whole. For example, "%41%42" gives bytes 0x41 and 0x42, which
                        // decode to "AB".
                        do
                        {
                            // Two hex digits must follow the '%'. For raw "%4", idx + 2 is 2,
                            // which is not less than the length of 2, so this throws.
                            if (idx + 2 >= raw.length())
                            {
                                throw new IllegalArgumentException("Incomplete % sequence at " + idx);
                            }
                            final int d1 = Character.digit(raw.charAt(idx + 1), 16);
                            final int d2 = Character.digit(raw.charAt(idx + 2), 16);
                            if (d1 == -1 || d2 == -1)
                            {
                                throw new IllegalArgumentException("Invalid % sequence" + raw.substring(idx, idx + 3) + "at " + idx);
                            }

                            buffer.write((byte)((d1 << 4) + d2));
                            idx += 3;
                        }
                        while (idx < raw.length() && raw.charAt(idx) == '%');

                        decoded.append(buffer.toString("UTF8"));
                    }
                    else if (ch == '+')
                    {
                        // A plus sign decodes to a space, as in form encoding.
                        decoded.append(' ');
                        idx++;
                    }
                    else
                    {
                        decoded.append(ch);
                        idx++;
                    }
                }

                value = decoded.toString();
            }
            catch (Throwable throwable)
            {
                throw new Error(throwable);
            }
        }

        return value;
    }
}
