package unnamed;

import java.util.List;

/**
 * The fields a device reports when no reporting fields were chosen for it (ReportingSetup on a
 * device without monitoring firmware support): the radio and traffic basics, and on newer firmware
 * also rates, latency, airMAX quality/capacity, distance, frequency and uptimes.
 */
final class ReportFieldDefaults {
    private ReportFieldDefaults() {
    }

    static void addDefaults(List entries, int safeInterval, int slowInterval, int statsMode, DeviceManager context, boolean modernFirmware) {
        add(entries, context, DeviceFieldRegistry.signalField, "ath0", safeInterval, slowInterval, statsMode);
        add(entries, context, DeviceFieldRegistry.noiseFloorField, "ath0", safeInterval, slowInterval, statsMode);
        add(entries, context, DeviceFieldRegistry.rxThroughputField, "ath0", safeInterval, slowInterval, statsMode);
        add(entries, context, DeviceFieldRegistry.txThroughputField, "ath0", safeInterval, slowInterval, statsMode);
        add(entries, context, DeviceFieldRegistry.rxThroughputField, "eth0", safeInterval, slowInterval, statsMode);
        add(entries, context, DeviceFieldRegistry.txThroughputField, "eth0", safeInterval, slowInterval, statsMode);
        add(entries, context, DeviceFieldRegistry.ccqField, "ath0", safeInterval, slowInterval, statsMode);
        add(entries, context, DeviceFieldRegistry.numClientsField, "ath0", safeInterval, slowInterval, statsMode);
        add(entries, context, DeviceFieldRegistry.freeMemoryField, null, safeInterval, slowInterval, statsMode);
        add(entries, context, DeviceFieldRegistry.loadAvgField, null, safeInterval, slowInterval, statsMode);
        add(entries, context, DeviceFieldRegistry.uptimeField, null, safeInterval, slowInterval, statsMode);
        if (modernFirmware) {
            add(entries, context, DeviceFieldRegistry.txRateField, "ath0", safeInterval, slowInterval, statsMode);
            add(entries, context, DeviceFieldRegistry.rxRateField, "ath0", safeInterval, slowInterval, statsMode);
            add(entries, context, DeviceFieldRegistry.wlanLatencyField, "ath0", safeInterval, slowInterval, statsMode);
            add(entries, context, DeviceFieldRegistry.amqField, "ath0", safeInterval, slowInterval, statsMode);
            add(entries, context, DeviceFieldRegistry.amcField, "ath0", safeInterval, slowInterval, statsMode);
            add(entries, context, DeviceFieldRegistry.distanceField, null, safeInterval, slowInterval, statsMode);
            add(entries, context, DeviceFieldRegistry.frequencyField, "ath0", safeInterval, slowInterval, statsMode);
            add(entries, context, DeviceFieldRegistry.wlanUpTimeField, "ath0", safeInterval, slowInterval, statsMode);
        }
    }

    private static void add(List entries, DeviceManager context, MetaField field, String iface, int safeInterval, int slowInterval, int statsMode) {
        entries.add(new MonitoredField(context.sendText(field, iface), safeInterval, slowInterval, statsMode));
    }
}
