package unnamed;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.IdentityHashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

/**
 * One setting of a mass configuration, seen across all the devices of a DeviceConfig: the value
 * each device holds (the same everywhere or varying), the choices, whether it changed and the error
 * of the last edit. What the panel shows is stored with the task, so a finished configuration can be
 * shown again without the devices.
 */
public class AggregateProperty extends BaseOption {

    private String title;

    // 0: on no device, 1: the same value on every device, 2: the devices differ
    private int valueState;

    private String value;
    private String displayValue;

    // value -> List of the ids (Integer) of the devices holding it
    private Map valueDevices = new HashMap();

    // LvPair choices, null for a text value
    private List options;

    private boolean toggle;
    private boolean editable;
    private boolean available;
    private boolean changed;
    private boolean required;

    private String error;

    // properties whose settings depend on this one (not stored)
    List children;

    // owner; its radios are the devices' settings (not stored)
    DeviceConfig config;

    // value of each RadioSettings when the configuration was loaded (not stored)
    private Map originalValues;

    public AggregateProperty() {
    }

    AggregateProperty(DeviceConfig config, ConfigSetting setting) {
        this.config = config;
        this.key = setting.key;
        this.title = setting.getTitle();
        updateValues();
    }

    @Override
    public final String getTitle() {
        return title;
    }

    // the setting of the first device (the one a single-device edit shows)
    public final ConfigSetting getSetting() {
        return ((RadioSettings) config.radios.get(0)).getSetting(key);
    }

    // reads the value of every device again
    public final void updateValues() {
        if (config == null || config.radios == null) {
            return;
        }
        boolean first = originalValues == null;
        if (first) {
            originalValues = new IdentityHashMap();
        }
        valueDevices = new HashMap();
        value = null;
        changed = false;
        int visible = 0;
        for (Iterator it = config.radios.iterator(); it.hasNext();) {
            RadioSettings rs = (RadioSettings) it.next();
            ConfigSetting setting = rs.getSetting(key);
            if (setting == null || !setting.isVisible() || setting.isHidden()) {
                continue;
            }
            String v = setting.getValue();
            if (first) {
                originalValues.put(rs, v);
            } else if (!String.valueOf(originalValues.get(rs)).equals(String.valueOf(v))) {
                changed = true;
            }
            List devices = (List) valueDevices.get(v);
            if (devices == null) {
                devices = new ArrayList();
                valueDevices.put(v, devices);
            }
            devices.add(Integer.valueOf(rs.device.id));
            if (visible++ == 0) {
                value = v;
                displayValue = v != null ? setting.formatValue(v) : null;
                List choices = setting.getOptions();
                options = choices != null ? new ArrayList(choices) : null;
                if (options != null && setting.isOrdered()) {
                    Collections.sort(options, setting.getComparator());
                }
                toggle = setting.isToggle();
                // a setting that is not mass-configurable stays editable on a single device
                editable = (setting.isEditable() || config.radios.size() == 1) && !setting.isReadOnly();
                required = setting.isRequired();
            }
        }
        valueState = visible == 0 ? 0 : (valueDevices.size() == 1 ? 1 : 2);
        available = visible == config.radios.size();
    }

    public final int getValueState() {
        return valueState;
    }

    public final String getValue() {
        return value;
    }

    public final String getDisplayValue() {
        return displayValue;
    }

    public final Map getValueDevices() {
        return valueDevices;
    }

    public final String getValueLabel(String v) {
        if (config != null && config.radios != null) {
            ConfigSetting setting = getSetting();
            if (setting != null) {
                return setting.formatValue(v);
            }
        }
        return v;
    }

    public final List getOptions() {
        return options;
    }

    public final boolean isSelectable() {
        return options != null;
    }

    public final boolean isBoolean() {
        return toggle;
    }

    public final boolean isEditable() {
        return editable;
    }

    // present on every device
    public final boolean isAvailable() {
        return available;
    }

    // present on at least one device
    public final boolean isEnabled() {
        return valueState != 0;
    }

    public final boolean isChanged() {
        return changed;
    }

    public final boolean hasError() {
        return error != null;
    }

    public final void setError(String error) {
        this.error = error;
    }

    public final String getError() {
        return error;
    }

    public final List getChildren() {
        return children;
    }

    public final boolean isGroup() {
        return children != null && !children.isEmpty();
    }

    // a typed value is checked again when a setting it depends on changes
    public final boolean needsValidation() {
        return options == null;
    }

    // error of the first device that refuses the value, null when every device takes it
    public final String validate(String text) {
        if (required && RadioConfigHelper.isBlank(text)) {
            return title + " cannot be empty.";
        }
        if (config == null || config.radios == null) {
            return null;
        }
        for (Iterator it = config.radios.iterator(); it.hasNext();) {
            ConfigSetting setting = ((RadioSettings) it.next()).getSetting(key);
            if (setting != null && setting.isVisible()) {
                String err = setting.validate(text);
                if (err != null) {
                    return err;
                }
            }
        }
        return null;
    }

    // whether every device may be given this value (null: the field as a whole)
    public final boolean canMassConfigure(String v) {
        if (config == null || config.radios == null) {
            return false;
        }
        for (Iterator it = config.radios.iterator(); it.hasNext();) {
            ConfigSetting setting = ((RadioSettings) it.next()).getSetting(key);
            if (setting != null && setting.isVisible() && (!setting.isEditable() || (v != null && !setting.isAllowed(v)))) {
                return false;
            }
        }
        return true;
    }

    // sets the value the map holds for this key on every device (a template's values)
    public final void applyValues(Map m) {
        if (config == null || config.radios == null || !m.containsKey(key)) {
            return;
        }
        String v = (String) m.get(key);
        for (Iterator it = config.radios.iterator(); it.hasNext();) {
            ConfigSetting setting = ((RadioSettings) it.next()).getSetting(key);
            if (setting != null && setting.isVisible()) {
                setting.setValue(v);
            }
        }
        updateValues();
    }

    @Override
    public final void write2(BinarySerializer out) {
        out.writeString(key, 1);
        out.writeString(title, 2);
        out.writeInt(valueState, 3);
        out.writeString(value, 4);
        out.writeString(displayValue, 5);
        out.writeObject(valueDevices, 6);
        out.writeObject(options, 7);
        out.writeInt((toggle ? 1 : 0) | (editable ? 2 : 0) | (available ? 4 : 0) | (changed ? 8 : 0) | (required ? 16 : 0), 8);
        out.writeString(error, 9);
    }

    @Override
    public final void read(BinarySerializer in) {
        key = in.readString(1);
        title = in.readString(2);
        valueState = in.readInt(3);
        value = in.readString(4);
        displayValue = in.readString(5);
        valueDevices = (Map) in.readValue(6, null);
        options = (List) in.readValue(7, null);
        int flags = in.readInt(8);
        toggle = (flags & 1) != 0;
        editable = (flags & 2) != 0;
        available = (flags & 4) != 0;
        changed = (flags & 8) != 0;
        required = (flags & 16) != 0;
        error = in.readString(9);
    }
}
