/*
 * One row of traffic measurements: an index, transmit and receive values, and a time in seconds.
 * It saves and loads the four ints under tags 1 to 4 in the same order. It also supplies a
 * comparator and a display string for each sortable column name, and unknown names give null from
 * both.
 */
package unnamed;

import java.util.Comparator;

/**
 * Holds a traffic sample
 */
public class TrafficSample extends ColumnedRecord implements BinarySerializable 
{
    public int index;
    public int rxVal;
    public int txVal;
    public int time;     // in seconds

    public TrafficSample() {}

    public TrafficSample( int _index, int _txVal, int _rxVal, int _time)
    {
        index = _index;
        txVal = _txVal;
        rxVal = _rxVal;
        time = _time;
    }

    @Override
    public final void onBeforeSave( BinarySerializer io)
    {
        io.writeInt( index, 1);
        io.writeInt( txVal, 2);
        io.writeInt( rxVal, 3);
        io.writeInt( time, 4);
    }

    @Override
    public final void onAfterLoad( BinarySerializer io)
    {
        index = io.readInt( 1);
        txVal = io.readInt( 2);
        rxVal = io.readInt( 3);
        time  = io.readInt( 4);
    }
    
    @Override
    public final Comparator getComparator( String name)
    {
        if( name.equals( "time"))
            return new TimeComparator( this);
        else if( name.equals( "txVal"))
            return new TxComparator( this);
        else if( name.equals( "rxVal"))
            return new RxComparator( this);
        else return null;
    }
    
    @Override
    public final String getString( String name)
    {
        // Time is shown one-based: a sample with time 0 prints as "1s.".
        if( name.equals( "time"))
            return (time+1) + "s.";
        else if( name.equals( "txVal"))
            return SpeedTest.formatMbps( txVal);
        else if( name.equals( "rxVal"))
            return SpeedTest.formatMbps( rxVal);
        else return null;
    }
}
