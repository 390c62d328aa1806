package unnamed;

import java.util.List;

public final class DeviceEntry2 extends GroupNode {
	public Device device;
	private String prefix;

	public DeviceEntry2(Device m, String pre) {
		this.device = m;
		this.prefix = pre;
	}

	public final void collectMatching(Class cls, List collected) {
		if(cls.isInstance(this.device)) {
			collected.add(this.device);
		}
	}

	public final String getName2() {
		return this.device.getMac();
	}

	public final String getName() {
		return this.prefix + this.device.getName();
	}

	public final String getIconPath(String noTip) {
		return this.device.getIconPath(noTip);
	}

}
