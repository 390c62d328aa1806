/*
 * Builds a Device2 from a raw version string: VersionString splits it, build becomes the short
 * version, and the product name is the catalog display name for head when that id is known, else
 * head itself.
 */
package unnamed;

import java.net.InetAddress;
import java.util.ArrayList;

public final class VersionedDevice extends Device2
{
    private VersionString versionInfo;
    
    static {
        final String[] wlanOpModes = new String[] { "Auto", "Ad Hoc", "Station", "Access Point", "Repeater", "Secondary", "Monitor" };
    }
    
    public VersionedDevice(final byte[] array, final InetAddress inetAddress, final String s, final int n) {
        super(s, array, inetAddress, s, n);
        new ArrayList();
        this.versionInfo = null;
        // A null version leaves versionInfo null and the version fields as Device2 set them.
        if (s == null) {
            return;
        }
        this.versionInfo = VersionString.parse(s);
        this.shortVersion = this.versionInfo.build;
        final VersionString versionInfo = this.versionInfo;
        // A build with '-' after its first character gets minor, patch and suffix appended, so
        // build "x-y" gives "x-y.m.p.s"; otherwise version is just build.
        final StringBuffer sb = new StringBuffer((versionInfo.build.indexOf('-', 0) > 0) ? (versionInfo.build + '.' + versionInfo.minor + '.' + versionInfo.patch + '.' + versionInfo.suffix) : versionInfo.build);
        this.version = sb.toString();
        // buildNumber is the minor field.
        this.buildNumber = new StringBuffer(this.versionInfo.minor).toString();
        final String head = this.versionInfo.head;
        final ProductCatalog instance = ProductCatalogHolder.getInstance();
        String displayName;
        if (instance.hasId(head)) {
            displayName = instance.getDisplayName(head);
        }
        else {
            displayName = head;
        }
        this.product = displayName;
    }
    
    public VersionedDevice(final byte[] array, final InetAddress inetAddress, final String s) {
        this(array, inetAddress, s, 0);
    }
}
