package unnamed;

import java.util.ArrayList;
import java.util.List;

public abstract class GroupItem extends Node2 {
	public int kind;
	protected String subtitle;
	protected String note;
	protected int flags;
	private int layoutFlags;
	private int otherFlags;
	protected String label;
	private boolean hidden;
	protected Point position;
	protected GeoPoint topLeft;
	
	private static int DEFAULT_FLAG_A = 1;
	private static int DEFAULT_FLAG_B = 2;
	private static int DEFAULT_FLAG_C = 4;
	private static int DEFAULT_FLAG_D = 4096;

	public static int TYPE_NONE = 0;
	public static int TYPE_UPLINK = 1;
	
	public static Object[] TYPE_VALUES = { TYPE_NONE, TYPE_UPLINK };
	public static String[] TYPE_NAMES = { "Wireless uplink", "Ethernet uplink" };
	
	public GroupItem() {
		position = new Point();
		topLeft = new GeoPoint();
	}

	// The nearest device above (or at) this node that is a member device, if any.
	public Device findFlaggedAncestor() {
		return parent instanceof GroupItem ? ((GroupItem) parent).findFlaggedAncestor() : null;
	}

	public boolean hasParentDevice() {
		return parent instanceof GroupItem && ((GroupItem) parent).findFlaggedAncestor() != null;
	}

	// the uplink type (TYPE_NONE wireless, TYPE_UPLINK Ethernet) the route builder finds
	public final void setKind(int kind) {
		setFlagAByType(kind);
	}

	// Whether the children are shown in the diagram (layout flag bit 0).
	public final boolean isExpanded() {
		return (layoutFlags & 1) != 0;
	}

	public final void setExpanded(boolean expanded) {
		if (expanded) {
			layoutFlags |= 1;
		} else {
			layoutFlags &= ~1;
		}
	}
	
	public List getSubItems() {
		return children;
	}

	@Override
	public final List getChildren() {
		return children;
	}
	
	public final List getVisibleChildren() {
		List linked = new ArrayList();
		for (GroupItem child : (List<GroupItem>) children) {
			if (child.isVisible()) {
				linked.add(child);
			}
		}

		return linked;
	}

	// The device list's "direct children only": the device itself (when the user may see it) and its visible
	// children; the layout walks getVisibleChildren, which must not hold the node itself.
	public final List getDirectDevices() {
		List linked = getVisibleChildren();
		if (kind != 0 && isVisible() && this instanceof Device) {
			linked.add(0, this);
		}
		return linked;
	}
	
	public final void collectDescendants(List list) {
		if (kind != 0 && isVisible() && this instanceof Device) {
			list.add((Device) this);
		}

		if (children != null) {
			for (GroupItem child : (List<GroupItem>) children) {
				child.collectDescendants(list);
			}
		}

	}


	public final void collectInstances(@SuppressWarnings("rawtypes") Class classType, List list) {		  
		if (hasKind() && classType.isInstance(this)) {
			list.add(this);
		}

		if (children != null) {
			for (GroupItem item : (List<GroupItem>) children) {
				item.collectInstances(classType, list);
			}
		}
	}
	
	@Override
	public final void addChild(Node2 child) {
		if (children == null) {
			children = new ArrayList();
		}
		children.add(child);
	}
	
	@Override
	public final void clearChildren() {
		children = new ArrayList();
	}

	public final GeoPoint getTopLeft() {
		return topLeft;
	}
	
	@Override
	public final boolean hasKind() {
		return kind != 0;
	}

	public Device findParentWithMembership() {
		for (Node2 node = this; node != null && !node.isRoot(); node = node.parent) {
			if (node instanceof Device && ((Device) node).hasMembership()) {
				return (Device) node;
			}
		}

		return null;
	}
	
	@Override
	public void write2(BinarySerializer serializer) {
		super.write2(serializer);
		serializer.writeInt(position.x, 5);
		serializer.writeInt(position.y, 6);
		serializer.writeFloat(topLeft.latitude, 7);
		serializer.writeFloat(topLeft.longitude, 8);
		int v = topLeft.altitude | layoutFlags << 16;
		serializer.writeInt(v, 9);
		serializer.writeInt(flags, 10);
		serializer.writeInt(otherFlags, 11);
		serializer.writeString(label, 12);
		serializer.writeString(subtitle, 13);
		serializer.writeInt(0, 14);
		serializer.writeString(note, 15);
	}
	
	@Override
	public void read(BinarySerializer serializer) {
		super.read(serializer);
		position.x = serializer.readInt(5);
		position.y = serializer.readInt(6);
		topLeft.latitude = serializer.readFloat(7);
		topLeft.longitude = serializer.readFloat(8);
		int v = serializer.readInt(9);
		topLeft.altitude = v & '\uffff';
		layoutFlags = v >>> 16 & '\uffff';
		flags = serializer.readInt(10);
		otherFlags = serializer.readInt(11);
		label = serializer.readString(12);
		subtitle = serializer.readString(13);
		serializer.readInt(14);
		note = serializer.readString(15);
	}

	public final void setTopLeft(GeoPoint vec) {
		topLeft = vec;
	}
	
    public final Point getPosition() {
		return position;
	}

	public final void setPosition(Point value) {
    	position = value;
    }

    public final boolean hasNoPosition() {
    	return position.isInvalid();
    }
    
    public final boolean isInvalid(boolean geo) {
    	if (geo) {
    		return topLeft.latitude == -8.267393E06F;
    	}
    	
    	return position.isInvalid();
    }
	
	public final Point getScreenPoint(boolean forZoom) {
		if (forZoom) {
			GeoPoint geo = topLeft;
			if (geo.latitude == -8.267393E06F) {
				return new Point(826746393, 826746393);
			}
			return new Point((int) (geo.longitude * 500000.0f), (int) (geo.latitude * 1000000.0f));
		}
		
		return position;
	}

	public final void setPositionAt(Point point, boolean geo) {
		if (geo) {
			topLeft = new GeoPoint(point);
		} else {
			position = point;
		}
	}

	public final void offsetBy(Point delta) {
		position.x += delta.x;
		position.y += delta.y;
	}

	public final void offsetTopLeft(Vector2 delta) {
		topLeft.latitude = topLeft.latitude + delta.y;
		topLeft.longitude = topLeft.longitude + delta.x;
		topLeft.altitude = -1000000;
	}
	
	public final float positionDelta() {
		GroupItem parentItem = (GroupItem) parent;
		return GeometryUtil.angleBetween(parentItem.position, position);
	}

	public final float sizeDelta() {
		GroupItem parentItem = (GroupItem) parent;
		GeoPoint from = parentItem.topLeft;
		GeoPoint to = topLeft;
		float angle = GeometryUtil.angleBetween(from, to);
		return angle;
	}
	
	public final void resetAt(boolean geo, boolean screen) {
		if (screen) {
			position.invalidate();
		}

		if (geo && !isLocked()) {
			topLeft.reset();
		}

	}

	public final void invalidateAll() {
		position.invalidate();
		if (!isLocked()) {
			topLeft.reset();
		}

		for (GroupItem item : (List<GroupItem>) children) {
			item.invalidateAll();
		}
	}

	public final boolean isSelected() {
		return hidden;
	}
	
	public final boolean isHighlighted() {
		return hidden;
	}

	public final void setSelected(boolean selected) {
		hidden = selected;
	}

	public final int flagBitsA() {
		return flags & DEFAULT_FLAG_A;
	}
	
	public final boolean isFlagA() {
	    return (flags & DEFAULT_FLAG_A) != 0;
	}
	
	public final void setFlagAByType(int type) {
		if (type == TYPE_UPLINK) {
			flags |= DEFAULT_FLAG_A;
		} else {
			flags &= ~DEFAULT_FLAG_A;
		}
	}

	public final void setFlagAInverse(boolean value) {
		if (value) {
			flags &= ~DEFAULT_FLAG_A;
		} else {
			flags |= DEFAULT_FLAG_A;
		}
	}
	
	public final void setFlagB(boolean value) {
		if (value) {
			flags |= DEFAULT_FLAG_B;
		} else {
			flags &= ~DEFAULT_FLAG_B;
		}
	}

	public final void setFlagC(boolean value) {
		if (value) {
			flags |= DEFAULT_FLAG_C;
		} else {
			flags &= ~DEFAULT_FLAG_C;
		}

	}

	public final boolean isFlagC() {
	    return (flags & DEFAULT_FLAG_C) != 0;
	}	
	
	public final boolean isFlagB() {
		return (flags & DEFAULT_FLAG_B) != 0;
	}  
	
	public final boolean isLocked() {
		return (flags & (DEFAULT_FLAG_C | DEFAULT_FLAG_B)) != 0; 
	}

	public final boolean isMoved() {
		return (flags & DEFAULT_FLAG_D) != 0;
	}

	public boolean isPinned() {
		return isLocked();
	}

	public final void setMoved(boolean value) {
		if (value) {
			flags |= DEFAULT_FLAG_D;
		} else {
			flags &= ~DEFAULT_FLAG_D;
		}
	}
		
	public final boolean isUnlocked() {
		return !isLocked();
	}
	
	public final int getFlags() {
		return flags;
	}
	
	public final void setFlags(int value) {
		flags = value;
	}
	
	public final boolean isSpecial() {
		return (kind & UserRole.LEVEL_ADMIN) != 0;
	}
}
