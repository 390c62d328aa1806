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
    public final void onBeforeSave( BinarySerializer io)
    {
        super.onBeforeSave( io);
        io.writeObject( items, 20);
    }
    
    @Override
    public final void onAfterLoad( BinarySerializer io)
    {
        super.onAfterLoad( io);
        items = (List)io.readValue( 20, null);
    }
}
