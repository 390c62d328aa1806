/*
 * Holds a set of batch members and a batch index; the byte constructor ignores its argument.
 */
package unnamed;

import java.util.HashSet;
import java.util.Set;

final class BatchInfo
{
    public Set members = new HashSet();
    public int index;
    
    private BatchInfo() {}

    BatchInfo( byte b)
    {
        this();
    }
}
