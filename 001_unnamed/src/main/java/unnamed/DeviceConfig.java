package unnamed;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

/**
 * The settings a configure task edits: the devices' RadioSettings and, built from them, the tree of
 * setting groups whose leaves are AggregateProperty (one per setting, across all the devices).
 * The tree is stored with the task (BinarySerializer id 55).
 */
public class DeviceConfig implements BinarySerializable {

    // RadioSettings of each device (not stored)
    public List radios;

    // ConfigGroup trees, leaves are AggregateProperty
    public List configGroups;

    // new administrator password set in the panel; the task carries it encrypted (not stored)
    public String script;

    public boolean template;

    public DeviceConfig() {
    }

    // builds the property tree for these devices' settings
    public final void setRadios(List radios) {
        this.radios = radios;
        configGroups = new ArrayList();
        if (radios.isEmpty()) {
            return;
        }
        List groups = ((RadioSettings) radios.get(0)).rootGroups;
        for (Iterator it = groups.iterator(); it.hasNext();) {
            configGroups.add(mirror((ConfigGroup) it.next()));
        }
        List all = new ArrayList();
        collect(configGroups, all);
        RadioSettings first = (RadioSettings) radios.get(0);
        for (Iterator it = all.iterator(); it.hasNext();) {
            AggregateProperty property = (AggregateProperty) it.next();
            String[] deps = first.getSetting(property.getKey()).getDependencies();
            if (deps == null) {
                continue;
            }
            for (int i = 0; i < deps.length; i++) {
                AggregateProperty parent = findProperty(deps[i]);
                if (parent != null) {
                    if (parent.children == null) {
                        parent.children = new ArrayList();
                    }
                    parent.children.add(property);
                }
            }
        }
    }

    private ConfigGroup mirror(ConfigGroup group) {
        ConfigGroup copy = new ConfigGroup(group.getTitle());
        for (Iterator it = group.children.iterator(); it.hasNext();) {
            Object child = it.next();
            if (child instanceof ConfigGroup) {
                copy.addChild(mirror((ConfigGroup) child));
            } else {
                copy.addChild(new AggregateProperty(this, (ConfigSetting) child));
            }
        }
        return copy;
    }

    private static void collect(List options, List out) {
        if (options == null) {
            return;
        }
        for (Iterator it = options.iterator(); it.hasNext();) {
            Object o = it.next();
            if (o instanceof ConfigGroup) {
                collect(((ConfigGroup) o).children, out);
            } else if (o instanceof AggregateProperty) {
                out.add(o);
            }
        }
    }

    private List properties() {
        List all = new ArrayList();
        collect(configGroups, all);
        return all;
    }

    public final AggregateProperty findProperty(String key) {
        for (Iterator it = properties().iterator(); it.hasNext();) {
            AggregateProperty property = (AggregateProperty) it.next();
            if (property.getKey().equals(key)) {
                return property;
            }
        }
        return null;
    }

    public final boolean hasRadioList() {
        return radios != null;
    }

    // no setting is present on any device
    public final boolean isEmpty() {
        for (Iterator it = properties().iterator(); it.hasNext();) {
            if (((AggregateProperty) it.next()).isEnabled()) {
                return false;
            }
        }
        return true;
    }

    // reads the values of a group's properties again (after a setting others depend on changed)
    public final void removeGroup(ConfigGroup group) {
        List all = new ArrayList();
        collect(group.children, all);
        for (Iterator it = all.iterator(); it.hasNext();) {
            ((AggregateProperty) it.next()).updateValues();
        }
    }

    // sets the values of a template (key -> value) on the devices
    public final void setMap(Map map) {
        if (map == null || configGroups == null) {
            return;
        }
        for (Iterator it = configGroups.iterator(); it.hasNext();) {
            ((ConfigGroup) it.next()).applyValues(map);
        }
        for (Iterator it = configGroups.iterator(); it.hasNext();) {
            removeGroup((ConfigGroup) it.next());
        }
    }

    // puts the changed values (key -> value) into the map, for a template made from this configuration
    public final void storeMap(Map map) {
        for (Iterator it = properties().iterator(); it.hasNext();) {
            AggregateProperty property = (AggregateProperty) it.next();
            if (property.isChanged() && property.getValueState() == 1) {
                map.put(property.getKey(), property.getValue());
            }
        }
    }

    @Override
    public final void write2(BinarySerializer out) {
        out.writeObject(configGroups, 1);
        out.writeBoolean(template, 2);
    }

    @Override
    public final void read(BinarySerializer in) {
        configGroups = (List) in.readValue(1, null);
        template = in.readBoolean(2);
    }
}
