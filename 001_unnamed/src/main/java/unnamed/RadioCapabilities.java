package unnamed;

/**
 * Radio capabilities of a device's regulatory domain, as RadioConfigHelper asks for them.
 */
public final class RadioCapabilities {

    // DFS channels selectable by IEEE mode (legacy firmware)
    public boolean modeDfs;

    // DFS channels selectable by clock select (5.x firmware before 5.5)
    public boolean clockDfs;

    public RadioCapabilities(RadioSettings settings) {
        if (settings != null && settings.hasDfsChannels()) {
            modeDfs = settings.usesWirelessMode();
            clockDfs = settings.usesClockSelect();
        }
    }
}
