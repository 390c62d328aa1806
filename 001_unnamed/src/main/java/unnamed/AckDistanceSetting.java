/*
 * Converts between a distance in kilometres shown to the user and the radio's ack timeout stored
 * on the target. Reading prefers a stored distance in metres. Without one, it works the distance
 * back from the stored timeout, using the minimum ack timeout from
 * RadioConfigHelper.buildAckTimeouts. Writing stores both the metres and a timeout derived from
 * them. Validation caps the distance by the span between the minimum and maximum timeouts.
 */
package unnamed;

import java.text.DecimalFormat;
import java.text.DecimalFormatSymbols;
import java.util.Map;

public final class AckDistanceSetting
        extends ConfigSetting {

    private final DecimalFormatSymbols symbols = new DecimalFormatSymbols();
    private final DecimalFormat formatter;

    public AckDistanceSetting() {
        // The separator is fixed to '.' so the shown value does not follow the locale and can be
        // parsed again by Float.parseFloat in setValue.
        this.symbols.setDecimalSeparator('.');
        this.formatter = new DecimalFormat("0.#", this.symbols);

        this.key = "p_radio.1.ackdistance";
    }

    /**
     * Adds a margin of 15% of the range, counted in 150-metre units with integer division, and
     * never less than 3. For example, base 20 and 30000 m give 30000*15/100=4500, then /150=30, so
     * 50; 1000 m gives 1, which is raised to 3, so 23.
     */
    private static int computeAckTimeout(int timeoutBase, int rangeMeters) {
        int timeout = timeoutBase;
        // 15% margin of the range in ack timeout units, but at least 3
        int range = rangeMeters * 15 / 100 / 150;
        timeout += Math.max(range, 3);

        return timeout;
    }

    @Override
    public final String getValue() {
        float km;
        Map ackTimeouts;
        String distanceSetting = target.getString("radio.1.ackdistance", "");

        // A stored distance in metres takes priority; like the derived value, it is divided by
        // 1000 at the end.
        if (!RadioConfigHelper.isBlank(distanceSetting)) {
            km = Float.parseFloat(distanceSetting);
        } else {
            ackTimeouts = RadioConfigHelper.buildAckTimeouts(target);

            // A range of 0 makes this the minimum timeout plus 3, the timeout that corresponds to
            // zero distance.
            float timeout = computeAckTimeout(((Integer) ackTimeouts.get("minAcktimeout")).intValue(), 0);
            int curTimeout = Integer.valueOf(target.getString(
                    "radio.1.acktimeout", "0")).intValue();

            km = 0f;

            // Each timeout unit above that floor counts as 150 m, and a timeout below the floor
            // leaves the distance at 0. For example, with minimum 20 the floor is 23, so a stored
            // 33 gives 1500 m, shown as 1.5.
            if (curTimeout >= timeout) {
                km = 150.0f * (curTimeout - timeout);
            }
        }

        return this.formatter.format(km / 1000f);
    }

    @Override
    public final void setValue(String value) {
        // Kilometres are rounded to whole metres; 2.5 becomes 2500.
        int meters = Math.round(Float.parseFloat(value) * 1000f);

        Map ackTimeouts = RadioConfigHelper.buildAckTimeouts(target);
        int minAcktimeout = (Integer) ackTimeouts.get("minAcktimeout");
        int rangeAcktimeout = computeAckTimeout(minAcktimeout, meters);

        target.put("radio.1.ackdistance", String.valueOf(meters));
        // The timeout is one unit per 150 m plus the margin on the minimum timeout. For 2500 m and
        // minimum 20: 2500/150=16, and the margin 2500*15/100/150=2 is raised to 3, giving
        // 16+23=39.
        target.put("radio.1.acktimeout", String.valueOf(meters / 150 + rangeAcktimeout));
    }

    @Override
    public final boolean isHidden() {
        return false;
    }

    @Override
    public final boolean isVisible() {
        // The field is hidden whenever the target reports the auto-adjust key as set, whatever its
        // value.
        if (!target.isSet("p_radio.1.ack.auto")) {
            return true;
        }
        return false;
    }

    @Override
    public final String[] getDependencies() {
        return new String[]{"p_radio.1.ieee_mode", "p_radio.1.bandwidth",
                    "p_radio.1.ack.auto"};
    }

    @Override
    public final String validate(String value) {
        Map ackTimeouts = RadioConfigHelper.buildAckTimeouts(target);

        int minAcktimeout = (Integer) ackTimeouts.get("minAcktimeout");
        int maxAcktimeout = (Integer) ackTimeouts.get("maxAcktimeout");

        // The limit is the timeout span less 15%, at 150 m per unit. For example, minimum 20 and
        // maximum 120 give a span of 100, minus 15 leaves 85 units, which is 12.75 km.
        int hybridAcktimeout = maxAcktimeout - minAcktimeout;

        return RadioConfigHelper.validateFloatRange(value, 0.0f,
                (hybridAcktimeout - hybridAcktimeout * 15 / 100) * 150 / 1000f);
    }

    @Override
    public final boolean isAdvanced() {
        return false;
    }

    @Override
    public final String getTitle() {
        return "Distance, km";
    }
}
