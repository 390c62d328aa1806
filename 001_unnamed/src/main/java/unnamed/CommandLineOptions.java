/*
 * Collects start-up options into one Properties map, first from JVM system properties and then
 * from the command-line array, so a command-line option replaces a system property with the same
 * normalized name. Names are normalized by stripping '-', '|' and '/' characters, and only names
 * listed in the switch statements are kept. Flags are stored as "true", valued options as the
 * following argument, and two multi-argument options as Object arrays. isEnabled and getInt read
 * the map back through the same normalization.
 */
package unnamed;

import java.util.Map;
import java.util.Properties;

public final class CommandLineOptions {

    /**
     * Holds Strings for most keys but Object[] for stressTest and importRegdomains;
     * Properties.getProperty returns null for those, so they are read with get.
     */
    public Properties properties = new Properties();



    public CommandLineOptions()
    {
        loadSystemProperties();
    }

    public CommandLineOptions(String[] options)
    {

                this();

                // An argument matching no listed name, such as a stray value, falls through the
                // switch and is ignored.
                for (int i = 0; i < options.length; i++)
                {
                    switch (normalizeKey(options[i]))
                    {


                        // Needs five following arguments, else stores an empty array; the last two
                        // are kept only if all digits and otherwise become empty strings. The
                        // index is not advanced, so those arguments are also examined as option
                        // names on later iterations.
                        case "stressTest": {
                            Object[] st_values = new Object[0];
                            if ((i + 5) < options.length) {

                                st_values = new Object[]{options[i + 1], options[i + 2], options[i + 3],

                                isNumeric(options[i + 4]) ? options[i + 4] : "",
                                isNumeric(options[i + 5]) ? options[i + 5] : ""
                                };
                            }
                            this.properties.put("stressTest", st_values);
                        }
                        break;
                        // Works like stressTest with four following arguments and no digit check,
                        // so "-importRegdomains a b c d" stores {a, b, c, d}.
                        case "importRegdomains": {
                            Object[] st_values = new Object[0];
                            if ((i + 4) < options.length) {

                                st_values = new Object[]{options[i + 1], options[i + 2], options[i + 3],
                                        options[i + 4]
                                };
                            }
                            this.properties.put("importRegdomains", st_values);
                        }
                        break;


                        case "generateBulkStatistics":
                        case "logToConsole":
                        case "dontLogToFile":
                        case "disableVersionMatching":
                        case "slowAnimations":
                        case "verySlowAnimations":
                        case "enableMassConfigForNonMSeriesssss":
                        case "supportTS":
                        case "supportSyslog":
                        case "showSystemTab":
                        case "enableApi":
                        case "neverTimeoutConnection":
                        case "enableTextureCoordFix":
                        case "diagnostics":
                        case "skipScan":
                        case "migrateData":
                        case "enableGPSSync":
                        case "enableUpstreamInterfaceBlockingInDiscovery":
                        case "resetUsers":
                        case "resetAdminPassword":
                        case "bindToAllIPs":
                        case "deleteAllTasks":
                        case "disableServerIpUpdate":
                        case "enableStatsDbArchiving":
                        case "simulateDevices":
                        case "disableStatistics":
                        case "disableInitialScan":
                        case "supportStatusPage":
                        case "disableWritingToDisk":
                            this.properties.put(normalizeKey(options[i]), "true");
                            break;
                        case "softRestartCommand":
                        case "serverIp":
                        case "importHints":
                            // Consumes the next argument as the value; a name given last with no
                            // value throws ArrayIndexOutOfBoundsException.
                            this.properties.put(normalizeKey(options[i]), options[++i]);
                            break;
                        case "topobarFullHeight":
                        case "usePolling":
                            // Only the exact word "yes" maps to "true"; any other word, even
                            // "true", maps to "false". After the increment, options[i - 1] is the
                            // option name again.
                            String value = "yes".equals(options[++i]) ? "true" : "false";
                            properties.put(normalizeKey(options[i - 1]), value);
                            break;
                        case "serverPort":
                        case "width":
                        case "height":
                        case "statsDbSplitInterval":
                            // Keeps the next argument only if it is all digits, so "-serverPort
                            // 8080" stores "8080" and "-width 80px" stores an empty string, which
                            // getInt reads as null.
                            properties.put(normalizeKey(options[i]), isNumeric(options[++i]) ? options[i] : "");
                            break;
                        case "repairDatabases":
                            // The value is optional here: if this is the last argument an empty
                            // string is stored, which isEnabled counts as set.
                            String x = (i + 1 < options.length) ? options[++i] : "";
                            properties.put("repairDatabases", x);
                            break;
                    }
                }
    }

    public final boolean isEnabled(String key)
    {
        String normalizedKey = normalizeKey(key);
        String value = properties.getProperty(normalizedKey);
        // True when the key is stored with an empty string or with a case-insensitive "true"; &&
        // binds tighter than ||, so the empty-string test applies only to keys that are present.
        if (properties.containsKey(normalizedKey) && value.isEmpty() || Boolean.parseBoolean(value))
        {
            return true;
        }
        return false;
    }

    public final Integer getInt(String key)
    {
        String normalizedKey = normalizeKey(key);
        String value = properties.getProperty(normalizedKey);
        // Missing keys and empty strings both give null; other non-integer text, possible from
        // system properties, makes Integer.valueOf throw NumberFormatException.
        if (value == null || value.isEmpty()) {
            return null;
        }
        return Integer.valueOf(value);
    }

    private void loadSystemProperties() {
        for (Map.Entry<Object, Object> prop : System.getProperties().entrySet()) {
            String normalizedKey = normalizeKey(prop.getKey());
            // Non-String keys normalize to null and are skipped here, because a switch on a null
            // String throws NullPointerException.
            if (normalizedKey != null) {
                switch (normalizeKey(normalizedKey)) {
                    case "stressTest":
                    case "importRegdomains":


                    case "generateBulkStatistics":
                    case "logToConsole":
                    case "dontLogToFile":
                    case "disableVersionMatching":
                    case "slowAnimations":
                    case "verySlowAnimations":
                    case "enableMassConfigForNonMSeriesssss":
                    case "supportTS":
                    case "supportSyslog":
                    case "showSystemTab":
                    case "enableApi":
                    case "neverTimeoutConnection":
                    case "enableTextureCoordFix":
                    case "diagnostics":
                    case "skipScan":
                    case "serverIp":
                    case "topobarFullHeight":
                    case "usePolling":
                    case "serverPort":
                    case "width":
                    case "height":
                    case "softRestartCommand":
                    case "repairDatabases":
                    case "migrateData":
                    case "enableGPSSync":
                    case "enableUpstreamInterfaceBlockingInDiscovery":
                    case "resetUsers":
                    case "resetAdminPassword":
                    case "bindToAllIPs":
                    case "importHints":
                    case "deleteAllTasks":
                    case "disableServerIpUpdate":
                    case "statsDbSplitInterval":
                    case "enableStatsDbArchiving":
                    case "simulateDevices":
                    case "disableInitialScan":
                    case "disableStatistics":
                    case "supportStatusPage":
                    case "disableWritingToDisk":
                        // Values are stored as given, with no digit or yes/no conversion, so
                        // -DusePolling=yes reads as false in isEnabled.
                        properties.put(normalizedKey, prop.getValue());
                        break;
                }
            }
        }
    }

    public static String normalizeKey(Object option) {
        if (option instanceof String) {
            // Removes every '-', '|' and '/' anywhere in the string, so "--server-Port" and
            // "/serverPort" both become "serverPort".
            return (((String) option).replaceAll("[-|/]", ""));
        }
        return null;
    }

    private static boolean isNumeric(String str) {
        // An empty string passes, because the loop never runs.
        for (char c : str.toCharArray()) {
            if (!Character.isDigit(c)) return false;
        }
        return true;
    }

}
