/*
 * Per-device item of a firmware update that records the target firmware id, the batch number and
 * the firmware the device ran when the item was built. Fields are read by code string for table
 * display, but only firmwareId can be set, and setting it resolves the Firmware node through the
 * item's queue. Serialization stores the id, the previous firmware and the batch under tags 10 to
 * 12. The device reference is not written, and bindContext resolves it again from firmwareId.
 */
package unnamed;

/**
 * Defines taskItem for specific task
 */
public class FirmwareDeviceTask extends TaskItem
{

    public int firmwareId;
    public int batchNo;
    private String prevFirmware;
    public Firmware device;

    /**
     * Shared by all instances; getColumn points its value at the asking item's queue each time
     * before returning it.
     */
    private static BaseColumn provider = new FirmwareIdsProvider();
    
    public FirmwareDeviceTask() {}

    @Override
    public final Object getObject( String code)
    {
        if( code.equals( "prevFirmware")) return prevFirmware;
        if( code.equals( "firmwareId")) return Integer.valueOf( firmwareId);
        if( code.equals( "batchNo")) return Integer.valueOf( batchNo);
        if( code.equals( "orderNoAndBatchNo")) return orderNo + ". (" + batchNo + ")";
        return super.getObject( code);
    }
    
    @Override
    public final void set( String code, Object value)
    {
        if( code.equals( "firmwareId"))
        {
            firmwareId = ((Integer)value).intValue();
            // A zero id is stored but leaves the current device reference unchanged.
            if( firmwareId != 0)
                device = (Firmware)queue.getNode( firmwareId);
        }
    }

    @Override
    public final Column3 getColumn( String name)
    {
        if( name.equals( "firmwareId"))
        {
            provider.value = queue;
            return provider;
        }
        return null;
    }

    public FirmwareDeviceTask( Device node)
    {
        super( node);
        prevFirmware = node.getFirmware();
    }
    
    @Override
    public final void bindContext( DeviceManager queue)
    {
        device = (Firmware)queue.getNode( firmwareId);
    }
    
    @Override
    public final void write2( BinarySerializer io)
    {
        super.write2( io);
        io.writeInt( firmwareId, 10);
        io.writeString( prevFirmware, 11);
        io.writeInt( batchNo, 12);
    }

    @Override
    public final void read( BinarySerializer io)
    {
        super.read( io);
        firmwareId = io.readInt( 10);
        prevFirmware = io.readString( 11);
        batchNo = io.readInt( 12);
    }
}
