/*
 * Holds a named group of devices, with lists of added, modified and removed entries, an int type
 * and a variables map, and serializes them through BinarySerializer under field numbers 1 to 7.
 * getObject answers string-keyed lookups for the name, the device count and the total change
 * count. appendPairs sorts a list of LvPair by key and writes the pairs as key=value lines.
 */
package unnamed;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class ConfigGroup2 extends DefaultSettings implements BinarySerializable {
    public String name;
    public List devices = new ArrayList();
    public List added = new ArrayList();
    public List modified = new ArrayList();
    public List removed = new ArrayList();
    public int type;
    public Map variables = new HashMap();

    /**
     * Field numbers here must match those used in read; renumbering one side breaks the round
     * trip.
     */
    @Override
    public final void write2(BinarySerializer serializer) {
        serializer.writeString(this.name, 1);
        serializer.writeObject(this.devices, 2);
        serializer.writeObject(this.added, 3);
        serializer.writeObject(this.modified, 4);
        serializer.writeObject(this.removed, 5);
        serializer.writeInt(this.type, 6);
        serializer.writeObject(this.variables, 7);
    }

    @Override
    public final void read(BinarySerializer serializer) {
        this.name = serializer.readString(1);
        this.devices = (List)serializer.readValue(2, null);
        this.added = (List)serializer.readValue(3, null);
        this.modified = (List)serializer.readValue(4, null);
        this.removed = (List)serializer.readValue(5, null);
        this.type = serializer.readInt(6);
        this.variables = (Map)serializer.readValue(7, null);
    }

    @Override
    public final Object getObject(String key) {
        if(key.equals("name")) {
            return this.name;
        } else if(key.equals("devicesCount")) {
            return Integer.valueOf(this.devices.size());
        } else {
            // changesCount sums the three change lists, e.g. 2 added, 1 modified and 0 removed
            // gives 3; any unknown key yields null.
            return key.equals("changesCount")?Integer.valueOf(this.added.size() + this.modified.size() + this.removed.size()):null;
        }
    }

    /**
     * Sorts the caller's list in place by key before appending, so the caller's own list order
     * changes too.
     */
    public void appendPairs(StringBuilder builder, List list) {
        for (LvPair pair : (List<LvPair>) list) {
            if(pair.key == null) {
                Loggers2.confLog.debug("ooops");
            }
        }

        Collections.sort(list, new PairComparator(this));
        // Output starts with "==", then one key=value line per pair, each ending in a newline;
        // e.g. pairs b=2 and a=1 give "==a=1\nb=2\n".
        builder.append("==");

        for (LvPair pair : (List<LvPair>) list) {
            builder.append(pair.key);
            builder.append('=');
            builder.append(pair.value);
            builder.append('\n');
        }

    }
}
