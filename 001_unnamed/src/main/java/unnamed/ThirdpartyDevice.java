/*
 * Hardware item whose icon depends on its role and whose name falls back from host to ip. The
 * title constructor first sets role to 0 through the default constructor, then stores its argument
 * as ip.
 */
package unnamed;

public class ThirdpartyDevice extends HardwareItem {

	public ThirdpartyDevice() {
		role = 0;
	}

	public ThirdpartyDevice(String title) {
		this();
		ip = title;
	}

	@Override
	public final String getIconPath(String lang) {
		// Role 0 maps to the router icon, 1 to the switch icon and every other role to the generic
		// icon. Each comes in new or old artwork depending on the layout flag.
		switch (role) {
		case 0:
			if (Widget.sLayoutEnabled)
				return "artwork/ubntnew_tp_router_small.png";
			else
				return "artwork/tp_router_small.png";
			
		case 1:
			if (Widget.sLayoutEnabled)
				return "artwork/ubntnew_tp_switch_small.png";
			else
				return "artwork/tp_switch_small.png";
		
		default:
			if (Widget.sLayoutEnabled)
				return "artwork/ubntnew_tp_other_small.png";
			else
				return "artwork/tp_other_small.png";
			
		}
	}

	@Override
	public final String getName() {
		return host != null && host.length() != 0 ? host : ip;
	}

	@Override
	public final boolean isVirtual() {
		return false;
	}
    

	@Override
	public String toString() {
		return "ThirdpartyDevice [ip=" + ip 
				+ ", mac=" + mac 
				+ ", host=" + host 
				+",id = " + id 
				+ ", numIfs " + (services != null ? services.size() : "") 
				+ ", numVmacs"+ (routes != null ? routes.size() : "[none]") 
				+ ", upstreamIf " + interfaceName + "]";
	}

}
