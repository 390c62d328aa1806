package unnamed;

/**
 * Converts a WLAN mode ID to its label.
 */
final class WlanModeFormatter implements Labeler
{
    @Override
    public final String getLabel(final Object o)
    {
        // The argument must be an Integer from 0 to 6. Anything else throws.
        return HardwareItem.wlanModeLabels[(int) o];
    }
}
