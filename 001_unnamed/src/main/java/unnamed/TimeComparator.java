/*
 * Orders traffic samples by ascending time through Integer.compareTo, so large values cannot
 * overflow; the constructor ignores its sample argument.
 */
package unnamed;

import java.util.Comparator;

final class TimeComparator implements Comparator
{

    TimeComparator( TrafficSample trafficsample)
    {
        
    }
    
    @Override
    public final int compare( Object item1, Object item2)
    {
        TrafficSample sample1 = (TrafficSample)item1;
        TrafficSample sample2 = (TrafficSample)item2;
        return (Integer.valueOf( sample1.time)).compareTo( Integer.valueOf( sample2.time));
    }

}
