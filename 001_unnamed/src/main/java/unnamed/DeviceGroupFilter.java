package unnamed;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

public class DeviceGroupFilter extends Condition
{
    public int filterId;
    public DevicesGroup filter;
    private Condition matcher;
    private DeviceManager store;

	public DeviceGroupFilter() {
	}

	public DeviceGroupFilter(DevicesGroup filter) {
		if (filter != null) {
			this.filter = filter;
			this.filterId = filter.id;
		}
	}

	@Override
	public final void write2( BinarySerializer serializer)
	{
		serializer.writeInt(this.filterId, 1);
	}

	@Override
	public final void read( BinarySerializer deserializer)
	{
		this.filterId = deserializer.readInt(1);
	}

	@Override
	public final boolean matches(Object o)
	{
		if (this.filter.sourceType == 1) {
			return true;
		}
		final List list = new ArrayList<>();
		// Collect the ids of the devices that belong to the group
		switch (this.filter.sourceType) {
			case 0: {
				if (this.matcher == null) {
					rebind();
				}
				final Iterator iterator = this.store.getDeviceList().iterator();
				while (iterator.hasNext()) {
					final Device device = (Device) iterator.next();
					if (this.filter.filter.matches(device)) {
						list.add(Integer.valueOf(device.id));
					}
				}
				break;
			}
			case 2: {
				if (this.filter.excludedIds != null) {
					for (Integer deviceId : (List<Integer>) this.filter.excludedIds) {
						final Node2 node = this.store.getNode(deviceId.intValue());
						if (node != null) {
							final Device device = (Device) node;
							list.add(Integer.valueOf(device.id));
						}
					}
				}
				break;
			}
			default:
				break;
		}
		final Device device = (Device) o;
		return list.contains(Integer.valueOf(device.id));
	}

	@Override
	public final void update(Object context)
	{
		this.store = (DeviceManager)context;
		this.filter = (DevicesGroup)this.store.getNode(this.filterId);
		this.store.registerHandler(new FilterRefreshListener(this));
	}

	final void rebind() {
		if (this.filter != null) {
			this.filter.filter.update(this.store);
			this.matcher = this.filter.filter;
		}
	}

}
