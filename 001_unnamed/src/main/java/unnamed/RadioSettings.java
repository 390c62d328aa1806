/*
 * Holds a radio's configuration as flat string maps, answers firmware-, mode- and band-dependent
 * questions from them, and builds a tree of setting groups bound to this instance. Either
 * loadDefaults or load must run before any other method. load reads a gzipped key/value blob from
 * FileCache into settings and snapshots it; setCountry then fetches the regulatory-domain entries
 * and the device values; last, the setting tree is built and each ConfigSetting is registered by
 * key. settings is read through getString, readInt and get and changed through put and remove,
 * while deviceValues is read through getInt, getLong and getValue. toBytes writes settings back
 * out as sorted key=value lines.
 */
package unnamed;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

public final class RadioSettings {
    /**
     * Set by loadDefaults or load; platform and firmwareVersion are copied from it.
     */
    public Device device;
    /**
     * Configuration key to value strings; null until loadDefaults or load runs.
     */
    public Map settings;
    /**
     * Copy of settings taken by load right after parsing, so later put and remove calls leave it
     * as loaded; loadDefaults does not set it.
     */
    public Map originalSettings;
    /**
     * Entries from FileCache.lookup for the current device and country; null when the lookup
     * returns null or setCountry has not run.
     */
    private List regDomains;
    /**
     * Cache derived from regDomains by getActiveChannels; null means not computed yet, so
     * setCountry resets it.
     */
    private List activeChannels;
    /**
     * Device-reported values keyed like "$radio1_ant_count", parsed in setCountry; loadDefaults
     * sets an empty map.
     */
    public Map deviceValues;
    /**
     * Each registered ConfigSetting by its key; on a duplicate key the setting registered later,
     * in tree order, replaces the earlier one.
     */
    Map settingsByKey;
    List rootGroups;
    DeviceConfig propertyTree;
    public String platform;
    /**
     * Compared as a plain String in the firmware checks; loadDefaults uses "5.5", load uses the
     * device's firmware key.
     */
    public String firmwareVersion;
    /**
     * Replaced with a new RadioCapabilities(this) on every setCountry call.
     */
    public RadioCapabilities capabilities = new RadioCapabilities(null);

    static {
        // Country code table; not referenced
        int[] countryCodes = {84, 124, 188, 214, 222, 320, 340, 388, 484, 530, 591, 630, 780, 840};
    }

    /**
     * Leaves every map null; loadDefaults or load must follow.
     */
    public RadioSettings() {
    }

    /**
     * Builds a template state from a fixed device without reading any cache: settings and
     * deviceValues are empty and regDomains stays null, so getActiveChannels returns null and
     * hasNoChannels is true.
     */
    public void loadDefaults() {
        {
            device = new Device();
            device.setFirmware("XM-v5.5.build12536");
            device.setPlatform("AB5-GPS");
        }
        // Must exist before register runs, since register puts every setting into it.
        settingsByKey = new HashMap();
        platform = device.getPlatform();
        firmwareVersion = "5.5";
        settings = new HashMap();
        deviceValues = new HashMap();
        activeChannels = new ArrayList();
        // The tree is built after the maps exist, then walked so each setting gets this instance
        // as its target.
        buildSettingGroups();
        for (ConfigGroup group: (List<ConfigGroup>) rootGroups) {
            register(group);
        }

    }

    /**
     * Replaces the whole state from the device and its cached configuration, in the order parse,
     * snapshot, country lookup, then setting registration.
     */
    public void load(Device device, DeviceManager context, int mode) {
        this.device = device;
        this.firmwareVersion = device.getFirmwareKey();
        this.platform = device.getPlatform();
        {
            FileCache cache = FileCache.getInstance(context);
            // A nonzero mode is used directly as the cache key; zero falls back to
            // device.getFlagsK().
            byte[] compressedData = cache.getBytes(mode != 0 ? mode : device.getFlagsK());
            settings = RadioConfigHelper.parseKeyValues(IoUtil.gunzip(compressedData));
        }
        originalSettings = new HashMap(settings);
        // The country comes from the just-parsed settings, defaulting to "840" when the key is
        // blank.
        setCountry(context, getString("radio.1.countrycode", "840"));
        // Cleared and rebuilt, so settings from an earlier load do not stay registered.
        settingsByKey = new HashMap();
        buildSettingGroups();
        for (ConfigGroup group: (List<ConfigGroup>) rootGroups) {
            register(group);
        }

    }

    /**
     * Reloads the regulatory domains and deviceValues for the given country, clears activeChannels
     * so the next getActiveChannels call recomputes it, and then builds new capabilities from the
     * updated state.
     */
    public void setCountry(DeviceManager context, String country) {
        FileCache cache;
        cache = FileCache.getInstance(context);
        regDomains = cache.lookup(device, country);
        byte[] domainsText = cache.loadData(device);
        deviceValues = RadioConfigHelper.parseKeyValues(domainsText);
        // A missing table is only logged; regDomains stays null and hasNoChannels then returns
        // true.
        if(regDomains == null) {
            logMessage((new StringBuilder()).append("ooops no regdomains for country ").append(country).append(" on dev ").append(device.getName()).toString());
        }
        activeChannels = null;
        capabilities = new RadioCapabilities(this);
    }

    public boolean hasNoChannels() {
        return getActiveChannels() == null;
    }

    public String getValue(String key) {
        return (String)deviceValues.get(key);
    }

    /**
     * Parses with Long.valueOf, so non-numeric text throws NumberFormatException; an absent key
     * gives 0.
     */
    public long getLong(String key, long defaultValue) {
        long result;
        String value = (String)deviceValues.get(key);
        result = 0L;
        if(value != null)
            result = Long.valueOf(value).longValue();
        return result;
    }

    /**
     * An absent key gives defaultValue; present but non-numeric text throws NumberFormatException.
     */
    public int getInt(String key, int defaultValue) {
        int result;
        String value = (String)deviceValues.get(key);
        result = defaultValue;
        if (value != null)
        	result = Integer.valueOf(value).intValue();
        return result;
    }
    
    public int getTxPowerMax() {
        return getInt("$radio1_txpower_max", 26);
    }

    /**
     * The fallback offset depends on the firmware: 0 for non-legacy firmware, 10 for legacy
     * firmware.
     */
    public int getTxPowerOffset() {
        if (isNotLegacyFirmware()) {
            return getInt("$radio1_txpower_offset", 0);
        }
        return getInt("$radio1_txpower_offset", 10);
    }

   
    /**
     * Platforms for which ProductCatalog.isAirGateway or isFiberStation holds always pass; the
     * others need firmwareVersion at or above "5.5" in String order, e.g. "5.6" passes and "5.3"
     * fails.
     */
    public boolean isPreferredFirmware() {
        if(!ProductCatalog.isAirGateway(platform) && !ProductCatalog.isFiberStation(platform) && firmwareVersion.compareTo("5.5") < 0)
            return false;
        return true;
    }

   
    public boolean isFirmware56OrLater() {
        return firmwareVersion.compareTo("5.6") >= 0;
    }

    
    /**
     * On other platforms, versions sorting below "5" in case-insensitive String order are legacy,
     * e.g. "4.0.4"; "5.5" is not, because it is longer than "5" with the same first character.
     */
    public boolean isLegacyFirmware() {
        if (!ProductCatalog.isAirGateway(platform) && !ProductCatalog.isFiberStation(platform)
        		&& firmwareVersion.compareToIgnoreCase("5") < 0) 
        	return true;
        return false;
    }

   
    /**
     * Always the negation of isLegacyFirmware.
     */
    public boolean isNotLegacyFirmware() {
        if (!ProductCatalog.isAirGateway(platform) && !ProductCatalog.isFiberStation(platform)
        		&& firmwareVersion.compareToIgnoreCase("5") < 0) 
        	return false;
        return true;
    }

    /**
     * Each entry becomes one "key=value\n" line, and sorting whole lines makes the output
     * independent of HashMap order; e.g. "radio.1.mode=x" sorts before "radio.1=y" because '.'
     * precedes '='. A null value is written as "null", and the bytes use the platform default
     * charset.
     */
    public byte[] toBytes() {
        List lines = new ArrayList();
        for(Iterator it = settings.keySet().iterator(); it.hasNext();) {
            String k = (String)it.next();
            lines.add((new StringBuilder()).append(k).append("=").append((String)settings.get(k)).append("\n").toString());
        }
        Collections.sort(lines);
        StringBuilder builder = new StringBuilder();
        String line;
        // The update clause appends the line assigned in the body, so each line is appended once,
        // in sorted order.
        for(Iterator iterator1 = lines.iterator(); iterator1.hasNext(); builder.append(line))
            line = (String)iterator1.next();
        return builder.toString().getBytes();
    }

   
    public String getCountryCode() {
        return getString("radio.1.countrycode", "840");
    }

    /**
     * When $radio1_ccode_fixed is 1 and caps bit 1024 is set, the configured mode is ignored:
     * "11naht" if $radio_ieee_mode_a is 1, else "11nght". Otherwise the configured mode is kept,
     * except "auto", which becomes "11nght40" if bit 8 of $radio1_ieee_modes is set, else
     * "11ngat40" if bit 4 is set, else stays "auto". Example: "auto" with ieee_modes 12 gives
     * "11nght40".
     */
    public String getIeeeMode() {
        int radioIeeeModes;
        String radioCountryMode;
        // Lowercased so "AUTO" and "auto" are handled the same.
        radioCountryMode = getString("radio.1.ieee_mode", "11nght").toLowerCase();
        if(getInt("$radio1_ccode_fixed", 0) != 1 || (getLong("$radio1_caps", 0L) & 1024L) == 0L) {
            if(radioCountryMode.equals("auto")) {
                radioIeeeModes = getInt("$radio1_ieee_modes", 0);
                if((radioIeeeModes & 8) != 0)
                    radioCountryMode = "11nght40";
                else
                if((radioIeeeModes & 4) != 0)
                    radioCountryMode = "11ngat40";
            }
        } else
        if(getInt("$radio_ieee_mode_a", 0) == 1)
            radioCountryMode = "11naht";
        else
            radioCountryMode = "11nght";
        return radioCountryMode;
    }

    
    /**
     * Substring matching, so "11nght40" and "11naht40" count as HT while "11ngat40" and "auto" do
     * not.
     */
    public boolean isHtMode() {
        String ieeeMode;
        boolean isHt;
        ieeeMode = getIeeeMode();
        isHt = false;
        if(ieeeMode.indexOf("11naht") != -1)
            isHt = true;
        else
        if(ieeeMode.indexOf("11nght") != -1)
            isHt = true;
        return isHt;
    }

    /**
     * Any mode text containing "40" counts, including both resolved "auto" values.
     */
    public boolean is40MhzMode() {
        String ieeeMode = getIeeeMode();
        if(ieeeMode.indexOf("40") != -1)
            return true;
        return false;
    }

    /**
     * Blank values fall back to "1"; non-numeric text throws NumberFormatException.
     */
    public int getClockSelect() {
        return Integer.valueOf(getString("radio.1.clksel", "1")).intValue();
    }

    /**
     * Legacy firmware returns v unchanged; otherwise 40 MHz mode gives 69 for any v, and else 4
     * maps to 2, 2 maps to 1 and every other value to 0. Example: v = 4 on non-legacy firmware
     * with "11nght" gives 2.
     */
    public final int mapCode(int v) {
    	if (isLegacyFirmware())
    		return v;
        if(is40MhzMode())
            return 69;
        if(v == 4)
            return 2;
        if(v == 2)
            return 1;
        else
            return 0;
    }

   

    /**
     * The 1/0 result is matched against RegdomainEntry.type in getExtChannel.
     */
    public int getFiveGhzFlag() { 
    	int fiveGhzFlag;
        if(RadioConfigHelper.isFiveGhzBand(this)) {
           fiveGhzFlag = 1;
        } else {
           fiveGhzFlag = 0;
        }
    	return fiveGhzFlag;
    }

    /**
     * Computed at most once per setCountry call; while regDomains is null nothing is cached and
     * null is returned. Legacy firmware keeps only entries whose shifting equals radio.1.chanshift
     * (default 0), which can leave an empty list rather than null; other firmware reuses the
     * regDomains list object itself.
     */
    public List getActiveChannels() {
    	int shift;
        if (activeChannels == null && regDomains != null) {
	        if (isLegacyFirmware()) {
	            shift = Integer.valueOf(getString("radio.1.chanshift", 
	            				"0")).intValue();
	           activeChannels = new ArrayList();
	            for (RegdomainEntry domain : (List<RegdomainEntry>) regDomains) {
	                if (domain.shifting == shift) {
	                	activeChannels.add(domain);
	                }
	            }
	        } else {
	        	{
	        		activeChannels = regDomains;
	        	}
	        }
        }
    	{
    		return activeChannels;
    	}
    }

    /**
     * Returns extChann of the first active entry matching the current band type, the given clkSel
     * and the frequency, where frequency 0 matches any control frequency; no match or no channels
     * gives 0. Example: frequency 0 and clkSel 1 take the first same-band entry with clkSel 1.
     */
    public int getExtChannel(int clkSel, int frequency) {
    	int extChannel = 0;
        int fiveGhzFlag = getFiveGhzFlag();
        List channels = getActiveChannels();
        if (channels == null)
            return extChannel;
        for (RegdomainEntry entry : (List<RegdomainEntry>) channels) {
            if(entry.type == fiveGhzFlag) {
                {
    	            if(frequency == entry.controlFrequency || frequency == 0) {
    	                if(entry.clkSel == clkSel) {
    	                	extChannel = entry.extChann;
    	                   break;
    	                }
    	            }
    		    }
            }
        }
        return extChannel;
    }

    /**
     * Walks the tree depth-first in child order: each ConfigSetting gets this as target, is
     * indexed by key and then has setup called; anything else is cast to ConfigGroup, so another
     * BaseOption type throws ClassCastException.
     */
    private void register(BaseOption config) {
        if(config instanceof ConfigSetting) {
            ConfigSetting setting = (ConfigSetting)config;
            setting.target = this;
            settingsByKey.put(setting.key, setting);
            setting.setup();
            return;
        } else {
            for(Iterator iterator = ((ConfigGroup)config).children.iterator(); iterator.hasNext(); register((BaseOption)iterator.next()));
            return;
        }
    }

    /**
     * Preferred firmware stores the security type under a different key than older firmware.
     */
    public String getSecurityKey() {
        if(isPreferredFirmware()) {
            String sec = "wireless.1.security.type";
            return sec;
        } else {
            String sec1 = "wireless.1.security";
            return sec1;
        }
    }

    public boolean isWepEnabled() {
        return getString(getSecurityKey(), "none").startsWith("wep");
    }

    /**
     * Builds the key of the selected WEP key, e.g. default_key "2" gives
     * "wireless.1.security.2.key".
     */
    public String getWepKeyName() {
        String keyIndex;
        keyIndex = getString("wireless.1.security.default_key", "1");
        return (new StringBuilder()).append("wireless.1.security.").append(keyIndex).append(".key").toString();
    }

    public boolean isWepKeyText() {
        return getString(getWepKeyName(), "").startsWith("s:");
    }

    /**
     * True only when the security value is "none" (or unset): managed mode then reads the
     * supplicant status, other modes the aaa status; any other security value gives false.
     */
    public boolean isAuthEnabled() {
        if(getString(getSecurityKey(), "none").equals("none")) {
            if(isManagedMode())
                return getString("wpasupplicant.device.1.status", "disabled").equals("enabled");
            else
                return getString("aaa.status", "disabled").equals("enabled");
        } else {
            return false;
        }
    }

    public boolean isWpaEnterprise() {
        return isManagedMode() && isAuthEnabled() && getString("wpasupplicant.profile.1.name", "WPA-PSK").equals("WPA-EAP");
    }

    public boolean isAaaWpaEnterprise() {
        return isAuthEnabled() && isNotManagedMode() && getString("aaa.1.wpa.key.1.mgmt", "WPA-PSK").equals("WPA-EAP");
    }

    public boolean isRadiusAccountingEnabled() {
        // isAaaWpaEnterprise already requires isAuthEnabled, so the first check only repeats it.
        return isAuthEnabled() && isAaaWpaEnterprise() && getString("aaa.1.radius.acct.1.status", "disabled").equals("enabled");
    }

    /**
     * Raw lookup: null for an absent key, and an empty value is returned as is.
     */
    public String get(String key) {
        return (String)settings.get(key);
    }

    /**
     * Null or empty values give defaultValue; other text goes to Integer.valueOf and throws
     * NumberFormatException if not numeric.
     */
    public int readInt(String key, int defaultValue) {
        String value;
        int result;
        result = defaultValue;
        value = (String)settings.get(key);
        {
            if(value != null) {
                if(value.isEmpty()) {
                } else
                    result = Integer.valueOf(value).intValue();
            }
        }
        return result;
    }

    /**
     * Whether a value counts as present is decided by RadioConfigHelper.isBlank; otherwise
     * defaultValue is returned.
     */
    public String getString(String name, String defaultValue) {
        String value = (String)settings.get(name);
        if(!RadioConfigHelper.isBlank(value))
            defaultValue = value;
        return defaultValue;
    }

    /**
     * Only null or empty values fall back, so a whitespace-only value is returned unchanged.
     */
    public String getSettingWithDefault(String key, String defaultValue) {
        String value = (String)settings.get(key);
        String result = defaultValue;
        if(value != null) {
            if(!value.isEmpty()) {
            	result = value;
            }
        }
        return result;
    }

    /**
     * Logs the old value before overwriting it; only the settings map changes, while
     * originalSettings and settingsByKey are left as they are.
     */
    public void put(String key, String value) {
    	{
	        logMessage((new StringBuilder()).append(">>> setting ").append(key).append("=").append(value).append(" [was ").append((String)settings.get(key)).append("]").toString());
	        settings.put(key, value);
	        return;
    	}
    }

    public void remove(String s) {
        logMessage((new StringBuilder()).append(">>> removing key ").append(s).append(" [value was ").append((String)settings.get(s)).append("]").toString());
        settings.remove(s);
    }

    public boolean isNotManagedMode() {
        return !isManagedMode();
    }

    /**
     * Case-insensitive substring test on the mode, which defaults to "managed" when blank, so an
     * unset mode counts as managed.
     */
    public boolean isManagedMode() {
        String mode = getString("radio.1.mode", "managed").toLowerCase();
        if (mode.contains("managed"))
            return true;
        return false;
    }

    /**
     * True only for a registered setting that is both visible and valid; unknown keys give false.
     */
    public boolean isSet(String key) {
    	{
	        ConfigSetting setting;
	        setting = getSetting(key);
	        if(setting != null) {
	            if(setting.isVisible() && setting.isValid()) {
	
	                return true;
	            }
	        }
	        return false;
    	}
    }

    /**
     * Case-insensitive; a null value gives false.
     */
    public static boolean isEnabledValue(String pValue) {
        return "enabled".equalsIgnoreCase(pValue);
    }

    public ConfigSetting getSetting(String key) {
        return (ConfigSetting)settingsByKey.get(key);
    }

    private static void logMessage(String message) {
        Loggers2.confLog.debug(message);
    }

    /**
     * Scans $radio1_ant_builtin[0] up to index $radio1_ant_count minus 1 and stops at the first
     * "1"; e.g. count 2 checks indexes 0 and 1. Null deviceValues gives false.
     */
    public boolean hasBuiltinAntenna() {
    	boolean hasBuiltinAntenna;
        hasBuiltinAntenna = false;
        if(deviceValues == null) {
            return hasBuiltinAntenna;
        }
        {
            hasBuiltinAntenna = false;
            int antennaCount;
            antennaCount = getInt("$radio1_ant_count", 0);
            for(int i = 0; i < antennaCount && !hasBuiltinAntenna; i++) {
                hasBuiltinAntenna = "1".equals(deviceValues.get((new StringBuilder()).append("$radio1_ant_builtin[").append(i).append("]").toString()));
            }
        }
        return hasBuiltinAntenna;
    }

    // true once the settings come from a device's stored system.cfg (false for a template)
    public boolean isLoaded() {
        // A new instance given only loadDefaults keeps this null.
        return originalSettings != null;
    }

    // firmware 5.5 and later (airGateway, airFiber station) set the channel width in radio.1.chanbw
    public boolean usesChannelBandwidth() {
        return isPreferredFirmware();
    }

    // 5.x firmware before 5.5 narrows the channel with radio.1.clksel
    public boolean usesClockSelect() {
        // True for 5.x firmware below the preferred level on platforms other than the two exempt
        // ones, e.g. firmwareVersion "5.3".
        return isNotLegacyFirmware() && !isPreferredFirmware();
    }

    // legacy firmware names the band by its IEEE mode (a/b/g)
    public boolean usesWirelessMode() {
        return isLegacyFirmware();
    }

    // 5.x firmware keeps frequencies (radio.1.freq, MCS rates), legacy keeps channel numbers
    public boolean isFrequencyBased() {
        return isNotLegacyFirmware();
    }

    public boolean storesChannelNumbers() {
        return isLegacyFirmware();
    }

    public boolean supportsExtensionChannel() {
        return is40MhzMode();
    }

    /**
     * Needs device values and a positive antenna count.
     */
    public boolean hasAntennaTable() {
        return deviceValues != null && getInt("$radio1_ant_count", 0) > 0;
    }

    // 802.11n radios (5.x firmware) aggregate frames and run airMAX polling
    public boolean isAggregationCapable() {
        return isNotLegacyFirmware() && getInt("$radio1_chains", 1) > 0;
    }

    public boolean isPollingCapable() {
        return isNotLegacyFirmware() && !ProductCatalog.isAirFiber(platform);
    }

    // the airMAX priority is set on stations
    public boolean isPriorityCapable() {
        return isPollingCapable() && isManagedMode();
    }

    public boolean isWirelessOn() {
        return isEnabledValue(getString("radio.1.status", "enabled"));
    }

    public boolean hasWdsStatus() {
        // Legacy firmware has the status only when the key is present in the loaded settings.
        return settings.containsKey("wireless.1.wds.status") || isNotLegacyFirmware();
    }

    public boolean hasRtc() {
        return getInt("$feature_rtc", 0) == 1;
    }

    public boolean usesTimestamp() {
        return isFirmware56OrLater();
    }

    // from 5.5.9 on radio.1.txpower holds the absolute power, before it is relative to the offset
    public boolean isStringMode() {
        // Uses the numeric compareVersion rather than String order; the key's last dot part is
        // dropped, so "5.5" from loadDefaults compares as "5" against 5.5.9 and gives false.
        return compareVersion(firmwareVersion, "5.5.9") >= 0;
    }

    // compares a firmware key, MAJOR.MINOR[.PATCH][-PREFIX].REVISION (PP) as Firmware.formatVersion makes it, with a version MAJOR.MINOR.PATCH
    static int compareVersion(String key, String version) {
        // Everything before the last '.' is compared; a key without '.' becomes an empty string
        // whose single part counts as 0.
        String[] x = key.substring(0, Math.max(0, key.lastIndexOf('.'))).split("\\.");
        String[] y = version.split("\\.");
        for (int i = 0; i < Math.max(x.length, y.length); i++) {
            // Missing parts count as 0, so "5.5" and "5.5.0" compare equal.
            int p = i < x.length ? leadingNumber(x[i]) : 0;
            int q = i < y.length ? leadingNumber(y[i]) : 0;
            if (p != q)
                return p < q ? -1 : 1;
        }
        return 0;
    }

    /**
     * Reads only the digits before the first non-digit, e.g. "9-beta" gives 9; text with no
     * leading digit gives 0.
     */
    private static int leadingNumber(String s) {
        int n = 0;
        for (int i = 0; i < s.length() && Character.isDigit(s.charAt(i)); i++)
            n = n * 10 + (s.charAt(i) - '0');
        return n;
    }

    public boolean isSupported() {
        return isPreferredFirmware();
    }

    public boolean hasWpaModeKey() {
        return isPreferredFirmware();
    }

    // an access point with WDS also authenticates to its peers with the supplicant's key
    public boolean syncsSupplicantPsk() {
        // True for a non-managed mode with WDS enabled; WDS defaults to disabled when unset.
        return isNotManagedMode() && isEnabledValue(getString("wireless.1.wds.status", "disabled"));
    }

    public boolean usesFixedMcs() {
        return ProductCatalog.isAirFiber(platform);
    }

    // DFS channels in the device's regulatory domain
    public boolean hasDfsChannels() {
        // Entries count as DFS when both bits of mask 9 are set in extChann; with no regulatory
        // domains the channel list is never built.
        List channels = regDomains != null ? getActiveChannels() : null;
        if (channels != null) {
            for (Iterator it = channels.iterator(); it.hasNext();) {
                if ((((RegdomainEntry) it.next()).extChann & 9) == 9)
                    return true;
            }
        }
        return false;
    }

    /**
     * Checked before getInt, which would otherwise read a null map.
     */
    public boolean hasGpsFeature() {
        if(deviceValues == null) {
           return false;
        } 

    	{
            return getInt("$feature_gps", 0) == 1;
    	}
    }

    /**
     * Replaces rootGroups on every call with four top-level groups in a fixed order, each holding
     * titled subgroups; the order settings are added here is the order register visits them.
     */
    private void buildSettingGroups() {
        rootGroups = new ArrayList();
        List<ConfigGroup> builder;
        builder = rootGroups;

        ConfigGroup ubntGroup = new ConfigGroup("UBNT");
        ConfigGroup subgroup = new ConfigGroup("airMax Settings");
        ubntGroup.addChild(subgroup);
        subgroup.addChild(new AirMaxSetting());
        subgroup.addChild(new AirMaxPriority());
        subgroup.addChild(new LongRangePtpMode());

        subgroup = new ConfigGroup("airView");
        ubntGroup.addChild(subgroup);
        subgroup.addChild(new AirViewPort());

        subgroup = new ConfigGroup("airSelect");
        ubntGroup.addChild(subgroup);
        subgroup.addChild(new AirSelect());
        subgroup.addChild(new FrequencyList());
        subgroup.addChild(new HopInterval());
        subgroup.addChild(new AnnounceCount());

        subgroup = new ConfigGroup("airSync");
        ubntGroup.addChild(subgroup);
        subgroup.addChild(new AirSync());
        subgroup.addChild(new AirSyncMode());
        subgroup.addChild(new AirSyncPort());
        subgroup.addChild(new MasterIp());
        subgroup.addChild(new TimingOverride());
        subgroup.addChild(new DownSlot());
        subgroup.addChild(new UpSlot());
        builder.add(ubntGroup);

        // builder still refers to rootGroups, so each top-level group is appended to the same
        // list.
        builder = rootGroups;
        ConfigGroup wirelessGroup = new ConfigGroup("Wireless");
        subgroup = new ConfigGroup("Basic Wireless Settings");
        wirelessGroup.addChild(subgroup);
        subgroup.addChild(new WirelessModeSetting());
        subgroup.addChild(new WdsStatusSetting());
        subgroup.addChild(new WdsAutoSetting());
        subgroup.addChild(new WdsPeer1Setting());
        subgroup.addChild(new WdsPeer2Setting());
        subgroup.addChild(new WdsPeer3Setting());
        subgroup.addChild(new WdsPeer4Setting());
        subgroup.addChild(new WdsPeer5Setting());
        subgroup.addChild(new WdsPeer6Setting());
        subgroup.addChild(new SsidOption());
        subgroup.addChild(new ApLockOption());
        subgroup.addChild(new HideSsidOption());
        subgroup.addChild(new CountryCodeOption());
        subgroup.addChild(new IeeeModeOption());
        subgroup.addChild(new DfsOption());
        subgroup.addChild(new ChannelWidthOption());
        subgroup.addChild(new ChannelShifting());
        subgroup.addChild(new FrequencyOption());
        subgroup.addChild(new FrequencyListStatusOption());
        subgroup.addChild(new FrequencyListOption());
        subgroup.addChild(new ExtensionChannelOption());
        subgroup.addChild(new AntennaGain());
        subgroup.addChild(new CableLoss());
        subgroup.addChild(new RadioTxPowerSetting());
        subgroup.addChild(new RateModuleSetting());
        subgroup.addChild(new TxRateOption());
        subgroup.addChild(new AutomaticRateOption());

        subgroup = new ConfigGroup("Wireless Security");
        wirelessGroup.addChild(subgroup);
        subgroup.addChild(new WirelessSecurityOption());
        subgroup.addChild(new AuthModeOption());
        subgroup.addChild(new KeyIndexOption());
        subgroup.addChild(new KeyTypeOption());
        subgroup.addChild(new WepKeyOption());
        subgroup.addChild(new WpaAuthOption());
        subgroup.addChild(new WpaPskOption());
        subgroup.addChild(new RadiusAuthIpOption());
        subgroup.addChild(new RadiusAuthPortOption());
        subgroup.addChild(new RadiusAuthSecretOption());
        subgroup.addChild(new RadiusAcctServerOption());
        subgroup.addChild(new RadiusAcctIpOption());
        subgroup.addChild(new RadiusAcctPortOption());
        subgroup.addChild(new RadiusAcctSecretOption());
        subgroup.addChild(new EapModeOption());
        subgroup.addChild(new WpaAnonIdentityOption());
        subgroup.addChild(new WpaUserName());
        subgroup.addChild(new WpaPassword());

        subgroup = new ConfigGroup("Advanced Wireless Settings");
        wirelessGroup.addChild(subgroup);
        subgroup.addChild(new RtsStatusOption());
        subgroup.addChild(new RtsThresholdOption());
        subgroup.addChild(new AckAutoSetting());
        subgroup.addChild(new AckDistanceSetting());
        subgroup.addChild(new Aggregation());
        subgroup.addChild(new AggregationFrames());
        subgroup.addChild(new AggregationBytes());
        subgroup.addChild(new MulticastDataOption());
        subgroup.addChild(new MulticastEnhanceOption());
        subgroup.addChild(new ExtraReportingOption());
        subgroup.addChild(new ClientIsolationOption());
        builder.add(wirelessGroup);

        // Services settings form the third top-level group.
        builder = rootGroups;
        ConfigGroup servicesGroup = new ConfigGroup("Services");
        subgroup = new ConfigGroup("Ping Watchdog");
        servicesGroup.addChild(subgroup);
        subgroup.addChild(new PwdogSetting1());
        subgroup.addChild(new PwdogSetting2());
        subgroup.addChild(new PwdogSetting3());
        subgroup.addChild(new PwdogSetting4());
        subgroup.addChild(new PwdogRetrySetting());
        subgroup.addChild(new PwdogCommandSetting());

        subgroup = new ConfigGroup("SNMP Agent");
        servicesGroup.addChild(subgroup);
        subgroup.addChild(new SnmpStatusSetting());
        subgroup.addChild(new SnmpCommunitySetting());
        subgroup.addChild(new SnmpContactSetting());
        subgroup.addChild(new SnmpLocationSetting());

        subgroup = new ConfigGroup("Web Server");
        servicesGroup.addChild(subgroup);
        subgroup.addChild(new WebServerOption());
        subgroup.addChild(new HttpsOption());
        subgroup.addChild(new HttpsPortOption());
        subgroup.addChild(new HttpPortOption());
        subgroup.addChild(new SessionTimeoutOption());

        subgroup = new ConfigGroup("SSH Server");
        servicesGroup.addChild(subgroup);
        subgroup.addChild(new SshStatusSetting());
        subgroup.addChild(new SshPortOption());
        subgroup.addChild(new PasswordAuthOption());
        subgroup.addChild(new SshAuthorizedKeysSetting());
        subgroup.addChild(new SshAuthKey1Setting());
        subgroup.addChild(new SshAuthKey2Setting());
        subgroup.addChild(new SshAuthKey3Setting());
        subgroup.addChild(new SshAuthKey4Setting());
        subgroup.addChild(new SshAuthKey5Setting());

        subgroup = new ConfigGroup("Telnet Server");
        servicesGroup.addChild(subgroup);
        subgroup.addChild(new TelnetServerOption());
        subgroup.addChild(new TelnetPortOption());

        subgroup = new ConfigGroup("NTP Client");
        servicesGroup.addChild(subgroup);
        subgroup.addChild(new NtpSetting1());
        subgroup.addChild(new NtpSetting2());

        subgroup = new ConfigGroup("Dynamic DNS");
        servicesGroup.addChild(subgroup);
        subgroup.addChild(new DdnsSetting1());
        subgroup.addChild(new DdnsSetting2());
        subgroup.addChild(new DdnsSetting3());
        subgroup.addChild(new DdnsSetting4());

        subgroup = new ConfigGroup("System Log");
        servicesGroup.addChild(subgroup);
        subgroup.addChild(new SystemLogOption());
        subgroup.addChild(new RemoteLogOption());
        subgroup.addChild(new RemoteLogIpOption());
        subgroup.addChild(new RemoteLogPortOption());

        subgroup = new ConfigGroup("Device Discovery");
        servicesGroup.addChild(subgroup);
        subgroup.addChild(new DiscoverySetting1());
        subgroup.addChild(new DiscoverySetting2());
        builder.add(servicesGroup);

        // System settings form the fourth and last top-level group.
        builder = rootGroups;
        ConfigGroup systemGroup = new ConfigGroup("System");
        subgroup = new ConfigGroup("Device");
        systemGroup.addChild(subgroup);
        subgroup.addChild(new DeviceNameOption());
        subgroup.addChild(new ResetButtonOption());
        subgroup.addChild(new UpdateCheckStatusOption());

        subgroup = new ConfigGroup("Location");
        systemGroup.addChild(subgroup);
        subgroup.addChild(new LatitudeSetting());
        subgroup.addChild(new LongitudeSetting());

        subgroup = new ConfigGroup("System Accounts");
        systemGroup.addChild(subgroup);
        subgroup.addChild(new AdminUsernameOption());
        subgroup.addChild(new AdminPasswordOption());
        subgroup.addChild(new ReadOnlyAccountStatus());
        subgroup.addChild(new ReadOnlyAccountName());
        subgroup.addChild(new ReadOnlyAccountPassword());

        subgroup = new ConfigGroup("Date Settings");
        systemGroup.addChild(subgroup);
        subgroup.addChild(new StartupDateStatus());
        subgroup.addChild(new StartupDateSetting());
        subgroup.addChild(new TimeZoneSetting());
        builder.add(systemGroup);
    }
}
