package unnamed;

/**
 * Base of the commands and events sent between the client and the server. The receiving side applies
 * the event to its model, tells its listeners, then finishes it.
 */
public abstract class BaseEvent implements BinarySerializable {

    public void apply(DeviceManager context) {
    }

    public void finish(DeviceManager context) {
    }

    @Override
    public void write2(BinarySerializer bs) {
    }

    @Override
    public void read(BinarySerializer bs) {
    }
}
