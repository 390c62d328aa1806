/*
 * Defines device report fields as static MetaField objects, each tied to a NumberFormats unit
 * table, plus aliases, field groups and choice tables for refresh intervals, sample labels and
 * country codes. Many fields share one format object, so a setting made on a format reaches every
 * field built with it. initialize() must run before findField or fieldByKey: it finishes the
 * formats, gives fields codecs, flags and parsers, and files allFields and deviceListFields into a
 * code map and a key map. The key-list methods read the arrays directly and cache each list, while
 * parseLanSpeed and usesLanCounters inspect a report map.
 */
package unnamed;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class DeviceFieldRegistry
{
    public static final Object[] initialize = {
            0,
            1
    };

    public static final String[] deviceTypes = {
            "Contoso Device",
            "Other"
    };

    /**
     * 60 * 60 * 24 * 15 = 1,296,000, which is fifteen days when counted in seconds; being public
     * and not final, it can be reassigned by other code at run time.
     */
    public static long deviceTimeout = 60 * 60 * 24 * 15;

    public static final String[] interfaceNames = {
            "ath0",
            "eth0",
            "br0"
    };

    /**
     * Entries come in groups of three: two numbers and a unit label, the last group opening with
     * NumberFormats.UNSET. Here 1024 * 1024 = 1,048,576 opens the Kbps group and is also the
     * second number of the Mbps group. initialize() gives this object scale 1024 and sample value
     * 51200, which is why kbpsUnits, built from the same numbers, is a separate object.
     */
    public static final NumberFormats throughputUnits = new NumberFormats(
            new Object[] {
                    Integer.valueOf(1024 * 1024),
                    Integer.valueOf(1024),
                    "Kbps",
                    Long.valueOf(NumberFormats.UNSET),
                    Integer.valueOf(1024 * 1024),
                    "Mbps"
            }
    );

    /**
     * Same groups as throughputUnits but its own object: initialize() sets only its sample value,
     * 65000, and no scale, so the TX/RX rate and capacity fields that use it are untouched by
     * throughputUnits.scale.
     */
    private static NumberFormats kbpsUnits = new NumberFormats(
            new Object[] {
                    Integer.valueOf(1024 * 1024),
                    Integer.valueOf(1024),
                    "Kbps",
                    Long.valueOf(NumberFormats.UNSET),
                    Integer.valueOf(1024 * 1024),
                    "Mbps"
            }
    );

    /**
     * Four groups from Kb to TB. The L on the first factor makes each product be computed in long:
     * 1024 * 1024 * 1024 * 1024 is 2^40 = 1,099,511,627,776, which in int arithmetic would wrap to
     * 0.
     */
    private static NumberFormats byteUnits = new NumberFormats(
            new Object[] {
                    Integer.valueOf(1024 * 1024),
                    Integer.valueOf(1024),
                    "Kb",
                    Long.valueOf(1024L * 1024 * 1024),
                    Integer.valueOf(1024 * 1024),
                    "MB",
                    Long.valueOf(1024L * 1024 * 1024 * 1024),
                    Long.valueOf(1024L * 1024 * 1024),
                    "GB",
                    Long.valueOf(NumberFormats.UNSET),
                    Long.valueOf(1024L * 1024 * 1024 * 1024),
                    "TB"
            }
    );

    /**
     * Single group with factor 1; deviceAddedTimeField is its only user, while the other time
     * fields use timeUnits.
     */
    private static NumberFormats secondsUnits = new NumberFormats(
            new Object[] {
                    Long.valueOf(NumberFormats.UNSET),
                    Integer.valueOf(1),
                    "seconds"
            }
    );

    /**
     * Same numbers as countUnits but a separate object, so the altName and sample value
     * initialize() gives countUnits do not reach ackTimeoutField, its only user.
     */
    private static NumberFormats blankUnits = new NumberFormats(
            new Object[] {
                    Long.valueOf(NumberFormats.UNSET),
                    Integer.valueOf(1),
                    ""
            }
    );

    /**
     * Shared by the frequency field, both af frequency fields and both channel-width fields, so
     * the sample value 2412 set in initialize() applies to all five.
     */
    private static NumberFormats mhzUnits = new NumberFormats(
            new Object[] {
                    Long.valueOf(NumberFormats.UNSET),
                    Integer.valueOf(1),
                    "MHz"
            }
    );

    /**
     * Shared by ccq, amq, amc and memUsage; initialize() changes nothing on it.
     */
    private static NumberFormats percentUnits = new NumberFormats(
            new Object[] {
                    Long.valueOf(NumberFormats.UNSET),
                    Integer.valueOf(1),
                    "%"
            }
    );

    /**
     * Unlike the other single-group tables its factor is 100, not 1; loadAvgField is its only
     * user, and initialize() sets altName "CPU" on it.
     */
    private static NumberFormats cpuUnits = new NumberFormats(
            new Object[] {
                    Long.valueOf(NumberFormats.UNSET),
                    Integer.valueOf(100),
                    ""
            }
    );

    /**
     * Used by signalField, noiseFloorField and REMOTE_SIGNAL; initialize() gives it a minimum
     * flag, offset -120, maxIndex 1, sample value -65 and inversion, and clears enabled.
     */
    private static NumberFormats dbmUnits = new NumberFormats(
            new Object[] {
                    Long.valueOf(NumberFormats.UNSET),
                    Integer.valueOf(1),
                    "dBm"
            }
    );

    /**
     * Built from the same numbers as dbmUnits yet kept apart: initialize() never touches it, so
     * afTxPowerField shows dBm without the offset, inversion and other settings of dbmUnits.
     */
    private static NumberFormats txPowerUnits = new NumberFormats(
            new Object[] {
                    Long.valueOf(NumberFormats.UNSET),
                    Integer.valueOf(1),
                    "dBm"
            }
    );

    /**
     * Only numClientsField uses it; initialize() sets the sample value 42 and altName "client." on
     * it.
     */
    private static NumberFormats countUnits = new NumberFormats(
            new Object[] {
                    Long.valueOf(NumberFormats.UNSET),
                    Integer.valueOf(1),
                    ""
            }
    );

    /**
     * Factor 1000 with label km; distanceField is its only user.
     */
    private static NumberFormats kmUnits = new NumberFormats(
            new Object[] {
                    Long.valueOf(NumberFormats.UNSET),
                    Integer.valueOf(1000),
                    "km"
            }
    );

    /**
     * Two groups: ms with factor 1000, and s with factor 1000 * 1000 = 1,000,000, the same number
     * that opens the ms group. initialize() marks the ms group fractional; the ping, idle and TX
     * latency fields all share this object.
     */
    private static NumberFormats msUnits = new NumberFormats(
            new Object[] {
                    Integer.valueOf(1000 * 1000),
                    Integer.valueOf(1000),
                    "ms",
                    Long.valueOf(NumberFormats.UNSET),
                    Integer.valueOf(1000 * 1000),
                    "s"
            }
    );

    /**
     * This and the other formats built with no arguments start empty; initialize() fills most of
     * them with labels, values or keys, and any it skips keep the NumberFormats defaults.
     */
    private static NumberFormats statusFormat = new NumberFormats();

    private static NumberFormats ifStatusFormat = new NumberFormats();

    private static NumberFormats wlanModeFormat = new NumberFormats();

    private static NumberFormats opModeFormat = new NumberFormats();

    private static NumberFormats netModeFormat = new NumberFormats();

    private static NumberFormats natFormat = new NumberFormats();

    private static NumberFormats lanSpeedFormat = new NumberFormats();

    private static NumberFormats linkStateFormat = new NumberFormats();

    /**
     * KB group with factor 1, then MB with factor 1024; used by freeMemoryField and memTotalField,
     * with sample value 24576 set in initialize().
     */
    private static NumberFormats memoryUnits = new NumberFormats(
            new Object[] {
                    Integer.valueOf(1024),
                    Integer.valueOf(1),
                    "KB",
                    Long.valueOf(NumberFormats.UNSET),
                    Integer.valueOf(1024),
                    "MB"
            }
    );

    /**
     * Three groups, sec, min and hrs, with factors 1, 60 and 60 * 60 = 3600; shared by the uptime,
     * connection time and last-contact fields, with sample value 13500 set in initialize().
     */
    private static NumberFormats timeUnits = new NumberFormats(
            new Object[] {
                    Integer.valueOf(60),
                    Integer.valueOf(1),
                    "sec",
                    Integer.valueOf(60),
                    Integer.valueOf(60),
                    "min",
                    Long.valueOf(NumberFormats.UNSET),
                    Integer.valueOf(60 * 60),
                    "hrs"
            }
    );

    private static NumberFormats alertCountFormat = new NumberFormats();

    private static NumberFormats duplexFormat = new NumberFormats();

    private static NumberFormats modRateFormat = new NumberFormats();

    static
    {
        new NumberFormats();
    }

    /**
     * Shared by every plain text field, including hostname, description, mac and both firmware
     * fields; initialize() only sets preferValues false on it.
     */
    private static NumberFormats textFormat = new NumberFormats();

    /**
     * A RawValueType, so text given to it is turned into a long through IpConverter.addressToLong;
     * ipField and remoteIpField share it.
     */
    private static NumberFormats ipFormat = new RawValueType();

    /**
     * Used by apMacField and remoteMacField only; macField is built with textFormat instead.
     */
    private static NumberFormats macFormat = new MacAddressParser();

    /**
     * Left empty here; initialize() fills its keys and labels from the product catalog.
     */
    private static NumberFormats productFormat = new NumberFormats();

    private static NumberFormats uplinkTypeFormat = new NumberFormats();

    private static NumberFormats membershipFormat = new NumberFormats();

    /**
     * Code 1 and listed in deviceListFields, not allFields, so initialize() gives it a parser but
     * no codec and does not mark it for averaging; findField(1) returns it.
     */
    public static final MetaField wlanOpModeField = new MetaField(
            1,
            1,
            "wlanOpMode",
            "Wireless Mode",
            wlanModeFormat);

    /**
     * The leading numbers of the allFields entries, from 3 to 61 with gaps, are all distinct;
     * initialize() files these fields by that code, so a new entry there needs a number not used
     * here.
     */
    public static final MetaField signalField = new MetaField(
            3,
            1,
            "signal",
            "Signal Strength",
            dbmUnits);

    public static final MetaField ccqField = new MetaField(
            5,
            1,
            "ccq",
            "CCQ",
            percentUnits);

    public static final MetaField uptimeField = new MetaField(
            6,
            4,
            "uptime",
            "Uptime",
            timeUnits);

    public static final MetaField wlanUpTimeField = new MetaField(
            16,
            4,
            "wlanUpTime",
            "Connection Time",
            timeUnits);

    public static final MetaField loadAvgField = new MetaField(
            7,
            1,
            "loadAvg",
            "CPU Load",
            cpuUnits);

    public static final MetaField freeMemoryField = new MetaField(
            9,
            4,
            "memFree",
            "Free Memory",
            memoryUnits);

    public static final MetaField txRateField = new MetaField(
            10,
            4,
            "txRate",
            "TX Rate",
            kbpsUnits);

    public static final MetaField rxRateField = new MetaField(
            11,
            4,
            "rxRate",
            "RX Rate",
            kbpsUnits);

    public static final MetaField rxThroughputField = new MetaField(
            12,
            4,
            "rxTroughput",
            "RX Throughput",
            throughputUnits);

    public static final MetaField txThroughputField = new MetaField(
            13,
            4,
            "txTroughput",
            "TX Throughput",
            throughputUnits);

    public static final MetaField numClientsField = new MetaField(
            17,
            2,
            "numClients",
            "Number of Clients",
            countUnits);

    static
    {
        new MetaField(
                19,
                64 / 2,
                "devConfigHash",
                "Device Conf. Hash",
                textFormat);
    }

    public static final MetaField pingLatencyField = new MetaField(
            22,
            4,
            "pingLatency",
            "Ping Latency",
            msUnits);

    /**
     * Not listed in any array, so initialize() neither files it in the lookup maps nor gives it a
     * codec or parser.
     */
    public static final MetaField idleLatencyField = new MetaField(
            23,
            2,
            "idleLatency",
            "Idle Latency",
            msUnits);

    public static final MetaField wlanLatencyField = new MetaField(
            24,
            4,
            "wlanLatency",
            "TX Latency",
            msUnits);

    public static final MetaField amqField = new MetaField(
            25,
            1,
            "amq",
            "airMAX Quality",
            percentUnits);

    public static final MetaField amcField = new MetaField(
            33,
            1,
            "amc",
            "airMAX Capacity",
            percentUnits);

    public static final MetaField rxBytesTotalField = new MetaField(
            34,
            4,
            "rxBytesTotal",
            "RX Total",
            byteUnits);

    public static final MetaField txBytesTotalField = new MetaField(
            35,
            4,
            "txBytesTotal",
            "TX Total",
            byteUnits);

    public static final MetaField frequencyField = new MetaField(
            36,
            2,
            "freq",
            "Frequency",
            mhzUnits);

    public static final MetaField noiseFloorField = new MetaField(
            37,
            1,
            "noise",
            "Noise Floor",
            dbmUnits);

    public static final MetaField ifStatusField = new MetaField(
            38,
            1,
            "ifStatus",
            "Interface Status",
            ifStatusFormat);

    public static final MetaField distanceField = new MetaField(
            39,
            4,
            "distance",
            "Distance",
            kmUnits);

    public static final MetaField ackTimeoutField = new MetaField(
            40,
            4,
            "ackTimeout",
            "ACK",
            blankUnits);

    public static final MetaField lanSpeedField = new MetaField(
            41,
            1,
            "lanSpeed",
            "LAN Speed",
            lanSpeedFormat);

    /**
     * Both MAC fields use macFormat and each gets its own LargeLongAttribute codec in
     * initialize().
     */
    public static final MetaField apMacField = new MetaField(
            48,
            8,
            "apMac",
            "AP MAC",
            macFormat);

    public static final MetaField remoteMacField = new MetaField(
            49,
            8,
            "remoteMac",
            "Remote MAC",
            macFormat);

    public static final MetaField remoteIpField = new MetaField(
            50,
            2,
            "remoteIp",
            "Remote IP",
            ipFormat);

    public static final MetaField afTxFreqField = new MetaField(
            51,
            2,
            "afTxfreq",
            "TX Frequency",
            mhzUnits);

    public static final MetaField afRxFreqField = new MetaField(
            52,
            2,
            "afRxfreq",
            "RX Frequency",
            mhzUnits);

    public static final MetaField afLinkStateField = new MetaField(
            53,
            1,
            "afLinkState",
            "Link State",
            linkStateFormat);

    public static final MetaField afDuplexField = new MetaField(
            54,
            1,
            "afDuplex",
            "Duplex",
            duplexFormat);

    public static final MetaField afTxModRateField = new MetaField(
            55,
            1,
            "afTxmodrate",
            "TX Modulation Rate",
            modRateFormat);

    public static final MetaField afTxPowerField = new MetaField(
            56,
            1,
            "afTxpower",
            "TX Power",
            txPowerUnits);

    public static final MetaField afTxChanBwField = new MetaField(
            57,
            2,
            "afTxchanbw",
            "TX Channel Width",
            mhzUnits);

    public static final MetaField afRxChanBwField = new MetaField(
            58,
            2,
            "afRxchanbw",
            "RX Channel Width",
            mhzUnits);

    public static final MetaField afRxCapacityField = new MetaField(
            59,
            4,
            "afRxcapacity",
            "Capacity RX",
            kbpsUnits);

    public static final MetaField afTxCapacityField = new MetaField(
            60,
            4,
            "afTxcapacity",
            "Capacity TX",
            kbpsUnits);

    public static final MetaField afOpModeField = new MetaField(
            61,
            1,
            "afOpmode",
            "Operating Mode",
            opModeFormat);

    /**
     * Every field from here down to fwVersionField has code -1; as initialize() files
     * deviceListFields by code in order, each overwrites the last, so findField(-1) ends on
     * deviceAddedTimeField and the others are reached only through fieldByKey.
     */
    private static MetaField memTotalField = new MetaField(
            -1,
            4,
            "memTotal",
            "Total Memory",
            memoryUnits);

    /**
     * Flagged graphable in initialize(), yet findField(-1) returns another field, so code reaches
     * it only through fieldByKey("memUsage").
     */
    public static final MetaField memUsageField = new MetaField(
            -1,
            1,
            "memUsage",
            "Memory Usage",
            percentUnits);

    public static final MetaField ipField = new MetaField(
            -1,
            2,
            "ip",
            "IP",
            ipFormat);

    public static final MetaField macField = new MetaField(
            -1,
            2,
            "mac",
            "MAC",
            textFormat);

    public static final MetaField productField = new MetaField(
            -1,
            2,
            "product",
            "Product",
            productFormat);

    public static final MetaField statusField = new MetaField(
            -1,
            2,
            "status",
            "Status",
            statusFormat);

    public static final MetaField operationField = new MetaField(
            -1,
            2,
            "operation",
            "Current Operation",
            textFormat);

    public static final MetaField hostnameField = new MetaField(
            -1,
            2,
            "hostname",
            "Device Name",
            textFormat);

    public static final MetaField membershipTypeField = new MetaField(
            -1,
            2,
            "membershipType",
            "Membership Type",
            membershipFormat);

    private static MetaField upstreamIfaceField = new MetaField(
            -1,
            2,
            "upstreamIface",
            "Upstream Interface",
            textFormat);

    private static MetaField uplinkTypeField = new MetaField(
            -1,
            2,
            "uplinkType",
            "Uplink Type",
            uplinkTypeFormat);

    public static final MetaField descriptionField = new MetaField(
            -1,
            2,
            "description",
            "Description",
            textFormat);

    private static MetaField addedByField = new MetaField(
            -1,
            2,
            "addedBy",
            "Added By",
            textFormat);

    public static final MetaField essidField = new MetaField(
            -1,
            2,
            "essid",
            "SSID",
            textFormat);

    public static final MetaField deviceTagField = new MetaField(
            -1,
            2,
            "deviceTag",
            "Device",
            textFormat);

    public static final MetaField numNewAlertsField = new MetaField(
            -1,
            4,
            "numNewAlerts",
            "Alerts",
            alertCountFormat);

    public static final MetaField lastContactField = new MetaField(
            -1,
            4,
            "lastContactTime",
            "Last Contact",
            timeUnits);

    public static final MetaField netModeField = new MetaField(
            -1,
            1,
            "netMode",
            "Network Mode",
            netModeFormat);

    public static final MetaField deviceAddedTimeField = new MetaField(
            -1,
            4,
            "deviceAddedTime",
            "Device Added Time",
            secondsUnits);

    private static MetaField natField = new MetaField(
            -1,
            1,
            "nat",
            "NAT",
            natFormat);

    /**
     * 50 / 1 is 50 and, for fwVersionField below, 50 * 2 / 1 is 100; both fields share textFormat
     * and appear in deviceListFields.
     */
    private static MetaField firmwareField = new MetaField(
            -1,
            (50 / 1),
            "firmware",
            "Firmware",
            textFormat);

    public static final MetaField fwVersionField = new MetaField(
            -1,
            (50 * 2 / 1),
            "fwVersion",
            "Firmware Version",
            textFormat);

    // the names the server's default views and the client's tables use for these fields
    public static final MetaField SIGNAL = signalField;
    public static final MetaField AMQ = amqField;
    public static final MetaField AMC = amcField;
    /**
     * Same object as AMC, so a flag or codec set through one name is seen through the other.
     */
    public static final MetaField CAPACITY = amcField;
    public static final MetaField CCQ = ccqField;
    public static final MetaField CLIENTS = numClientsField;
    public static final MetaField CPU_LOAD = loadAvgField;
    public static final MetaField FREE_MEMORY = freeMemoryField;
    public static final MetaField RX_RATE = rxRateField;
    public static final MetaField TX_RATE = txRateField;
    public static final MetaField WLAN_RX = rxThroughputField;
    public static final MetaField WLAN_TX = txThroughputField;
    public static final MetaField RX_BYTES = rxBytesTotalField;
    public static final MetaField TX_BYTES = txBytesTotalField;
    public static final MetaField NAME = hostnameField;
    public static final MetaField IP_ADDRESS = ipField;
    public static final MetaField FIRMWARE = fwVersionField;
    public static final MetaField SSID = essidField;
    public static final MetaField PRODUCT = productField;
    public static final MetaField STATUS = statusField;
    public static final MetaField UPTIME = uptimeField;
    public static final MetaField LAST_SEEN = lastContactField;
    public static final MetaField TOPOLOGY = deviceTagField;
    public static final MetaField REMOTE_MAC = remoteMacField;
    // the device at the other end of the link: the views show them, no report carries them
    public static final MetaField REMOTE_SIGNAL = new MetaField(-1, 1, "remoteSignal", "Remote Signal", dbmUnits);
    /**
     * Like REMOTE_SIGNAL above, this field is in no array, so initialize() never files it and
     * neither findField nor fieldByKey returns it; REMOTE_SIGNAL does take the dbmUnits settings.
     */
    public static final MetaField REMOTE_NAME = new MetaField(-1, 2, "remoteName", "Remote Device", textFormat);
    // the fields of a new detail row and of its second part
    public static final MetaField defaultField = signalField;
    /**
     * Aliases, not copies: defaultField is signalField and secondaryField is ccqField, so the
     * codecs, parsers and flags initialize() sets on those fields come through them.
     */
    public static final MetaField secondaryField = ccqField;
    /**
     * Sixteen fields, each also in allFields, so each gets a code entry and averaging support from
     * initialize(); initialize() does not read this array itself.
     */
    public static final MetaField[] summaryFields =
        {
                signalField,
                noiseFloorField,
                rxThroughputField,
                txThroughputField,
                txRateField,
                rxRateField,
                ccqField,
                amqField,
                amcField,
                numClientsField,
                freeMemoryField,
                loadAvgField,
                wlanLatencyField,
                pingLatencyField,
                afRxCapacityField,
                afTxCapacityField
        };

    /**
     * Its 37 entries are walked with the literal bound 37 in initialize(), fieldKeys() and
     * wirelessFieldKeys(); adding an entry without raising those bounds leaves it unregistered,
     * and removing one throws ArrayIndexOutOfBoundsException. The order here is the order keys
     * appear in those lists.
     */
    public static final MetaField[] allFields =
        {
                signalField,
                noiseFloorField,
                rxThroughputField,
                txThroughputField,
                txBytesTotalField,
                rxBytesTotalField,
                txRateField,
                rxRateField,
                ccqField,
                amqField,
                amcField,
                numClientsField,
                freeMemoryField,
                loadAvgField,
                uptimeField,
                wlanUpTimeField,
                wlanLatencyField,
                pingLatencyField,
                frequencyField,
                ifStatusField,
                distanceField,
                ackTimeoutField,
                lanSpeedField,
                apMacField,
                remoteMacField,
                remoteIpField,
                afTxFreqField,
                afRxFreqField,
                afLinkStateField,
                afDuplexField,
                afTxModRateField,
                afTxPowerField,
                afTxChanBwField,
                afRxChanBwField,
                afRxCapacityField,
                afTxCapacityField,
                afOpModeField
        };

    /**
     * Walked with the literal bound 23 in initialize() and fieldKeys(), so its length and those
     * bounds must change together; its keys come before the allFields keys in fieldKeys().
     */
    public static final MetaField[] deviceListFields =
        {
                deviceTagField,
                hostnameField,
                essidField,
                ipField,
                macField,
                wlanOpModeField,
                netModeField,
                natField,
                productField,
                statusField,
                operationField,
                numNewAlertsField,
                firmwareField,
                fwVersionField,
                membershipTypeField,
                memTotalField,
                uplinkTypeField,
                upstreamIfaceField,
                descriptionField,
                addedByField,
                lastContactField,
                memUsageField,
                deviceAddedTimeField
        };

    /**
     * Null until initialize() runs; being non-null is also what makes later initialize() calls
     * return at once. Keys are Integer codes.
     */
    private static Map fieldsByCode = null;

    /**
     * Maps each field key string to its field; also null until initialize(), so fieldByKey throws
     * NullPointerException if called earlier.
     */
    private static Map fieldsByKey = null;

    static
    {
        int[] sampleIntervalSeconds = new int[] {
                5,
                5 * 60,
                30 * 60
        };
    }

    /**
     * sampleIntervalLabelList() copies exactly three entries, so this array needs at least three.
     */
    public static final String[] sampleIntervalLabels = {
            "current",
            "5min",
            "30min"
    };

    /**
     * Matched by index with refreshIntervalLabels, eleven entries each: index 7 holds 5 * 60 = 300
     * and pairs with "5 minutes". The ints are boxed into Integer objects in this Object array.
     */
    public static final Object[] refreshIntervalSeconds = {
            1,
            2,
            5,
            10,
            15,
            30,
            60,
            5 * 60,
            10 * 60,
            30 * 60,
            60 * 60
    };

    public static final String[] refreshIntervalLabels = {
            "1 second",
            "2 seconds",
            "5 seconds",
            "10 seconds",
            "15 seconds",
            "30 seconds",
            "1 minute",
            "5 minutes",
            "10 minutes",
            "30 minutes",
            "1 hour"
    };

    /**
     * This list and the next three, plus sampleIntervalChoices, are built on the first call of
     * their method and then returned as the same mutable object, so a caller's changes persist for
     * later callers.
     */
    private static List fieldKeyList;

    private static List deviceFieldKeyChoices;

    private static List fieldKeyChoices;

    private static List wirelessFieldKeyChoices;

    private static List sampleIntervalChoices;

    /**
     * Flat pairs: each even index holds a numeric code as a string and the next odd index its
     * name, so pair i sits at indices 2i and 2i+1. Pairs are not ordered by code, so finding a
     * code means scanning every even index.
     */
    public static final String[] countryCodeNames = {
            "8",
            "Albania",
            "12",
            "Algeria",
            "32",
            "Argentina",
            "51",
            "Armenia",
            "533",
            "Aruba",
            "36",
            "Australia",
            "40",
            "Austria",
            "31",
            "Azerbaijan",
            "48",
            "Bahrain",
            "50",
            "Bangladesh",
            "52",
            "Barbados",
            "112",
            "Belarus",
            "56",
            "Belgium",
            "84",
            "Belize",
            "68",
            "Bolivia",
            "70",
            "Bosnia and Herzegovina",
            "76",
            "Brazil",
            "96",
            "Brunei Darussalam",
            "100",
            "Bulgaria",
            "116",
            "Cambodia",
            "124",
            "Canada",
            "152",
            "Chile",
            "156",
            "China",
            "170",
            "Colombia",
            "511",
            "Compliance Test",
            "188",
            "Costa rica",
            "191",
            "Croatia",
            "196",
            "Cyprus",
            "203",
            "Czech republic",
            "208",
            "Denmark",
            "214",
            "Dominican Republic",
            "218",
            "Ecuador",
            "818",
            "Egypt",
            "222",
            "El Salvador",
            "233",
            "Estonia",
            "246",
            "Finland",
            "250",
            "France",
            "268",
            "Georgia",
            "276",
            "Germany",
            "300",
            "Greece",
            "304",
            "Greenland",
            "308",
            "Grenada",
            "316",
            "Guam",
            "320",
            "Guatemala",
            "332",
            "Haiti",
            "340",
            "Honduras",
            "344",
            "Hong Kong",
            "348",
            "Hungary",
            "352",
            "Iceland",
            "356",
            "India",
            "360",
            "Indonesia",
            "364",
            "Iran",
            "372",
            "Ireland",
            "376",
            "Israel",
            "380",
            "Italy",
            "388",
            "Jamaica",
            "392",
            "Japan",
            "400",
            "Jordan",
            "398",
            "Kazakhstan",
            "404",
            "Kenya",
            "408",
            "North Korea",
            "410",
            "Korea Republic",
            "414",
            "Kuwait",
            "428",
            "Latvia",
            "422",
            "Lebanon",
            "438",
            "Liechtenstein",
            "440",
            "Lithuania",
            "442",
            "Luxembourg",
            "446",
            "Macau",
            "807",
            "Macedonia",
            "458",
            "Malaysia",
            "470",
            "Malta",
            "484",
            "Mexico",
            "492",
            "Monaco",
            "504",
            "Morocco",
            "524",
            "Nepal",
            "528",
            "Netherlands",
            "530",
            "Netherlands Antilles",
            "554",
            "New Zealand",
            "578",
            "Norway",
            "512",
            "Oman",
            "586",
            "Pakistan",
            "591",
            "Panama",
            "598",
            "Papua New Guinea",
            "604",
            "Peru",
            "608",
            "Philippines",
            "616",
            "Poland",
            "620",
            "Portugal",
            "630",
            "Puerto Rico",
            "634",
            "Qatar",
            "642",
            "Romania",
            "643",
            "Russia",
            "682",
            "Saudi Arabia",
            "891",
            "Serbia And Montenegro",
            "702",
            "Singapore",
            "703",
            "Slovakia",
            "705",
            "Slovenia",
            "710",
            "South Africa",
            "724",
            "Spain",
            "144",
            "Sri Lanka",
            "752",
            "Sweden",
            "756",
            "Switzerland",
            "760",
            "Syrian Arab Republic",
            "158",
            "Taiwan",
            "764",
            "Thailand",
            "780",
            "Trinidad And Tobago",
            "788",
            "Tunisia",
            "792",
            "Turkey",
            "804",
            "Ukraine",
            "784",
            "United Arab Emirates",
            "826",
            "United Kingdom",
            "840",
            "United States",
            "858",
            "Uruguay",
            "860",
            "Uzbekistan",
            "862",
            "Venezuela",
            "704",
            "Viet Nam",
            "887",
            "Yemen",
            "716",
            "Zimbabwe",
            "1001",
            "[Not applicable]",
            "1038",
            "[Not applicable.]",
            "1039",
            "[Not applicable..]",
            "900",
            "[Not applicable...]",
            "1037",
            "[Not applicable....]"
    };

    /**
     * Sets up format tables and sample values, gives fields their codecs and flags, builds
     * fieldsByCode and fieldsByKey, then attaches the report-map parsers. findField and fieldByKey
     * depend on it; the key-list methods do not.
     */
    public static void initialize()
    {
        // Once an earlier call has assigned fieldsByCode below, later calls return here and change
        // nothing.
        if(fieldsByCode != null) return;
        ipFormat.preferValues = false;

        cpuUnits.subUnits[0].altName = "CPU";
        countUnits.subUnits[0].altName = "client.";

        // Each field gets its own codec object even where the class repeats, as with the two MAC
        // fields and the three frequency fields; wlanOpModeField and the code -1 fields get none.
        amqField.codec = new OptionalShortAttribute();
        amcField.codec = new OptionalByteAttribute();
        ccqField.codec = new FlaggedAttribute();
        loadAvgField.codec = new OptionalIntAttribute();
        freeMemoryField.codec = new FlagAttribute();
        numClientsField.codec = new DelegatingIntField();
        pingLatencyField.codec = new SimpleFlagAttribute();
        signalField.codec = new SignalAttribute();
        noiseFloorField.codec = new OffsetByteAttribute();
        txThroughputField.codec = new ThroughputAttribute();
        rxThroughputField.codec = new ThroughputAttribute();
        rxRateField.codec = new StringFlagAttribute();
        txRateField.codec = new StringFlagAttribute();
        wlanLatencyField.codec = new LatencyAttribute();
        wlanUpTimeField.codec = new WlanUptimeAttribute();
        uptimeField.codec = new UptimeAttribute();
        frequencyField.codec = new BitFieldAttribute();
        ifStatusField.codec = new IndexedNameAttribute();
        distanceField.codec = new ReadOnlyIntAttribute();
        ackTimeoutField.codec = new PlainIntAttribute();
        lanSpeedField.codec = new LinkSpeedAttribute();
        apMacField.codec = new LargeLongAttribute();
        remoteMacField.codec = new LargeLongAttribute();
        afTxFreqField.codec = new BitFieldAttribute();
        afRxFreqField.codec = new BitFieldAttribute();
        remoteIpField.codec = new LongAttribute();
        afLinkStateField.codec = new DeviceStateAttribute();
        afDuplexField.codec = new DuplexModeAttribute();
        afTxModRateField.codec = new MimoRateAttribute();
        afTxPowerField.codec = new OffsetIntAttribute();
        afTxChanBwField.codec = new FloatAttribute();
        afRxChanBwField.codec = new FloatAttribute();
        afOpModeField.codec = new RoleAttribute();
        afTxCapacityField.codec = new StringFlagAttribute();

        // Flags are set field by field from here on; a field or flag not named keeps whatever
        // value MetaField starts it with.
        afTxCapacityField.graphable = true;
        afRxCapacityField.codec = new StringFlagAttribute();

        afRxCapacityField.graphable = true;
        // signalField is flagged interface-dependent, wireless and graphable, as are noise, ccq,
        // amq, amc and numClients below.
        signalField.interfaceDependent = true;

        signalField.wireless = true;
        signalField.graphable = true;
        noiseFloorField.interfaceDependent = true;

        noiseFloorField.wireless = true;
        noiseFloorField.graphable = true;
        ccqField.interfaceDependent = true;

        ccqField.wireless = true;
        ccqField.graphable = true;
        amqField.interfaceDependent = true;

        amqField.wireless = true;
        amqField.graphable = true;
        amcField.interfaceDependent = true;

        amcField.wireless = true;
        amcField.graphable = true;
        wlanUpTimeField.interfaceDependent = true;

        wlanUpTimeField.wireless = true;
        freeMemoryField.graphable = true;
        memUsageField.graphable = true;
        loadAvgField.graphable = true;
        txRateField.interfaceDependent = true;

        txRateField.graphable = true;
        rxRateField.interfaceDependent = true;

        rxRateField.graphable = true;
        rxThroughputField.interfaceDependent = true;

        // The two throughput fields and the two byte-total fields are the four marked cumulative.
        rxThroughputField.cumulative = true;
        rxThroughputField.graphable = true;
        txThroughputField.interfaceDependent = true;

        txThroughputField.cumulative = true;
        txThroughputField.graphable = true;
        numClientsField.interfaceDependent = true;

        numClientsField.wireless = true;
        numClientsField.graphable = true;
        rxBytesTotalField.interfaceDependent = true;

        rxBytesTotalField.cumulative = true;
        txBytesTotalField.interfaceDependent = true;

        txBytesTotalField.cumulative = true;
        pingLatencyField.graphable = true;
        // pingLatencyField is explicitly not interface-dependent, while wlanLatencyField just
        // below is.
        pingLatencyField.interfaceDependent = false;
        wlanLatencyField.graphable = true;
        wlanLatencyField.interfaceDependent = true;

        wlanLatencyField.wireless = true;
        frequencyField.interfaceDependent = true;

        frequencyField.wireless = true;
        // ifStatusField is the only field marked as a status indicator.
        ifStatusField.statusIndicator = true;
        ifStatusField.interfaceDependent = true;

        // Sample values are set on shared formats, so each reaches every field built with that
        // format, such as 2412 for all five MHz fields.
        mhzUnits.sampleValue = 2412;
        timeUnits.sampleValue = 13500;
        memoryUnits.sampleValue = 24576;
        byteUnits.sampleValue = 851968;
        countUnits.sampleValue = 42;
        msUnits.sampleValue = 57000000;
        // Only the ms group of msUnits is marked fractional; the seconds group keeps its default.
        msUnits.subUnits[0].fractional = true;
        throughputUnits.sampleValue = 51200;
        // scale is set on throughputUnits alone; kbpsUnits, though built from the same numbers,
        // keeps its default.
        throughputUnits.scale = 1024;
        kbpsUnits.sampleValue = 65000;
        textFormat.preferValues = false;
        statusFormat.sampleValue = 2;
        // These settings reach signal, noise and REMOTE_SIGNAL through dbmUnits, but not
        // afTxPowerField, whose txPowerUnits stays as built.
        dbmUnits.hasMinimum = true;
        dbmUnits.enabled = false;
        dbmUnits.offset = -120;
        dbmUnits.maxIndex = 1;
        dbmUnits.sampleValue = -65;
        dbmUnits.inverted = true;
        // Plain reference assignments: statusFormat now shares the arrays held by HardwareItem
        // rather than holding copies, and the same holds for every labels, values and keys array
        // set below.
        statusFormat.labels = HardwareItem.statusLabels;
        statusFormat.values = HardwareItem.statusValues;
        statusFormat.sorted = true;
        statusFormat.preferValues = true;
        ifStatusFormat.labels = HardwareItem.directionLabels;
        ifStatusFormat.values = HardwareItem.directionValues;
        ifStatusFormat.sorted = true;
        ifStatusFormat.preferValues = true;
        wlanModeFormat.values = HardwareItem.wlanModeValues;
        wlanModeFormat.labels = HardwareItem.wlanModeLabels;
        wlanModeFormat.sorted = true;
        wlanModeFormat.sampleValue = 3;
        wlanModeFormat.preferValues = true;
        // Names and values come from RoleAttribute, the class afOpModeField gets as its codec; the
        // lan speed, link state, duplex and modulation formats below pair with their fields' codec
        // classes the same way.
        opModeFormat.values = RoleAttribute.values;
        opModeFormat.labels = RoleAttribute.names;
        opModeFormat.sorted = true;
        opModeFormat.sampleValue = 0;
        opModeFormat.preferValues = true;
        netModeFormat.values = HardwareItem.modeValues;
        netModeFormat.labels = HardwareItem.modeLabels;
        netModeFormat.sorted = true;
        netModeFormat.sampleValue = 0;
        netModeFormat.preferValues = true;
        natFormat.values = HardwareItem.natValues;
        natFormat.labels = HardwareItem.natLabels;
        natFormat.sorted = true;
        natFormat.sampleValue = 0;
        natFormat.preferValues = true;
        // The catalog's names are copied once into a fresh array of exactly their size, so
        // products the catalog gains after the first initialize() call never appear in
        // productFormat.
        ProductCatalog catalog = ProductCatalogHolder.getInstance();
        NumberFormats productFormat = DeviceFieldRegistry.productFormat;
        ProductCatalog catalogCopy = catalog;
        String productNames[] = new String[catalog.names.size()];
        catalogCopy.names.toArray(productNames);
        productFormat.keys = productNames;
        // keys and labels end up as one array object, so each product name is its own label.
        DeviceFieldRegistry.productFormat.labels = DeviceFieldRegistry.productFormat.keys;
        DeviceFieldRegistry.productFormat.preferValues = false;
        // Membership and uplink type set keys rather than labels and keep preferValues false,
        // unlike the enumerated formats above.
        membershipFormat.keys = HardwareItem.roleLabels;
        membershipFormat.values = HardwareItem.roleValues;
        membershipFormat.preferValues = false;
        uplinkTypeFormat.keys = GroupItem.TYPE_NAMES;
        uplinkTypeFormat.values = GroupItem.TYPE_VALUES;
        uplinkTypeFormat.preferValues = false;
        lanSpeedFormat.labels = LinkSpeedAttribute.names;
        lanSpeedFormat.values = LinkSpeedAttribute.values;
        lanSpeedFormat.sorted = true;
        lanSpeedFormat.preferValues = true;
        linkStateFormat.labels = DeviceStateAttribute.names;
        linkStateFormat.values = DeviceStateAttribute.values;
        linkStateFormat.sorted = true;
        linkStateFormat.preferValues = true;
        duplexFormat.labels = DuplexModeAttribute.names;
        duplexFormat.values = DuplexModeAttribute.values;
        duplexFormat.sorted = true;
        duplexFormat.preferValues = true;
        modRateFormat.labels = MimoRateAttribute.names;
        modRateFormat.values = MimoRateAttribute.values;
        modRateFormat.sorted = true;
        modRateFormat.preferValues = true;
        // Built before fieldsByKey and before any parser is attached; from this point a repeated
        // initialize() call returns at its first check.
        fieldsByCode = new HashMap();
        MetaField[] allFieldsLocal = allFields;
        // The bound 37 is allFields.length written out; every allFields field is filed by code and
        // marked for averaging.
        for(int index = 0; index < 37; index++)
        {
            MetaField field = allFieldsLocal[index];
            fieldsByCode.put(Integer.valueOf(field.kind), field);
            field.supportsAveraging = true;
        }

        // deviceListFields are filed after allFields, so a shared code would let the device-list
        // field replace the earlier one. Twenty-two of these fields use -1, each replacing the
        // last, so findField(-1) returns deviceAddedTimeField.
        MetaField[] deviceListLocal = deviceListFields;
        for(int index = 0; index < 23; index++)
        {
            MetaField field = deviceListLocal[index];
            fieldsByCode.put(Integer.valueOf(field.kind), field);
        }

        // Keys are filed device-list first, then allFields, so on a repeated key the allFields
        // field would win; the current 60 keys are all distinct.
        fieldsByKey = new HashMap();
        MetaField[] deviceListForKey = deviceListFields;
        for(int index = 0; index < 23; index++)
        {
            MetaField field = deviceListForKey[index];
            fieldsByKey.put(field.key, field);
        }

        MetaField[] allForKey = allFields;
        for(int index = 0; index < 37; index++)
        {
            MetaField field = allForKey[index];
            fieldsByKey.put(field.key, field);
        }
        // Parsers are attached last; wlanOpModeField gets one here though it got no codec above.
        apMacField.parser = new ApMacHandler();
        remoteMacField.parser = new RemoteMacConverter();
        wlanOpModeField.parser = new WlanOpmodeConverter();
        afOpModeField.parser = new AfOpmodeConverter();
        numClientsField.parser = new WlanConnectionsConverter();
        wlanLatencyField.parser = new WlanTxLatencyConverter();
        amqField.parser = new WlanPollingQualityConverter();
        distanceField.parser = new DistanceFieldHandler();
        ackTimeoutField.parser = new AckTimeoutHandler();
        amcField.parser = new WlanPollingCapacityHandler();
        ccqField.parser = new CcqHandler();
        uptimeField.parser = new UptimeHandler();
        wlanUpTimeField.parser = new WlanUptimeHandler();
        signalField.parser = new SignalFieldHandler();
        noiseFloorField.parser = new NoiseHandler();
        loadAvgField.parser = new LoadAvgHandler();
        frequencyField.parser = new FreqHandler();
        afTxFreqField.parser = new AfTxFreqHandler();
        afRxFreqField.parser = new AfRxFreqHandler();
        freeMemoryField.parser = new MemFreeHandler();
        txRateField.parser = new WlanTxRateHandler();
        rxRateField.parser = new WlanRxRateHandler();
        afRxCapacityField.parser = new AfRxCapacityHandler();
        afTxCapacityField.parser = new AfTxCapacityHandler();
        rxThroughputField.parser = new LanRxBytesHandler();
        txThroughputField.parser = new LanTxBytesHandler();
        ifStatusField.parser = new LanPluggedHandler();
        lanSpeedField.parser = new LanSpeedHandler();
        afLinkStateField.parser = new AfLinkStateHandler();
        afDuplexField.parser = new AfDuplexHandler();
        afTxModRateField.parser = new AfTxModRateHandler();
        afTxPowerField.parser = new AfTxPowerHandler();
        afTxChanBwField.parser = new TxChanBwConverter();
        afRxChanBwField.parser = new RxChanBwConverter();
        remoteIpField.parser = new RemoteIpConverter();
    }

    /**
     * Reads the leading decimal digits of the "lanSpeed" map entry and returns them as an int,
     * falling back to 100. "1000Mbps" gives "1000" and returns 1000; "Auto" leaves an empty digit
     * string, Integer.valueOf throws, and 100 comes back; a digit run beyond int range, such as
     * "99999999999", also ends in 100.
     */
    static int parseLanSpeed(Map map)
    {
        String lanSpeed;
        // A missing entry returns 100 before any parsing; a value that is not a String fails the
        // cast with ClassCastException.
        if((lanSpeed = (String)map.get("lanSpeed")) == null)	return 100;
        int index = 0;
        // The length check comes first so charAt never reads past the end; a leading sign stops
        // the scan at once, so "-10" yields 100.
        while(index != lanSpeed.length() && lanSpeed.charAt(index) >= '0' && lanSpeed.charAt(index) <= '9')
            index++;
        String digits = lanSpeed.substring(0, index);
        try
        {
            return Integer.valueOf(digits).intValue();
        }
        catch(NumberFormatException e)
        {
            return 100;
        }
    }

    /**
     * Only valid after initialize(), since fieldsByCode is null before it. Unknown codes return
     * null, and -1 returns deviceAddedTimeField because all -1 fields share that slot.
     */
    public static MetaField findField(int code)
    {
        return (MetaField)fieldsByCode.get(Integer.valueOf(code));
    }

    /**
     * Needs initialize() as well; the key must match a field's key exactly, so "Signal" finds
     * nothing while "signal" finds signalField.
     */
    public static MetaField fieldByKey(String key)
    {
        return (MetaField)fieldsByKey.get(key);
    }

    /**
     * Needs no initialize() call since it reads the arrays. The first call builds 60 keys, 23
     * device-list keys then 37 allFields keys; later calls return that same list.
     */
    public static List fieldKeys()
    {
        if(fieldKeyList == null)
        {
            fieldKeyList = new ArrayList();
            MetaField[] deviceList = deviceListFields;
            for(int index = 0; index < 23; index++)
            {
                MetaField field = deviceList[index];
                fieldKeyList.add(field.key);
            }

            MetaField[] all = allFields;
            for(int index = 0; index < 37; index++)
            {
                MetaField field = all[index];
                fieldKeyList.add(field.key);
            }
        }
        return fieldKeyList;
    }

    /**
     * Copies fieldKeys() on its first call, drops the device tag key and appends "[None]", giving
     * 60 entries; later changes to the fieldKeys list are not carried over.
     */
    public static List deviceFieldKeys()
    {
        if(deviceFieldKeyChoices == null)
        {
            deviceFieldKeyChoices = new ArrayList();
            deviceFieldKeyChoices.addAll(fieldKeys());
            // The key is a String, so List.remove(Object) runs and removes its first occurrence
            // rather than an element by index.
            deviceFieldKeyChoices.remove(deviceTagField.key);
            deviceFieldKeyChoices.add("[None]");
        }
        return deviceFieldKeyChoices;
    }

    /**
     * fieldKeys() plus "[None]" at the end, 61 entries, built once.
     */
    public static List fieldKeysWithNone()
    {
        if(fieldKeyChoices == null)
        {
            fieldKeyChoices = new ArrayList();
            fieldKeyChoices.addAll(fieldKeys());
            fieldKeyChoices.add("[None]");
        }
        return fieldKeyChoices;
    }

    /**
     * Built independently of fieldKeys(): the SSID key, the 37 allFields keys, then "[Device
     * Count]" and "[None]", 40 entries in all.
     */
    public static List wirelessFieldKeys()
    {
        if(wirelessFieldKeyChoices == null)
        {
            wirelessFieldKeyChoices = new ArrayList();
            wirelessFieldKeyChoices.add(essidField.key);
            MetaField[] all = allFields;
            for(int index = 0; index < 37; index++)
            {
                MetaField field = all[index];
                wirelessFieldKeyChoices.add(field.key);
            }

            wirelessFieldKeyChoices.add("[Device Count]");
            wirelessFieldKeyChoices.add("[None]");
        }
        return wirelessFieldKeyChoices;
    }

    /**
     * Copies the three sample-interval labels in order on first call; the bound 3 matches
     * sampleIntervalLabels.length.
     */
    public static List sampleIntervalLabelList()
    {
        if(sampleIntervalChoices == null)
        {
            sampleIntervalChoices = new ArrayList();
            String[] labels = sampleIntervalLabels;
            for(int index = 0; index < 3; index++)
            {
                String label = labels[index];
                sampleIntervalChoices.add(label);
            }

        }
        return sampleIntervalChoices;
    }

    /**
     * Joins scheme, host, a colon, the decimal port and the fixed report path by plain
     * concatenation; no value is checked or encoded.
     */
    public static String buildReportUrl(String host, int port)
    {
        return "http://" + host + ":" + port + "/AC2/report";
    }

    /**
     * Decides only from the presence of the "afLinkState" key; for a HashMap an entry mapped to
     * null still counts, and the value is never read.
     */
    static boolean usesLanCounters(Map map)
    {
        return map.containsKey(afLinkStateField.key);
    }
}
