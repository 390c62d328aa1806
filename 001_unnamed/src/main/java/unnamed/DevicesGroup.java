package unnamed;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Set;
import java.util.StringTokenizer;

public class DevicesGroup extends NamedNode {
	public int						sourceType;
	public Condition				filter;
	public boolean					subdivided;
	public int						sortOrder;
	public String					attributeKey;
	public String					attributeParam;
	public DeviceManager			deviceSource;
	private int						bucketBase;
	private int						bucketSize;
	private SubUnit					bucketer;
	private NumberFormats				attribute;
	MetaField						attributeKind;
	private int						childCount;
	private boolean					useMask;
	private long					mask;
	long							maskValue;
	private boolean					useEnumValue;
	public Set						uniqueValues;
	public String					groupKey;
	public List						excludedIds;
	public static final Integer[]	SOURCE_VALUES	= { 0x0, 0x1, 0x2 };
	public static final String[]	SOURCE_LABELS	= { "Filtered by criteria", "All devices", "Add manually" };
	public static final Integer[]	SUBDIVISION_VALUES = { 0x1, 0x2, 0x0 };
	public static final String[]	SUBDIVISION_LABELS = { "After subdivision", "Before subdivision", "Do not group" };
	public static final String[]	BIT_LABELS	= { "2bit (4 devices)", "4bit (16 devices)", "6bit (64 devices)",
			"8bit (256 devices)", "10bit (1024 devices)", "12bit (4096 devices)", "14bit (16384 devices)",
			"16bit (65536 devices)" };
	public static final Object[]	BIT_VALUES	= new Object[] { 0x2, 0x4, 0x6, 0x8, 0xa, 0xc, 0xe, 0x10 };

	public DevicesGroup() {
		this.sourceType = 0x1;
		this.subdivided = false;
		this.attributeKey = "";
		this.attributeParam = "";
		this.uniqueValues = new HashSet();
	}

	public DevicesGroup(String s) {
		this.sourceType = 0x1;
		this.subdivided = false;
		this.attributeKey = "";
		this.attributeParam = "";
		this.uniqueValues = new HashSet();
		this.name = s;
	}

	public final void excludeDevices(List list) {
		Set excl = new HashSet();
		if(this.excludedIds != null) {
			excl.addAll(this.excludedIds);
		}

		for(Iterator iter = list.iterator(); iter.hasNext();) {
			Node2 m = (Node2)iter.next();
			excl.remove(m.id);
		}

		ArrayList aList = new ArrayList();
		aList.addAll(excl);
		this.excludedIds = aList;
	}

	// Adds the devices to a group of devices added by hand (their ids are kept in excludedIds).
	public final void addDevices(List list) {
		Set ids = new HashSet();
		if(this.excludedIds != null) {
			ids.addAll(this.excludedIds);
		}
		for(Iterator iter = list.iterator(); iter.hasNext();) {
			ids.add(Integer.valueOf(((Node2)iter.next()).id));
		}
		this.excludedIds = new ArrayList(ids);
	}

	public final GroupNode findByPath(String path) {
		StringTokenizer tokenizer = new StringTokenizer(path, "/");
		if(!tokenizer.hasMoreTokens()) {
			return null;
		}
		GroupNode dn = this.findChildByName(tokenizer.nextToken());
		while(dn != null && tokenizer.hasMoreTokens()) {
			dn = dn.findChild(tokenizer.nextToken());
		}

		return dn;
	}

	private GroupNode findChildByName(String name) {
		List children = this.children;
		Iterator iter = children.iterator();
		while(iter.hasNext()) {
			GroupNode mr = (GroupNode)iter.next();
			if(mr.getName2().equals(name)) {
				return mr;
			}
		}
		return null;
	}

	public final void rebuild() {
		List res = null;
		switch(this.sourceType) {
		case 1:
			if(this.subdivided && this.attributeKey.equals("apMac")) {
				List allDevices = this.deviceSource.getPendingDevices();
				res = new ArrayList();

				for(Iterator locstr = allDevices.iterator(); locstr.hasNext();) {
					Device mp = (Device)locstr.next();

					Attribute attr;
					if((attr = (Attribute)mp.columnValues.get(this.attributeKey)) == null || !mp.isOnline()) {
						continue;
					}

					res.add(mp);
				}
			} else {
				res = this.deviceSource.getPendingDevices();
			}
			break;
		case 0:
			this.filter.update(this.deviceSource);
			List allDevices = this.deviceSource.getPendingDevices();
			res = new ArrayList();

			for(Iterator locstr = allDevices.iterator(); locstr.hasNext();) {
				Device mp = (Device)locstr.next();

				if(!this.filter.matches(mp)) {
					continue;
				}

				res.add(mp);
			}
			break;

		case 2:
			res = new ArrayList();
			if(this.excludedIds != null) {
				for(Iterator locstr = this.excludedIds.iterator(); locstr.hasNext();) {
					Integer n = (Integer)locstr.next();

					Device mp;
					if((mp = this.deviceSource.getDevice(n.intValue())) == null || mp.kind == 0) {
						continue;
					}

					res.add(mp);
				}
			}
			break;
		}

		this.children.clear();

		Comparator comp;
		if(!this.subdivided) {
			for(Iterator locstr = res.iterator(); locstr.hasNext();) {
				Device mp1 = (Device)locstr.next();
				this.addChild(new DeviceEntry2(mp1, ""));
			}

			this.childCount = res.size();
			return;
		}
		
		int j;
		Object locstr;
		Device sr;

		if(bucketer != null) {
			List filt = null;

			for(int e = 0; e != res.size(); ++e) {
				sr = (Device)res.get(e);
				Attribute attr;
				if((attr = (Attribute)sr.columnValues.get(this.attributeKey)) == null) {
					if(filt == null) {
						filt = new ArrayList();

						for(j = 0; j != e; ++j) {
							filt.add(res.get(j));
						}
					}
				} else {
					if(filt != null) {
						filt.add(sr);
					}

					sr.status2 = attr.getRank();
				}
			}
			if(filt != null) {
				res = filt;
			}

			comp = new DepthComparator((byte)0);
		}
		else if(this.attributeKind == DeviceFieldRegistry.ipField) {
			comp = new IdComparator((byte)0);
		} else if(this.attributeKind == DeviceFieldRegistry.apMacField) {
			for(Iterator iter = res.iterator(); iter.hasNext();) {
				Device device = (Device)iter.next();
				if((locstr = device.getObject(this.attributeKey)) == null) {
					device.lastSeen = 0x0l;
				} else {
					device.lastSeen = ((Long)locstr).longValue();
				}
			}

			comp = new ETimeComparator((byte)0);
		} else {
			for(Iterator iter = res.iterator(); iter.hasNext();) {
				Device device = (Device)iter.next();
				if((locstr = device.getObject(this.attributeKey)) == null) {
					device.payload = "";
				} else {
					device.payload = locstr;
				}
			}

			if(this.attribute.preferValues) {
				comp = new IntValueComparator((byte)0);
			} else {
				comp = new PayloadComparator((byte)0);
			}
		}

		switch(this.sortOrder) {
		case 2:
			Collections.sort(res, new NameFirstComparator(comp, (byte)0));
			this.childCount = this.buildSubgroups(res, 0, res.size(), this, true);
			return;
		case 1:
			Collections.sort(res, new NameTieBreakComparator(comp, (byte)0));
			this.childCount = this.buildBuckets(res, 0, res.size(), this, true);
			return;
		case 0:
			Collections.sort(res, comp);
			this.childCount = this.buildBuckets(res, 0, res.size(), this, false);
			break;
		}
	}

	public final String getName() {
		return this.name + " (" + this.childCount + ")";
	}

	private int buildSubgroups(List res, int idx, int stop, Node2 parent, boolean recurse) {
		int count = 0;
		ApDivFolder prev = null;
		parent.getChildren().clear();

		int i;
		for(i = idx; i != stop; ++i) {
			Device sr = (Device)res.get(i);

			String str;
			if((str = sr.getSsid()) != null && !str.isEmpty()) {
				if(prev != null && prev.essid.equals(str)) {
					prev.endIndex = i + 1;
				} else {
					prev = new ApDivFolder();
					prev.essid = str;
					prev.startIndex = i;
					prev.endIndex = i + 1;
					parent.addChild(prev);
				}

				++count;
			}
		}

		for(Iterator iter = parent.getChildren().iterator(); iter.hasNext();) {
			ApDivFolder node;
			ApDivFolder w = node = (ApDivFolder)iter.next();
			if(recurse) {
				w.childCount = this.buildBuckets(res, w.startIndex, w.endIndex, w, false);
			} else {
				w.fill(res, this.attributeKey, this.bucketer);
				w.childCount = w.getChildren().size();
			}
		}

		return count;
	}

	private int buildBuckets(List res, int idx, int stop, Node2 parent, boolean recurse) {
		int count = 0;
		UnitsDiv prev = null;
		int bucket;
		if(this.bucketer == null) {
			for(int mp = idx; mp != stop; ++mp) {
				Device sr = (Device)res.get(mp);

				Object val;
				if(this.useMask) {
					long k = sr.ipValue & this.mask;
					if(prev != null && prev.numericValue == k) {
						prev.endIndex = mp + 1;
					} else {
						prev = new UnitsDiv();
						prev.numericValue = k;
						prev.startIndex = mp;
						prev.endIndex = mp + 1;
						parent.addChild(prev);
					}
				} else {
					val = sr.payload;
					if(this.useEnumValue) {
						val = Long.valueOf(sr.lastSeen);
					}

					if(prev != null && prev.value.equals(val)) {
						prev.endIndex = mp + 1;
					} else {
						prev = new UnitsDiv();
						prev.value = val;
						prev.startIndex = mp;
						prev.endIndex = mp + 1;
						parent.addChild(prev);
					}
				}

				++count;
			}
		} else {
			for(int mp = idx; mp != stop; ++mp) {
				Device sr = (Device)res.get(mp);
				bucket = sr.status2 == 0 ? 0 : sr.status2 - 1;
				// round down to the start of the bucket containing this rank
				bucket = this.bucketBase + (bucket - this.bucketBase) / this.bucketSize * this.bucketSize;

				if(prev != null && prev.fromVal == bucket) {
					prev.endIndex = mp + 1;
				} else {
					prev = new UnitsDiv();
					prev.table = this.bucketer;
					prev.fromVal = bucket;
					prev.toVal = bucket + this.bucketSize;
					prev.startIndex = mp;
					prev.endIndex = mp + 1;
					parent.addChild(prev);
				}

				++count;
			}
		}

		for(Iterator iter = parent.getChildren().iterator(); iter.hasNext();) {
			UnitsDiv node;
			UnitsDiv v = node = (UnitsDiv)iter.next();
			if(recurse) {
				v.childCount = this.buildSubgroups(res, v.startIndex, v.endIndex, v, false);
			} else {
				v.fill(res, this.attributeKey, this.bucketer);
				v.childCount = v.getChildren().size();
			}
		}

		return count;
	}

	public final void reset() {
		this.attributeKind = null;
		this.bucketer = null;
		this.bucketSize = 0;
		this.bucketBase = 0;
		this.childCount = 0;
		this.groupKey = null;
		this.uniqueValues = new HashSet();
		this.useMask = false;
		this.useEnumValue = false;
		this.getChildren().clear();
		if(!this.subdivided) {
			return;
		}
		StringTokenizer tok = new StringTokenizer(this.attributeKey, "~@");
		String key = tok.nextToken();
		this.attributeKind = DeviceFieldRegistry.fieldByKey(key);
		this.attribute = this.attributeKind.valueType;
		if(this.attributeKind.valueType.subUnits == null) {
			if(this.attributeKind == DeviceFieldRegistry.ipField) {
				this.mask = -0x1l;
				int bitCount = Integer.parseInt(this.attributeParam);
				this.mask <<= bitCount;
				this.maskValue = (1 << bitCount) - 1;
				this.useMask = true;
			} else if(this.attributeKind == DeviceFieldRegistry.apMacField) {
				this.useEnumValue = true;
			}
			return;
		}
		this.bucketer = this.attribute.findSubUnit(this.attributeParam);
		this.bucketSize = this.bucketer.parseValue(this.attributeParam);
		this.bucketBase = this.attribute.offset;
	}

	public final boolean accepts(DeviceManager context) {
		return true;
	}

	public final void write2(BinarySerializer serializer) {
		super.write2(serializer);
		serializer.writeString(this.name, 0xa);
		serializer.writeInt(this.sourceType, 0xb);
		serializer.writeObject(this.filter, 0xc);
		serializer.writeBoolean(this.subdivided, 0xd);
		serializer.writeString(this.attributeKey, 0xe);
		serializer.writeString(this.attributeParam, 0xf);
		serializer.writeInt(this.sortOrder, 0x10);
		serializer.writeObject(this.excludedIds, 0x11);
	}

	public final String getTypeName() {
		return "Devices Group";
	}

	public final void read(BinarySerializer serializer) {
		super.read(serializer);
		this.name = serializer.readString(0xa);
		this.sourceType = serializer.readInt(0xb);
		this.filter = (Condition)serializer.readValue(0xc, null);
		this.subdivided = serializer.readBoolean(0xd);
		this.attributeKey = serializer.readString(0xe);
		this.attributeParam = serializer.readString(0xf);
		this.sortOrder = serializer.readInt(0x10);
		this.excludedIds = (List)serializer.readValue(0x11, null);
	}

	public final boolean isGroupNode() {
		return true;
	}

	public final String getIconPath(String noTip) {
		String st;
		if(Widget.sLayoutEnabled) {
			st = "artwork/ubntnew_icon_folder.png";
		} else {
			st = "artwork/yellow_folder.png";
		}

		return st;
	}
}
