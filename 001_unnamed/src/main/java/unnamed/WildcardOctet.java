/*
 * Holds the distinct decimal strings that one wildcard octet may take.
 */
package unnamed;

import java.util.HashSet;
import java.util.Set;

final class WildcardOctet
{
    Set<String> values = new HashSet<String>();
}
