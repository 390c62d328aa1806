/*
 * Orders traffic samples by ascending rxVal through Integer.compareTo, so large values cannot
 * overflow; the constructor ignores its sample argument.
 */
package unnamed;

import java.util.Comparator;

final class RxComparator implements Comparator
{

    RxComparator( TrafficSample trafficsample)
    {
        
    }
    
    @Override
    public final int compare( Object item1, Object item2)
    {
        TrafficSample sample1 = (TrafficSample)item1;
        TrafficSample sample2 = (TrafficSample)item2;
        return (Integer.valueOf( sample1.rxVal)).compareTo( Integer.valueOf( sample2.rxVal));
    }

}
