/*
 * Task update that also carries a list of items, written with field tag 20 after the base fields
 * and read back with the same tag.
 */
package unnamed;

import java.util.List;

public class DeviceListState extends TaskUpdate
{
    
    public List items;

    public DeviceListState() {}
    
    public DeviceListState( DeviceTask2 task)
    {
        super( task);
    }

    @Override
    public final void write2( BinarySerializer io)
    {
        super.write2( io);
        io.writeObject( items, 20);
    }
    
    @Override
    public final void read( BinarySerializer io)
    {
        super.read( io);
        items = (List)io.readValue( 20, null);
    }
}
