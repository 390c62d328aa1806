/*
 * Orders firmware images for the selectors, newest first.
 */
package unnamed;

import java.util.Comparator;

final class FirmwareVersionComparator
    implements Comparator
{

    private static int compareVersions(Firmware fw1, Firmware fw2)
    {
        try
        {
            // The base version is the part before the first '-'. If there is no '-' or it is the
            // first character, the whole string is used.
            String v1 = fw1.getVersion().indexOf('-') <= 0 ? fw1.getVersion() : fw1.getVersion().substring(0, fw1.getVersion().indexOf('-'));
            String v2 = fw2.getVersion().indexOf('-') <= 0 ? fw2.getVersion() : fw2.getVersion().substring(0, fw2.getVersion().indexOf('-'));
            // Base versions are compared as strings and negated so the higher one sorts first; for
            // example "6.1" sorts before "5.9".
            int w = v1.compareTo(v2);
            if (w != 0)
                return -w;
            // When the bases are equal, an image without a suffix sorts ahead of one with a
            // suffix.
            if (v1.equals(fw1.getVersion()) && !v2.equals(fw2.getVersion()))
                return -1;
            if (v2.equals(fw2.getVersion()) && !v1.equals(fw1.getVersion()))
                return 1;
            w = fw1.getVersion().compareTo(fw2.getVersion());
            if (w != 0)
                return -w;
            // Remaining ties are broken by build number and then build date, both ascending.
            w = fw1.getBuildNo() - fw2.getBuildNo();
            if (w != 0)
                return w;
            w = fw1.getBuildDate() - fw2.getBuildDate();
            if (w == 0)
                return 0;
            else
                return w;
        }
        catch (Exception ex)
        {
            // Any failure while comparing is logged, and the pair is treated as equal.
            FirmwareUpgradePage.logDebug((new StringBuilder()).append("Error: ").append(ex.getStackTrace()).toString());
        }
        return 0;
    }

    public final int compare(Object o1, Object o2)
    {
        return compareVersions((Firmware)o1, (Firmware)o2);
    }

}
