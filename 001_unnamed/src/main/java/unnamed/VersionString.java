/*
 * Splits a dot-separated version string into head, series, a build part that may itself contain
 * dots, then minor, patch and suffix, and joins them back with toString.
 */
package unnamed;

import java.util.StringTokenizer;

public final class VersionString
{
    String head;
    String suffix;
    String patch;
    String minor;
    String build;
    private String series;
    private static String separator;
    
    static {
        VersionString.separator = ".";
    }
    
    private VersionString() {
        this.suffix = "";
        this.patch = "";
        this.minor = "";
        this.build = "";
        this.series = "";
        this.head = "";
    }
    
    /**
     * Output can differ from the parsed input, because parse drops empty tokens.
     */
    public final String toString() {
        final StringBuffer sb = new StringBuffer(this.head);
        sb.append('.');
        sb.append(this.series);
        sb.append('.');
        sb.append(this.build);
        sb.append('.');
        sb.append(this.minor);
        sb.append('.');
        sb.append(this.patch);
        sb.append('.');
        sb.append(this.suffix);
        return sb.toString();
    }
    
    /**
     * Needs at least six tokens, else null. The first two and last three tokens are fixed and
     * everything between joins back into build: "A.B.c.d.1.2.3" has 7 tokens, so n is 2 and build
     * is "c.d".
     */
    public static VersionString parse(final String str) {
        // StringTokenizer returns no empty tokens, so runs of dots act as one separator and
        // leading or trailing dots are ignored.
        final StringTokenizer stringTokenizer = new StringTokenizer(str, VersionString.separator);
        final int countTokens = stringTokenizer.countTokens();
        if (countTokens < 6) {
            return null;
        }
        final VersionString versionString = new VersionString();
        versionString.head = stringTokenizer.nextToken();
        versionString.series = stringTokenizer.nextToken();
        final int n = countTokens - 2 - 3;
        final StringBuffer buffer = new StringBuffer();
        for (int i = 0; i < n; ++i) {
            buffer.append(stringTokenizer.nextToken());
            if (i + 1 != n) {
                buffer.append(VersionString.separator);
            }
        }
        versionString.build = buffer.toString();
        versionString.minor = stringTokenizer.nextToken();
        versionString.patch = stringTokenizer.nextToken();
        versionString.suffix = stringTokenizer.nextToken();
        return versionString;
    }
}
