package unnamed;

import java.util.List;

public class DeviceListState extends TaskUpdate
{
    
    public List items;

    public DeviceListState() {}
    
    public DeviceListState( ScheduledTask task)
    {
        super( task);
    }

    @Override
    public final void onBeforeSave( ClassIdRegistry io)
    {
        super.onBeforeSave( io);
        io.writeObject( items, 20);
    }
    
    @Override
    public final void onAfterLoad( ClassIdRegistry io)
    {
        super.onAfterLoad( io);
        items = (List)io.readValue( 20, null);
    }
}
