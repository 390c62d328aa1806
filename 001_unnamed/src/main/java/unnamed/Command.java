/*
 * Carries a partial update for one device and/or one task group and applies it to a DeviceManager.
 * A field left at its sentinel leaves the matching property untouched: -1 for ints, null for
 * strings and lists, false for booleans, -8267393 for the coordinate pairs. A sender therefore
 * sets only what changed. write2 and read handle every field under a fixed numeric tag from 10 to
 * 51 and must stay in step. apply runs the device part when deviceIndex is non-zero and the group
 * part when groupId is non-zero, and it notifies the manager once per changed node.
 */
package unnamed;

import java.util.Iterator;
import java.util.List;

public class Command extends BaseEvent
{
    public String header;
    public String alias;
    public String suffix;
    public String notes;
    public String description;
    /**
     * The float pair is applied only when offsetX differs from this sentinel; offsetY is copied
     * along with it and is never checked on its own.
     */
    public float offsetX = -8267393.0F;
    public float offsetY = -8267393.0F;
    public int groupId;
    /**
     * -1 marks "not set" for this field and every other int field initialised to -1; apply skips
     * any field still holding it, so -1 can never be sent as a real value.
     */
    public int groupOrder = -1;
    public String groupName;
    public int deviceIndex;
    public int sortOrder = -1;
    public String address;
    public int timeout = -1;
    public String label;
    public String title;
    public List entries;
    public List children;
    /**
     * Set only by the four-argument constructor, withName or read; in apply, useDefaultName takes
     * precedence over it.
     */
    private String name;
    public int level = -1;
    /**
     * Reaches the device through setWlanOpMode when it is not -1; inside this class only read
     * assigns it.
     */
    private int priority = -1;
    public int position = -1;
    public boolean useDefaultName;
    public boolean forceWrite;
    private boolean flag;
    /**
     * When set, apply copies it over the group's TaskItem that has the same deviceId.
     */
    private TaskItem linkedItem;
    public boolean stop;
    public boolean clear;
    public boolean successFlag;
    public String extraData;
    public boolean unmanaged;
    public int state = -1;
    public int subscriptionId = -1;
    public int sshPort = -1;
    /**
     * The integer position uses the same sentinel as the float offsets: only positionX is tested,
     * and positionY is written along with it.
     */
    public int positionX = -8267393;
    public int positionY = -8267393;
    public List tagIds;
    public String countryCode;
    public String boardName;
    public String mac;
    public String platform;
    public String model;

    public Command() {}
    
    /**
     * The constructors set only the target ids, plus name and linked item where given, and every
     * other field keeps its sentinel. A fresh command applied as-is changes no device property and
     * only triggers the change notification where the context allows it.
     */
    public Command(int id)
    {
        this.deviceIndex = id;
    }

    public Command(int groupId, TaskItem item)
    {
        this.groupId = groupId;
        this.linkedItem = item;
    }

    public Command(int id, int groupId, TaskItem item)
    {
        this.deviceIndex = id;
        this.groupId = groupId;
        this.linkedItem = item;
    }

    public Command(int id, String name, int groupId, TaskItem item)
    {
        this.deviceIndex = id;
        this.name = name;
        this.groupId = groupId;
        this.linkedItem = item;
    }

    @Override
    public final void apply(DeviceManager context)
    {
        // A device index of 0 means the command has no device part. getNode's result is cast to
        // Device, so a non-zero index must name a Device.
        if (this.deviceIndex != 0)
        {
            Device device = (Device) context.getNode(this.deviceIndex);

            if (this.sortOrder != -1)
            {
                device.displayOrder = this.sortOrder;
            }

            if (this.address != null)
            {
                device.setAddress(this.address);
            }

            if (this.timeout != -1)
            {
                device.setTimeout(this.timeout);
            }

            if (this.label != null)
            {
                device.setLabel(this.label);
            }

            // useDefaultName wins over name: it clears the custom name even when a name was also
            // supplied.
            if (this.useDefaultName)
            {
                device.customName = null;
            }
            else if (this.name != null)
            {
                device.customName = this.name;
            }

            if (this.description != null)
            {
                device.setDescription(this.description);
            }

            if (this.level != -1)
            {
                device.setLevel(this.level);
            }

            if (this.priority != -1)
            {
                device.setWlanOpMode(this.priority);
            }

            if (this.position != -1)
            {
                device.setIndex(this.position);
            }

            if (this.notes != null)
            {
                device.note = this.notes;
            }

            // The list replaces the device's children2, and each MonitoredField gets its tagged
            // value looked up in FieldRegistry by its id. The children step further down indexes
            // into this same list.
            if (this.entries != null)
            {
                device.children2 = this.entries;
                Iterator items = this.entries.iterator();

                while (items.hasNext())
                {
                    MonitoredField entry;

                    (entry = (MonitoredField) items.next()).tagged = FieldRegistry.findField(entry.id);
                }
            }

            if (this.offsetX != -8267393.0F)
            {
                device.getTopLeft().longitude = this.offsetX;
                device.getTopLeft().latitude = this.offsetY;
            }

            if (this.title != null)
            {
                device.setTitle(this.title);
            }

            if (this.header != null)
            {
                device.header = this.header;
            }

            if (this.alias != null)
            {
                device.setInterfaceName(this.alias);
            }

            if (this.suffix != null)
            {
                device.setFirmwareKey(this.suffix);
            }

            if (this.state != -1)
            {
                device.status = this.state;
            }

            // unmanaged clears the device's items; a non-null but empty children list further down
            // does the same.
            if (this.unmanaged)
            {
                device.clearItems();
            }

            if (this.subscriptionId != -1)
            {
                device.setSubscriptionId(this.subscriptionId);
            }

            if (this.sshPort != -1)
            {
                device.setPort(this.sshPort);
            }

            if (this.positionX != -8267393)
            {
                device.getPosition().x = this.positionX;
                device.getPosition().y = this.positionY;
            }

            if (this.tagIds != null)
            {
                device.setTagIds(this.tagIds);
            }

            if (this.countryCode != null)
            {
                device.setCountryCode(this.countryCode);
            }

            if (this.boardName != null) // the key of the board information the server keeps (Server.createSnapshot)
            {
                device.setTempLabel(this.boardName);
            }

            if (this.mac != null)
            {
                device.setMac(this.mac);
            }

            if (this.platform != null)
            {
                device.setPlatform(this.platform);
            }

            if (this.model != null)
            {
                device.setPriority2(this.model);
            }

            if (this.stop)
            {
                device.setPending(false);
            }

            if (this.clear)
            {
                device.connection = null;
            }

            // This runs after the suffix step, so when both are set, extraData is the firmware key
            // that remains.
            if (this.successFlag)
            {
                device.setFirmwareKey(this.extraData);
            }

            // A non-empty list becomes device.entries, and Attribute i is bound to element i of
            // device.children2. children2 must therefore be at least as long; for example, three
            // attributes need children2 indices 0 to 2. The item map is rebuilt and the device
            // refreshed only after all bindings are done.
            if (this.children != null)
            {
                if (this.children.size() == 0)
                {
                    device.clearItems();
                }
                else
                {
                    device.entries = this.children;

                    for (int i = 0; i != this.children.size(); ++i)
                    {
                        Attribute attr = (Attribute) this.children.get(i);
                        attr.bind((MonitoredField) device.children2.get(i), device);
                    }

                    device.buildItemMap();
                    device.refresh();
                }
            }

            // In a ServerApp the device notification is skipped unless forceWrite is set; in any
            // other context it fires once all fields are applied.
            if (!(context instanceof ServerApp) || this.forceWrite)
            {
                context.notifyChanged(device);
            }
        }

        if (this.groupId != 0)
        {
            // A non-zero group id must name a DeviceTask2 node, because the result is cast.
            DeviceTask2 task = (DeviceTask2) context.getNode(this.groupId);

            if (this.groupOrder != -1)
            {
                task.setStatus(this.groupOrder);
            }

            if (this.groupName != null)
            {
                task.setMessage(this.groupName);
            }

            // Only the first TaskItem with a matching deviceId is overwritten via
            // BinarySerializer.copyInto; if none matches, nothing is copied.
            if (this.linkedItem != null)
            {
                Iterator items = task.getDevices().iterator();

                while (items.hasNext())
                {
                    TaskItem item;

                    if ((item = (TaskItem) items.next()).deviceId == this.linkedItem.deviceId)
                    {
                        BinarySerializer.copyInto(this.linkedItem, item);
                        break;
                    }
                }
            }

            if (!(context instanceof ServerApp) || this.forceWrite)
            {
                context.notifyChanged(task);
            }
        }
    }

    /**
     * All work happens in apply, so there is nothing to do here.
     */
    @Override
    public final void finish(DeviceManager context) {}

    @Override
    public final void write2(BinarySerializer interner)
    {
        // Each field has a fixed tag between 10 and 51, and read uses the same tag for the same
        // field. A new field needs a new unused tag in both methods.
        interner.writeInt(this.deviceIndex, 10);
        interner.writeInt(this.sortOrder, 11);
        interner.writeBoolean(this.useDefaultName, 12);
        interner.writeString(this.name, 13);
        interner.writeObject(this.entries, 14);
        interner.writeObject(this.children, 15);
        interner.writeBoolean(this.forceWrite, 16);
        interner.writeInt(this.groupId, 17);
        interner.writeString(this.groupName, 18);
        interner.writeInt(this.groupOrder, 19);
        interner.writeObject(this.linkedItem, 20);
        interner.writeBoolean(this.flag, 21);
        interner.writeString(this.label, 22);
        interner.writeInt(this.timeout, 23);
        interner.writeBoolean(this.stop, 24);
        interner.writeBoolean(this.clear, 25);
        interner.writeString(this.description, 26);
        interner.writeInt(this.level, 27);
        interner.writeString(this.notes, 28);
        interner.writeInt(this.priority, 29);
        interner.writeFloat(this.offsetX, 30);
        interner.writeFloat(this.offsetY, 31);
        interner.writeInt(this.position, 32);
        interner.writeString(this.address, 33);
        interner.writeString(this.title, 34);
        interner.writeString(this.header, 35);
        interner.writeString(this.suffix, 36);
        interner.writeString(this.alias, 37);
        interner.writeBoolean(this.successFlag, 38);
        interner.writeString(this.extraData, 39);
        interner.writeBoolean(this.unmanaged, 40);
        interner.writeInt(this.state, 41);
        interner.writeInt(this.subscriptionId, 42);
        interner.writeInt(this.sshPort, 43);
        interner.writeInt(this.positionX, 44);
        interner.writeInt(this.positionY, 45);
        interner.writeObject(this.tagIds, 46);
        interner.writeString(this.countryCode, 47);
        interner.writeString(this.boardName, 48);
        interner.writeString(this.mac, 49);
        interner.writeString(this.platform, 50);
        interner.writeString(this.model, 51);
    }

    @Override
    public final void read(BinarySerializer interner)
    {
        // Reads each field back under the tag write2 used for it. Lists and the linked item come
        // through readValue and are cast to their field types.
        this.deviceIndex = interner.readInt(10);
        this.sortOrder = interner.readInt(11);
        this.useDefaultName = interner.readBoolean(12);
        this.name = interner.readString(13);
        this.entries = (List) interner.readValue(14, null);
        this.children = (List) interner.readValue(15, null);
        this.forceWrite = interner.readBoolean(16);
        this.groupId = interner.readInt(17);
        this.groupName = interner.readString(18);
        this.groupOrder = interner.readInt(19);
        this.linkedItem = (TaskItem) interner.readValue(20, null);
        this.flag = interner.readBoolean(21);
        this.label = interner.readString(22);
        this.timeout = interner.readInt(23);
        this.stop = interner.readBoolean(24);
        this.clear = interner.readBoolean(25);
        this.description = interner.readString(26);
        this.level = interner.readInt(27);
        this.notes = interner.readString(28);
        this.priority = interner.readInt(29);
        this.offsetX = interner.readFloat(30);
        this.offsetY = interner.readFloat(31);
        this.position = interner.readInt(32);
        this.address = interner.readString(33);
        this.title = interner.readString(34);
        this.header = interner.readString(35);
        this.suffix = interner.readString(36);
        this.alias = interner.readString(37);
        this.successFlag = interner.readBoolean(38);
        this.extraData = interner.readString(39);
        this.unmanaged = interner.readBoolean(40);
        this.state = interner.readInt(41);
        this.subscriptionId = interner.readInt(42);
        this.sshPort = interner.readInt(43);
        this.positionX = interner.readInt(44);
        this.positionY = interner.readInt(45);
        this.tagIds = (List) interner.readValue(46, null);
        this.countryCode = interner.readString(47);
        this.boardName = interner.readString(48);
        this.mac = interner.readString(49);
        this.platform = interner.readString(50);
        this.model = interner.readString(51);
    }

    /**
     * Sets the name and device index together and returns this so the call can be chained, e.g.
     * new Command().withName("edge", 5).
     */
    public final Command withName(String name, int devid)
    {
        this.name = name;
        this.deviceIndex = devid;
        return this;
    }
}
