package unnamed;

import java.util.Comparator;

final class IpComparator2 implements Comparator
{
    IpComparator2(final Alert alert) {
    }
    
    @Override
    public int compare(final Object o, final Object o2) {
        return ((Alert)o).ip.compareTo(((Alert)o2).ip);
    }
}
