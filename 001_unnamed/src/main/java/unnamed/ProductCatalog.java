/*
 * Holds a fixed table of product entries and indexes it for lookups by product name and by product
 * id. The constructor runs after the field initializer has filled the table. It then builds three
 * structures from it: a name-to-entry map, an id-to-entry map and a sorted list of distinct names.
 * Instance methods map a name to an id, an id to its display name and an id to its series,
 * returning null or false for unknown keys. The static methods judge an id by its prefix alone and
 * need no catalog instance.
 */
package unnamed;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public final class ProductCatalog {
    /**
     * Each entry's first name is its display name and the rest are aliases; when entries share a
     * name, the later row wins that name, so reordering rows changes lookups.
     */
    private ModelEntry[] platforms = {
        new ModelEntry(this, "AB5-GPS", new String[] { "Airbeam 5 GPS" }, ModelSeries.M5),
        new ModelEntry(this, "R36-GPS", new String[] { "Rocket M365 GPS" }, ModelSeries.M365),
        new ModelEntry(this, "RM3-GPS", new String[] { "Rocket M3 GPS" }, ModelSeries.M3),
        new ModelEntry(this, "R2N-GPS", new String[] { "Rocket M2 GPS" }, ModelSeries.M2),
        new ModelEntry(this, "R5N-GPS", new String[] { "Rocket M5 GPS" }, ModelSeries.M5),
        new ModelEntry(this, "R9N-GPS", new String[] { "Rocket M900 GPS" }, ModelSeries.M900),
        new ModelEntry(this, "R5T-GPS", new String[] { "Rocket M5 Titanium", "Rocket M5 Titanium GPS" }, ModelSeries.M5),
        new ModelEntry(this, "BS5-HP", new String[] { "Bullet5 HP" }, ModelSeries.L40),
        new ModelEntry(this, "pS2-HP", new String[] { "PicoStation2 HP" }, ModelSeries.L20),
        new ModelEntry(this, "LS2", new String[] { "LiteStation2" }, ModelSeries.L20),
        new ModelEntry(this, "PS2", new String[] { "PowerStation2" }, ModelSeries.L20),
        new ModelEntry(this, "PS2-17D", new String[] { "PowerStation2 17D", "PowerStation2" }, ModelSeries.L20),
        new ModelEntry(this, "PS2-18V", new String[] { "PowerStation2 18V", "PowerStation2" }, ModelSeries.L20),
        new ModelEntry(this, "PS2-EXT", new String[] { "PowerStation2 EXT", "PowerStation2" }, ModelSeries.L20),
        new ModelEntry(this, "NS2", new String[] { "NanoStation2" }, ModelSeries.L20),
        new ModelEntry(this, "MS2", new String[] { "MiniStation2" }, ModelSeries.L20),
        new ModelEntry(this, "BS2", new String[] { "Bullet2" }, ModelSeries.L20),
        new ModelEntry(this, "BH2", new String[] { "Bullet2 Hi-Power" }, ModelSeries.L20),
        new ModelEntry(this, "LC2", new String[] { "NanoStation2 L" }, ModelSeries.L20),
        new ModelEntry(this, "LS9", new String[] { "LiteStation9" }, ModelSeries.L20),
        new ModelEntry(this, "pS2", new String[] { "PicoStation2" }, ModelSeries.L20),
        new ModelEntry(this, "AP1", new String[] { "AP-1000" }, ModelSeries.L20),
        new ModelEntry(this, "LS5", new String[] { "LiteStation5" }, ModelSeries.L40),
        new ModelEntry(this, "PS5", new String[] { "PowerStation5" }, ModelSeries.L40),
        new ModelEntry(this, "PS5-22V", new String[] { "PowerStation5 22V", "PowerStation5" }, ModelSeries.L40),
        new ModelEntry(this, "PS5-EXT", new String[] { "PowerStation5 EXT", "PowerStation5" }, ModelSeries.L40),
        new ModelEntry(this, "NS5", new String[] { "NanoStation5" }, ModelSeries.L40),
        new ModelEntry(this, "MS5", new String[] { "WispStation5" }, ModelSeries.L40),
        new ModelEntry(this, "BS5", new String[] { "Bullet5" }, ModelSeries.L40),
        new ModelEntry(this, "LC5", new String[] { "NanoStation5 L" }, ModelSeries.L40),
        new ModelEntry(this, "pS5", new String[] { "PicoStation5" }, ModelSeries.L40),
        new ModelEntry(this, "LNS3", new String[] { "NanoStation3" }, ModelSeries.L20),
        new ModelEntry(this, "N2N", new String[] { "NanoStation M2" }, ModelSeries.M2),
        new ModelEntry(this, "N5N", new String[] { "NanoStation M5" }, ModelSeries.M5),
        new ModelEntry(this, "N6N", new String[] { "NanoStation M6" }, ModelSeries.M6),
        new ModelEntry(this, "R2N", new String[] { "Rocket M2" }, ModelSeries.M2),
        new ModelEntry(this, "R2T", new String[] { "Rocket M2 Titanium" }, ModelSeries.M2),
        new ModelEntry(this, "R5N", new String[] { "Rocket M5" }, ModelSeries.M5),
        new ModelEntry(this, "R6N", new String[] { "Rocket M6" }, ModelSeries.M6),
        new ModelEntry(this, "B2N", new String[] { "Bullet M2" }, ModelSeries.M2),
        new ModelEntry(this, "B2T", new String[] { "Bullet M2 Titanium" }, ModelSeries.M2),
        new ModelEntry(this, "B5N", new String[] { "Bullet M5" }, ModelSeries.M5),
        new ModelEntry(this, "B5T", new String[] { "Bullet M5 Titanium" }, ModelSeries.M5),
        new ModelEntry(this, "AG2", new String[] { "AirGrid M2" }, ModelSeries.M2),
        new ModelEntry(this, "AG2-HP", new String[] { "AirGrid M2 HP" }, ModelSeries.M2),
        new ModelEntry(this, "AG5-HP", new String[] { "AirGrid M5 HP" }, ModelSeries.M5),
        new ModelEntry(this, "AG5", new String[] { "AirGrid M5" }, ModelSeries.M5),
        new ModelEntry(this, "p2N", new String[] { "PicoStation M2" }, ModelSeries.M2),
        new ModelEntry(this, "p5N", new String[] { "PicoStation M5" }, ModelSeries.M5),
        new ModelEntry(this, "LM2", new String[] { "NanoStation Loco M2" }, ModelSeries.M2),
        new ModelEntry(this, "LM5", new String[] { "NanoStation Loco M5" }, ModelSeries.M5),
        new ModelEntry(this, "M25", new String[] { "LiteStation M25" }, ModelSeries.M25),
        new ModelEntry(this, "N5B", new String[] { "NanoBeam M5", "NanoBeamM5" }, ModelSeries.M5),
        new ModelEntry(this, "N5B-16", new String[] { "NanoBeam M5 16", "NanoBeamM5 16" }, ModelSeries.M5),
        new ModelEntry(this, "N5B-19", new String[] { "NanoBeam M5 19", "NanoBeamM5 19" }, ModelSeries.M5),
        new ModelEntry(this, "N5B-300", new String[] { "NanoBeam M5 300", "NanoBeamM5 300" }, ModelSeries.M5),
        new ModelEntry(this, "N5B-400", new String[] { "NanoBeam M5 400", "NanoBeamM5 400" }, ModelSeries.M5),
        new ModelEntry(this, "N5B-Client", new String[] { "NanoBeam M5 Client", "NanoBeamM5 Client" }, ModelSeries.M5),
        new ModelEntry(this, "N2B", new String[] { "NanoBeam M2", "NanoBeamM2" }, ModelSeries.M2),
        new ModelEntry(this, "N2B-13", new String[] { "NanoBeam M2 13" }, ModelSeries.M2),
        new ModelEntry(this, "N2B-400", new String[] { "NanoBeam M2 400", "NanoBeamM2 400" }, ModelSeries.M2),
        new ModelEntry(this, "P2B-400", new String[] { "PowerBeam M2 400", "PowerBeamM2 400", "PowerBeam M2" }, ModelSeries.M2),
        new ModelEntry(this, "P5B-300", new String[] { "PowerBeam M5 300", "PowerBeamM5 300", "PowerBeam M5" }, ModelSeries.M5),
        new ModelEntry(this, "P5B-400", new String[] { "PowerBeam M5 400" }, ModelSeries.M5),
        new ModelEntry(this, "P5B-620", new String[] { "PowerBeam M5 620" }, ModelSeries.M5),
        new ModelEntry(this, "LB5-120", new String[] { "LiteBeam M5 120" }, ModelSeries.M5),
        new ModelEntry(this, "LB5", new String[] { "LiteBeam M5" }, ModelSeries.M5),
        new ModelEntry(this, "PAP", new String[] { "PowerAP N" }, ModelSeries.M2),
        new ModelEntry(this, "LAP-HP", new String[] { "AirRouter HP" }, ModelSeries.M2),
        new ModelEntry(this, "LAP", new String[] { "AirRouter" }, ModelSeries.M2),
        new ModelEntry(this, "AGW", new String[] { "airGateway", "AirGateway" }, ModelSeries.M2),
        new ModelEntry(this, "AGW-LR", new String[] { "airGateway LR", "AirGateway LR", "Air Gateway LR" }, ModelSeries.M2),
        new ModelEntry(this, "AGW-Pro", new String[] { "airGateway Pro", "AGW-Pro" }, ModelSeries.M2),
        new ModelEntry(this, "AGW-Installer", new String[] { "airGateway Installer", "AGW-Installer" }, ModelSeries.M2),
        new ModelEntry(this, "FST", new String[] { "FiberStation" }, ModelSeries.M2),
        new ModelEntry(this, "PB5", new String[] { "PowerBridge M5" }, ModelSeries.M5),
        new ModelEntry(this, "NB5", new String[] { "NanoBridge M5" }, ModelSeries.M5),
        new ModelEntry(this, "NB2", new String[] { "NanoBridge M2" }, ModelSeries.M2),

        new ModelEntry(this, "RM3", new String[] { "Rocket M3" }, ModelSeries.M3),
        new ModelEntry(this, "NS3", new String[] { "NanoStation M3" }, ModelSeries.M3),
        new ModelEntry(this, "PB3", new String[] { "PowerBridge M3" }, ModelSeries.M3),
        new ModelEntry(this, "NB3", new String[] { "NanoBridge M3" }, ModelSeries.M3),

        new ModelEntry(this, "R36", new String[] { "Rocket M365" }, ModelSeries.M365),
        new ModelEntry(this, "N36", new String[] { "NanoStation M365" }, ModelSeries.M365),
        new ModelEntry(this, "P36", new String[] { "PowerBridge M365" }, ModelSeries.M365),
        new ModelEntry(this, "B36", new String[] { "NanoBridge M365" }, ModelSeries.M365),

        new ModelEntry(this, "R9N", new String[] { "Rocket M900" }, ModelSeries.M900),
        new ModelEntry(this, "N9N", new String[] { "NanoStation Loco M900" }, ModelSeries.M900),
        new ModelEntry(this, "N9S", new String[] { "NanoStation M900" }, ModelSeries.M900),
        new ModelEntry(this, "NB9", new String[] { "NanoBridge M900" }, ModelSeries.M900),

        new ModelEntry(this, "PBM10", new String[] { "PowerBridge M10" }, ModelSeries.M10),

        new ModelEntry(this, "SM5", new String[] { "LiteStation M5" }, ModelSeries.M5),
        new ModelEntry(this, "WM5", new String[] { "WispStation M5" }, ModelSeries.M5),

        new ModelEntry(this, "R5AC-PTMP", new String[] { "Rocket 5AC PTMP", "R5AC-PTMP", "R5C" }, ModelSeries.AC5),
        new ModelEntry(this, "R5AC-PTP", new String[] { "Rocket 5AC PTP", "R5AC-PTP", "R5C" }, ModelSeries.AC5),
        new ModelEntry(this, "R5AC-Lite", new String[] { "Rocket 5AC Lite", "R5AC-Lite", "R5C" }, ModelSeries.AC5),
        new ModelEntry(this, "NBE-5AC-16", new String[] { "NanoBeam 5AC 16", "NBE-5AC-16", "N5C" }, ModelSeries.AC5),
        new ModelEntry(this, "NBE-5AC-19", new String[] { "NanoBeam 5AC 19", "NBE-5AC-19", "N5C" }, ModelSeries.AC5),
        new ModelEntry(this, "R5AC-PRISM-M", new String[] { "Rocket 5AC Prism M", "R5AC-PRISM-M", "R5C" }, ModelSeries.AC5),
        new ModelEntry(this, "R5AC-PRISM", new String[] { "Rocket 5AC Prism", "R5AC-PRISM", "R5C" }, ModelSeries.AC5),
        new ModelEntry(this, "PBE-5AC-300", new String[] { "PowerBeam 5AC 300", "PBE-5AC-300", "P5C" }, ModelSeries.AC5),
        new ModelEntry(this, "PBE-5AC-400", new String[] { "PowerBeam 5AC 400", "PBE-5AC-400", "P5C" }, ModelSeries.AC5),
        new ModelEntry(this, "PBE-5AC-500", new String[] { "PowerBeam 5AC 500", "PBE-5AC-500", "P5C" }, ModelSeries.AC5),
        new ModelEntry(this, "PBE-5AC-620", new String[] { "PowerBeam 5AC 620", "PBE-5AC-620", "P5C" }, ModelSeries.AC5),
        new ModelEntry(this, "LBE-5AC-16-120", new String[] { "LiteBeam 5AC 16 120", "LBE-5AC-16-120", "L5C" }, ModelSeries.AC5),
        new ModelEntry(this, "LBE-5AC-23", new String[] { "LiteBeam 5AC 23", "LBE-5AC-23", "L5C" }, ModelSeries.AC5),

        new ModelEntry(this, "AF24", new String[] { "airFiber 24G" }, ModelSeries.AF),
        new ModelEntry(this, "AF24HD", new String[] { "airFiber 24G HD" }, ModelSeries.AF),
        new ModelEntry(this, "AF2X", new String[] { "airFiber 2X" }, ModelSeries.AF),
        new ModelEntry(this, "AF3X", new String[] { "airFiber 3X" }, ModelSeries.AF),
        new ModelEntry(this, "AF5U", new String[] { "airFiber 5U" }, ModelSeries.AF),
        new ModelEntry(this, "AF5", new String[] { "airFiber 5" }, ModelSeries.AF),
        new ModelEntry(this, "AF5X", new String[] { "airFiber 5X" }, ModelSeries.AF),
    };

    /**
     * Exact, case-sensitive map from name to entry, covering alias names as well as display names.
     */
    private Map platformsByName;
    /**
     * Map from id to entry; each id keeps the last entry listed with it.
     */
    public Map platformsById;
    /**
     * Each distinct name appears once, in case-insensitive order once buildIndex has run.
     */
    public List names;

    /**
     * Constructor that generates a mapping from name to product ids.
     */
    private ProductCatalog() {
        // Field initializers, including the platforms table, run before this body, so the index
        // sees every entry.
        buildIndex();
    }

    /**
     * Creates fresh maps and a fresh list on each call and walks platforms in array order, so
     * later entries override earlier ones on a shared key.
     */
    private void buildIndex() {
        platformsByName = new HashMap();
        platformsById = new HashMap();
        names = new ArrayList();

        ModelEntry[] array = platforms;
        for (int i = 0, n = array.length; i < n; i++) {
            ModelEntry entry = array[i];
            for (int j = 0, count = entry.names.length; j < count; j++) {
                String name = entry.names[j];
                // Later entries overwrite shared names: "PowerStation2" is listed by PS2, PS2-17D,
                // PS2-18V and PS2-EXT, so it ends up mapping to PS2-EXT, and "R5C" maps to
                // R5AC-PRISM, the last Rocket 5AC row.
                platformsByName.put(name, entry);
                // contains scans the list, so a shared name such as "PowerStation2" is added only
                // once however many entries list it.
                if (!names.contains(name)) {
                    names.add(name);
                }
            }
            // A repeated id only prints a warning to standard output; the put below still replaces
            // the earlier entry.
            if (platformsById.containsKey(entry.id)) {
                String message = "Warning: duplicate platform " + entry.id
                        + " found while generating product catalog.";
                System.out.println(message);
            }
            platformsById.put(entry.id, entry);
        }
        // Sorting ignores case, so "airFiber 24G" comes before "AirGateway" because f precedes g.
        Collections.sort(names, String.CASE_INSENSITIVE_ORDER);
    }

    /**
     * Maps from the product name to the product id. Returns null if the product name can't be found.
     */
    public final String getIdForName(String name) {
        // The lookup is exact: "airGateway" and "AirGateway" are both registered and give AGW, but
        // "AIRGATEWAY" gives null.
        ModelEntry entry = (ModelEntry) platformsByName.get(name);
        if (entry != null) {
            return entry.id;
        }
        return null;
    }

    public final boolean hasName(String name) {
        // Uses the same map as getIdForName, so aliases such as "NanoBeamM5" count, but an id
        // matches only where it is also listed as a name, e.g. "R5AC-PTP".
        return platformsByName.containsKey(name);
    }

    public final boolean hasId(String id) {
        // Ids must match exactly: a name such as "Rocket M5" gives false while "R5N" gives true.
        return platformsById.containsKey(id);
    }

    /**
     * Returns the first product name registered for the given id, or null if the id is unknown.
     */
    public final String getDisplayName(String id) {
        ModelEntry entry = (ModelEntry) platformsById.get(id);
        if (entry != null) {
            // names[0] is the display name, so PS2-17D gives "PowerStation2 17D" rather than its
            // shared alias "PowerStation2".
            return entry.names[0];
        }
        return null;
    }

    public final boolean hasFamily(String id, ModelSeries series) {
        ModelEntry entry = (ModelEntry) platformsById.get(id);
        // An unknown id gives false for every series, including null.
        if (entry == null) {
            return false;
        }
        // Series are enum constants, so the identity test is exact; e.g. R5T-GPS with
        // ModelSeries.M5 gives true.
        return entry.family == series;
    }

    public final ModelSeries getFamily(String id) {
        // Returns null for an unknown id, where hasFamily gives false instead.
        ModelEntry entry = (ModelEntry) platformsById.get(id);
        if (entry != null) {
            return entry.family;
        }
        return null;
    }

    public static boolean isAirGateway(String padID) {
        // Case-sensitive prefix test on the id that accepts null: "AGW-LR" is true, while "agw"
        // and null are false.
        if (padID != null && padID.startsWith("AGW")) {
            return true;
        }
        return false;
    }

    public static boolean isAirFiber(String padID) {
        // Any id starting with "AF" counts, e.g. "AF24HD" and "AF5X"; null gives false.
        if (padID != null && padID.startsWith("AF")) {
            return true;
        }
        return false;
    }

    // airGateway and airFiber station firmwares pass the firmware check but carry no iperf: no speed test
    public static boolean lacksSpeedTest(String padID) {
        // Only the AGW and FST prefixes are checked, so "AGW-Pro" and "FST" give true while "AF5"
        // gives false.
        return isAirGateway(padID) || isFiberStation(padID);
    }

    public static boolean isFiberStation(String padID) {
        // Matches ids starting with "FST"; the one such id in the table is FST itself.
        if (padID != null && padID.startsWith("FST")) {
            return true;
        }
        return false;
    }

    /**
     * The byte argument is unused; this package-visible constructor delegates to the private one,
     * which builds the index.
     */
    ProductCatalog(byte marker) {
        this();
    }
}
