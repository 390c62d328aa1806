package unnamed;

import java.util.ArrayList;
import java.util.List;

public class Rule extends Node2 {
	public int checkMode;
	public boolean enabled;
	public int intervalSeconds;
	public boolean active;
    public Condition trigger;
    public String name;
    public List<Object> deviceIds;


    public static final String[] TRIGGER_NAMES = {"All Alerts are Checked", "Device Status Changes", "Time Elapses"};

    public static final Object[] TRIGGER_VALUES = {0, 1, 2};

    public int triggerType;

    public Rule() {
        this.trigger = null;
        this.enabled = true;
        this.checkMode = 1;
        this.intervalSeconds = 1800;
        this.active = true;
        this.deviceIds = new ArrayList();
    }

    @Override
    public final String getTypeName() {
        return "Rule";
    }

    @Override
    public final String getName() {
        return this.name;
    }

    @Override
    public final boolean isSelectable() {
        return true;
    }

    @Override
    public final boolean accepts(DeviceManager c) {
        return true;
    }

    @Override
    public final String getIconPath(String status) {
        return (Widget.sLayoutEnabled ? "artwork/ubntnew_rule.png" : "artwork/rule.png");
    }

    @Override
    public final Object getObject(String key) {
        return key.equals("details") ? "Active: " + (this.active ? "Yes" : "No") : super.getObject(key);
    }

    @Override
    public final String getString(String key) {
        return key.equals("active") ? (this.active ? "Yes" : "No") : super.getString(key);
    }

    public final void evaluate(DeviceManager context) {
        this.trigger.update(context);
    }

    @Override
    public final void write2(BinarySerializer bs) {
        super.write2(bs);
        bs.writeString(this.name, 20);
        bs.writeObject(this.trigger, 21);
        bs.writeBoolean(this.enabled, 22);
        bs.writeInt(this.checkMode, 23);
        bs.writeBoolean(this.active, 24);
        bs.writeObject(this.deviceIds, 25);
        bs.writeInt(this.triggerType, 26);
        bs.writeInt(this.intervalSeconds, 27);
    }

    @Override
    public final void read(BinarySerializer bs) {
        super.read(bs);
        this.name = bs.readString(20);
        this.trigger = (Condition) bs.readValue(21, null);
        this.enabled = bs.readBoolean(22);
        this.checkMode = bs.readInt(23);
        this.active = bs.readBoolean(24);
        this.deviceIds = (List) bs.readValue(25, null);
        this.triggerType = bs.readInt(26);
        this.intervalSeconds = bs.readInt(27);
    }
}
