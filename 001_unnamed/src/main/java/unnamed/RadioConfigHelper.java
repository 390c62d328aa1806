package unnamed;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.StringTokenizer;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public final class RadioConfigHelper {
    
    private final static Pattern macPattern = Pattern.compile("^([0-9a-f]{2}([:]|$)){6}$", Pattern.CASE_INSENSITIVE);

    public static String formatMacAddress(String raw) {
        if (!raw.contains(":")) {
            String[] pairs = raw.split("(?<=\\G.{2})"); 
            StringBuilder sb = new StringBuilder();
            for (int i = 0; i < pairs.length; i++) {
                sb.append(pairs[i]);
                if (i < pairs.length - 1) sb.append(":");
            }
            return sb.toString();
        }
        return raw;
    }

    // A device's report key (hex, as ActionBatchHolder.generateKey makes it) as bytes.
    public static byte[] decodeKey(String hex) {
        byte[] key = new byte[hex.length() / 2];
        for (int i = 0; i < key.length; i++) {
            key[i] = (byte) Integer.parseInt(hex.substring(2 * i, 2 * i + 2), 16);
        }
        return key;
    }

    public static HwInfoResult fetchHardwareInfo(DeviceManager mgr, RegdomainRepository regdomainRepo, 
                                                 BinaryBlobStore blobStore, DeviceSession session, 
                                                 Device device, boolean refreshBoard, boolean refreshRegdomain, boolean captureConfig) {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        ByteArrayOutputStream err = new ByteArrayOutputStream();
        ProductCatalog catalog = ProductCatalogHolder.getInstance();
        device.getPlatform();
        byte[] config = null;

        logDebug("HWINF:: fetching hwinfo for " + device + " brd: " + refreshBoard + " reg: " + refreshRegdomain);

        Map regdomains = null;
        if (refreshBoard&&!blobStore.containsBlob(device.getTempLabel())) {
            session.execute("cat /etc/board.inc", out, err, 20000);
            Map rawInfo = parseKeyValues(out.toByteArray());
            Map parsedInfo = new HashMap();
            String macAddr = "";

            for (Object k : rawInfo.keySet()) {
                String key = (String) k;
                String value = (String) rawInfo.get(key);
                if (value.endsWith(";")) {
                    value = value.substring(0, value.length() - 1);
                }
                if (value.startsWith("\"") && value.endsWith("\"")) {
                    value = value.substring(1, value.length() - 1);
                }
                if (key.equals("$board_hwaddr")) {
                    macAddr = formatMacAddress(value);
                } else {
                    parsedInfo.put(key, value);
                }
            }

            String boardName = (String) parsedInfo.get("$board_name");
            String boardSubtype = (String) parsedInfo.get("$board_subtype");
            if (boardSubtype != null && !boardSubtype.isEmpty()) {
                boardName += " " + boardSubtype;
            }
            if (!catalog.hasName(boardName)) {
                throw new DeviceException(device, "Device is not supported!");
            }

            if (device.getMac().equals(macAddr) && !boardName.equals(device.getPriority())) {
                applyDeviceModel(device, catalog, boardName);
            } else if (!device.getMac().equals(macAddr)) {
                ModelSeries existingFamily = catalog.getFamily(device.getPlatform());
                ModelSeries newFamily = catalog.getFamily(catalog.getIdForName(boardName));
                if (!(existingFamily != null && newFamily != null && existingFamily == newFamily)) {
                    throw new DeviceException(device, "Replace only works if model series is the same: " + catalog.getFamily(device.getPlatform()).toString());
                }
                Device existingDev = mgr.getDeviceByName(macAddr);
                if (existingDev != null) {
                    throw new DeviceException(device, "Device already added to AC2!");
                }
                device.defaultFlag = device.getMac();
                device.setMac(macAddr);
                applyDeviceModel(device, catalog, boardName);
            }

            byte[] infoBytes = toKeyValueBytes(parsedInfo);
            String crc = String.valueOf(IoUtil.crc32(infoBytes));
            device.setTempLabel(crc);
            blobStore.putBlob(crc, infoBytes);
        }

        device.getPlatform();
        
        out = new ByteArrayOutputStream();
        session.execute("cat /usr/lib/version", out, new ByteArrayOutputStream(), 20000);
        String rawVersion = out.toString().trim();
        String formatted = Firmware.formatVersion(rawVersion);
        if (!formatted.isEmpty() && !rawVersion.equals(device.getFirmware())) {
            device.setFirmware(rawVersion);
        }

        if (refreshRegdomain&&!regdomainRepo.hasRegDomains(device)&&device.isFirmwareSupported()) {
            StringBuilder script = new StringBuilder();
            script.append("#!/bin/sh\n");
            boolean legacy = device.isLegacyFirmware();
            String[] shifts = legacy ? new String[]{"0", "2", "5"} : new String[]{"0"};
            for (String shift : shifts) {
                // Entries come in code/name pairs; only the first 246 entries are used
                for (int i = 0; i < 246; i += 2) {
                    String code = DeviceFieldRegistry.countryCodeNames[i];
                    boolean modern = device.hasModernFirmware();
                    script.append("echo @CC").append(code).append(" @SH ").append(shift).append("\n");
                    if (modern) {
                        script.append("radio1_chanbw=`cat /etc/board.inc | grep radio1_chanbw | cut -d\"\\\"\" -f2`\n");
                    }
                    script.append("regdomain ").append(code);
                    if (legacy) {
                        script.append(" -s ").append(shift);
                    }
                    if (modern) {
                        script.append(" -b $radio1_chanbw\n");
                    } else {
                        script.append(" -w3\n");
                    }
                }
            }

            String shellScript = "/tmp/aircontrol_regdomains_fetch.sh";
            session.upload(script.toString().getBytes(), shellScript);
            ByteArrayOutputStream rawOut = new ByteArrayOutputStream();
            session.execute("rm -rf /tmp/ac2_fwupdate.bin;sh -c \"chmod +x " + shellScript + ";" + shellScript + " | gzip -c\"", rawOut, err, 120000);
            session.exec("rm " + shellScript, 20000);

            byte[] compressed = rawOut.toByteArray();
            logDebug("regdomains output length is " + compressed.length);

            byte[] decompressed = IoUtil.gunzipStream(new ByteArrayInputStream(compressed));
            regdomains = parseRegDomains(decompressed, decompressed.length, device);
            regdomainRepo.addRegDomains(device, regdomains);
        }

        if (mgr != null && regdomains != null) {
            mgr.submit(new IntValueHolder(device.id));
        }

        if (captureConfig) {
            String countryCode;
            ByteArrayOutputStream cfgOut = new ByteArrayOutputStream();
            session.execute("sh -c \"if [ -f /usr/bin/backupcfg ]; then /usr/bin/backupcfg encode; else if [ -f /tmp/running.cfg ]; then cat /tmp/running.cfg; else cat /tmp/system.cfg; fi; fi\" | gzip -c", cfgOut, err, 20000);
            config = cfgOut.toByteArray();
            String cfgStr = new String(cfgOut.toByteArray());
            int idx = cfgStr.indexOf('=');
            countryCode = (idx == -1) ? "840" : cfgStr.substring(idx + 1).trim();
            return new HwInfoResult(config, countryCode);
        }
        return null;
    }

    private static void applyDeviceModel(Device dev, ProductCatalog cat, String model) {
        dev.setPlatform(cat.getIdForName(model));
        dev.setPriority2(model);
    }

    public static boolean matchesAny(String val, String... options) {
        for (String opt : options)
            if (opt.equals(val)) {
                return true;
            }
        return false;
    }

    public static String validatePassword(String pw) {
        if (pw.length() >= 8 && pw.length() <= 63) {
            return null;
        }
        return "Please input 8 to 63 printable ASCII characters.";
    }

    public static String validatePort(String p) {
        boolean ok;
        try {
            int port = Integer.valueOf(p);
            ok = (port > 0 && port <= 65535);
        } catch (NumberFormatException ne) {
            ok = false;
        }
        return ok ? null : "Please input a valid port.";
    }

    public static String validateSsid(String s) {
        if (s.length() <= 0 || s.length() > 32) {
            return "Please input 1 to 32 ASCII characters.";
        }
        return null;
    }

    public static String validateIpAddress(String ip) {
        boolean valid = true;
        StringTokenizer st = new StringTokenizer(ip, ".");
        int octets = 0;
        while (st.hasMoreTokens()) {
            try {
                int num = Integer.valueOf(st.nextToken());
                if (num < 0 || num > 255) {
                    valid = false;
                    break;
                }
                octets++;
            } catch (NumberFormatException nfe) {
                valid = false;
                break;
            }
        }
        if (octets != 4) {
            valid = false;
        }
        return valid ? null : "Please input a valid IP address.";
    }

    public static String validateMacAddress(String mac) {
        boolean result = false;
        if (mac != null && mac.length() == 17) {
            Matcher matcher = macPattern.matcher(mac);
            result = matcher.matches();
        }
        return result ? null : "Please input a valid MAC address.";
    }

    private static Map parseRegDomains(byte[] data, int len, Device device) {
        Map domainMap = new HashMap();
        Set seen = new HashSet();
        String line = null;
        ByteLineReader reader = new ByteLineReader(data, 0, len);
        TokenReader tokenizer = new TokenReader();
        List entries = null;
        int shift = 0;
        boolean skipDup = false;

        while (true) {
            line = reader.readLine();
            if (line == null) {
                break;
            }
            if (line.length() != 0 && line.indexOf(':')==-1) {
                if (line.startsWith("@")) {
                    int at2 = line.indexOf('@', 2);
                    if (at2 != -1) {
                        shift = Integer.parseInt(line.substring(at2 + 3).trim());
                    }
                    continue;
                }

                int comma1 = line.indexOf(',');
                if (comma1 != -1) {
                    int comma2 = line.indexOf(',', comma1 + 1);
                    if (comma2 == -1) {
                        throw new RuntimeException("invalid regdomain header-line format: " + line);
                    }
                    int paren2 = line.indexOf(')', comma2 + 1);
                    if (paren2 == -1) {
                        throw new RuntimeException("invalid regdomain header-line format: " + line);
                    }
                    String domainKey = line.substring(comma2 + 1, paren2).trim();
                    skipDup = false;
                    String key = domainKey + "|" + shift;
                    if (seen.contains(key)) {
                        skipDup = true;
                        continue;
                    }
                    seen.add(key);
                    entries = (List) domainMap.get(domainKey);
                    if (entries == null) {
                        entries = new ArrayList();
                        domainMap.put(domainKey, entries);
                    }
                    continue;
                }

                char ch = line.charAt(0);
                if (skipDup || ch < '0' || ch > '9') {
                    continue;
                }
                tokenizer.input = line;
                tokenizer.position = 0;
                RegdomainEntry entry = new RegdomainEntry();
                entry.controlFrequency = Float.valueOf(tokenizer.nextToken()).intValue();
                if (device.isFirmwareAtLeast71()) {
                    entry.centerFrequency = Float.valueOf(tokenizer.nextToken()).intValue();
                } else {
                    entry.centerFrequency = entry.controlFrequency;
                }
                entry.chanId = Integer.valueOf(tokenizer.nextToken());
                entry.shifting = shift;
                String typeToken = tokenizer.nextToken().toLowerCase();
                if (typeToken.equals("t")) {
                    continue;
                }
                entry.type = typeToken.equals("a") ? 0 : 1;
                if (device.isFirmwareAtLeast56()) {
                    entry.chanbw = Integer.valueOf(tokenizer.nextToken());
                } else {
                    entry.clkSel = channelWidthToIndex(tokenizer.nextToken(), device.isLegacyFirmware());
                }
                entry.maxPower = Float.valueOf(tokenizer.nextToken()).intValue();
                if (!device.isLegacyFirmware()) {
                    String chann = tokenizer.nextToken();
                    entry.extChann = chann != null ? Integer.valueOf(chann).intValue() : 0;
                    if (device.isFirmwareAtLeast71()) {
                        chann = tokenizer.nextToken();
                        if (chann != null && Integer.valueOf(chann) == 1) {
                            entry.flags |= 2;
                        }
                        chann = tokenizer.nextToken();
                        if (chann != null && Integer.valueOf(chann) == 1) {
                            entry.flags |= 1;
                        }
                    }
                }
                entries.add(entry);
            }
        }
        return domainMap;
    }

    public static List splitCommaList(String str) {
        List parts = new ArrayList();
        StringTokenizer st = new StringTokenizer(str, ",");
        while (st.hasMoreTokens()) {
            parts.add(st.nextToken().trim());
        }
        return parts;
    }

    public static String joinCommaList(List items) {
        StringBuilder sb = new StringBuilder();
        for (Object o : items) {
            String item = (String) o;
            if (sb.length() != 0) {
                sb.append(",");
            }
            sb.append(item);
        }
        return sb.toString();
    }

    public static Map parseKeyValues(byte[] data) {
        return parseKeyValuesRange(data, 0, data.length);
    }

    public static Map parseKeyValuesRange(byte[] data, int off, int len) {
        Map kv = new HashMap();
        ByteLineReader reader = new ByteLineReader(data, 0, len);
        while (true) {
            String line = reader.readLine();
            if (line == null) {
                break;
            }
            int eq = line.indexOf('=');
            if (eq != -1) {
                kv.put(line.substring(0, eq), line.substring(eq + 1));
            }
        }
        return kv;
    }

    private static byte[] toKeyValueBytes(Map map) {
        List keys = new ArrayList(map.keySet());
        Collections.sort(keys);
        StringBuilder sb = new StringBuilder();
        for (Object k : keys) {
            String key = (String) k;
            sb.append(key).append('=').append((String) map.get(key)).append('\n');
        }
        return sb.toString().getBytes();
    }

    public static boolean isFiveGhzBand(RadioSettings cfg) {
        if (cfg.usesWirelessMode()) {
            return !cfg.getIeeeMode().equals("a");
        } else {
            ProductCatalog cat = ProductCatalogHolder.getInstance();
            return cat.hasFamily(cfg.platform, ModelSeries.M2) || cat.hasFamily(cfg.platform, ModelSeries.M900) || cat.hasFamily(cfg.platform, ModelSeries.M10);
        }
    }

    public static String sanitizeChanBw(String bw) {
        int val = Integer.valueOf(bw);
        if (val == 5 || val == 10 || val == 20 || val == 40) {
            return "0";
        }
        return bw;
    }

    public static int channelWidthToIndex(String width, boolean legacy) {
        int w = Integer.valueOf(width);
        if (legacy) {
            switch (w) {
                case 5:
                    return 2;
                case 10:
                    return 1;
                case 20:
                    return 0;
                default:
                    return 0;
            }
        } else if (w > 10 && w <= 40) {
            return 1;
        } else if (w > 5 && w <= 10) {
            return 2;
        } else {
            return 4;
        }
    }

    public static String buildHtMode(String bw, RadioSettings cfg) {
        int w = Integer.valueOf(bw);
        String htMode;
        if (isFiveGhzBand(cfg)) {
            htMode = "11ng";
        } else {
            htMode = "11na";
        }
        htMode += "ht";
        if (w == 40) {
            htMode += "40";
        } else {
            htMode += "20";
        }
        return htMode;
    }

    public static boolean isOutsideRange(String val, String min, String max) {
        return !(val.compareTo(min) < 0 && val.compareTo(max) >= 0);
    }

    public static boolean isInRegion(String platform, String... options) {
        ProductCatalog cat = ProductCatalogHolder.getInstance();
        String fam = cat.getFamily(platform).name();
        for (String opt : options) {
            if (fam.equals(opt)) {
                return true;
            }
        }
        return false;
    }

    public static String validateIntRange(String val, int min, int max) {
        try {
            int n = Integer.parseInt(val);
            if (n < min) {
                return "Please input value not less than " + min + ".";
            }
            if (n > max) {
                return "Please input value not greater than " + max + ".";
            }
            return null;
        } catch (NumberFormatException ne) {
            return "Please input a numeric value.";
        }
    }

    public static String validateFloatRange(String val, float min, float max) {
        try {
            float n = Float.parseFloat(val);
            if (n < min) {
                return "Please input value not less than " + min + ".";
            }
            if (n > max) {
                return "Please input value not greater than " + max + ".";
            }
            return null;
        } catch (NumberFormatException ne) {
            return "Please input a numeric value.";
        }
    }

    public static String validateLength(String val, String name, int min, int max) {
        if (val.length() <= 0) {
            return name + " must be at least " + 1 + " character(s) long.";
        }
        if (val.length() > max) {
            return name + " must not be longer than " + max + " characters.";
        }
        return null;
    }

    public static boolean isBlank(String s) {
        return s == null || s.isEmpty() || s.trim().length() == 0;
    }

    public static Map buildAckTimeouts(RadioSettings cfg) {
        int ack = 21;
        int maxAck = 204;
        String htMode = cfg.getIeeeMode();
        int cellRadius = cfg.mapCode(cfg.getClockSelect());
        int chanBw = getChannelWidthInt(cfg);
        Map timeouts = new HashMap();
        
        long slotFlag = cfg.getLong("$radio1_caps", 0L);
        boolean shortSlot = (slotFlag & 8192L) != 0;
        if (shortSlot) {
            if ("11naht40minus".equals(htMode) || "11naht40plus".equals(htMode) || "11naht40".equals(htMode)) {
                htMode = "11nght40";
            } else if ("1".equals(htMode) || "a".equals(htMode) || "11naht20".equals(htMode)) {
                htMode = "11nght20";
            }
        }

        if ("11naht40minus".equals(htMode) || "11naht40plus".equals(htMode) || "11naht40".equals(htMode)) {
            maxAck = 204;
        } else if ("1".equals(htMode) || "a".equals(htMode) || "11naht20".equals(htMode)) {
            if ((cfg.usesChannelBandwidth() && chanBw > 5 && chanBw <= 10) || (!cfg.usesChannelBandwidth() && cellRadius == 1)) {
                maxAck = 819;
            } else if ((cfg.usesChannelBandwidth() && chanBw <= 5) || (!cfg.usesChannelBandwidth() && cellRadius == 2)) {
                maxAck = 1638;
            } else {
                maxAck = 409;
            }
        } else if ("2".equals(htMode) || "b".equals(htMode)) {
            maxAck = 744;
        } else if ("11nght40minus".equals(htMode) || "11nght40plus".equals(htMode) || "11nght40".equals(htMode)) {
            maxAck = 186;
        } else if ("3".equals(htMode) || "gt".equals(htMode) || "g".equals(htMode) || "pureg".equals(htMode) || "11nght20".equals(htMode)) {
            if ((cfg.usesChannelBandwidth() && chanBw > 5 && chanBw <= 10) || (!cfg.usesChannelBandwidth() && cellRadius == 1)) {
                maxAck = 744;
            } else if ((cfg.usesChannelBandwidth() && chanBw <= 5) || (!cfg.usesChannelBandwidth() && cellRadius == 2)) {
                maxAck = 1489;
            } else {
                maxAck = 372;
            }
        } else if ("7".equals(htMode) || "ast".equals(htMode) || "5".equals(htMode) || "at".equals(htMode)) {
            maxAck = 204;
        }

        if (chanBw != 0) {
            ack = 4000 / (chanBw * 10);
            if (chanBw == 10 || chanBw == 5) {
                ack += 5;
            } else if (chanBw == 30 || chanBw == 3) {
                ack++;
            }
        }

        timeouts.put("minAcktimeout", ack);
        timeouts.put("maxAcktimeout", maxAck);
        return timeouts;
    }

    public static String getChannelWidth(RadioSettings cfg) {
        if (cfg.usesChannelBandwidth()) {
            String bw = cfg.getString("radio.1.chanbw", "0");
            if (!bw.equals("0")) {
                return bw;
            }
            ProductCatalog cat = ProductCatalogHolder.getInstance();
            if (cat.hasFamily(cfg.platform, ModelSeries.M10)) {
                bw = "28";
            } else {
                String ht = cfg.getIeeeMode();
                bw = ht.contains("40") ? "40" : "20";
            }
            return bw;
        } else if (cfg.usesClockSelect()) {
            String bw = cfg.getString("radio.1.chanbw", "0");
            String clk = cfg.getString("radio.1.clksel", "0");
            if (!bw.equals("0")) {
                return bw;
            }
            String ht = cfg.getIeeeMode();
            if (ht.contains("40")) {
                bw = "40";
            } else if (clk.equals("1")) {
                bw = "20";
            } else if (clk.equals("2")) {
                bw = "10";
            } else if (clk.equals("4")) {
                bw = "5";
            } else {
                throw new RuntimeException("do not understand radio.1.clksel=" + clk + " value");
            }
            return bw;
        } else {
            String clk = cfg.getString("radio.1.clksel", "0");
            if (clk.equals("0")) {
                return "20";
            } else if (clk.equals("1")) {
                return "10";
            } else if (clk.equals("2")) {
                return "5";
            }
            throw new RuntimeException("do not understand radio.1.clksel=" + clk + " value");
        }
    }

    public static int getChannelWidthInt(RadioSettings cfg) {
        return Integer.valueOf(getChannelWidth(cfg));
    }

    public static boolean hasDfsFlag(RadioSettings cfg) {
        if (cfg.usesWirelessMode() && cfg.capabilities.modeDfs) {
            return true;
        }
        return cfg.usesClockSelect() && cfg.capabilities.clockDfs;
    }

    public static List getChannelOptions(RadioSettings cfg) {
        List channels = new ArrayList();
        int chanShift = 0;
        if (cfg.usesClockSelect()) {
            chanShift = Integer.valueOf(cfg.getString("radio.1.chanshift", "0")).intValue();
        }
        int cellRadius = cfg.getFiveGhzFlag();
        int clkSel = cfg.getClockSelect();
        int chanBw = getChannelWidthInt(cfg);
        if (cfg.getActiveChannels() == null) return channels;
        Iterator iter = cfg.getActiveChannels().iterator();
        while (iter.hasNext()) {
            RegdomainEntry e = (RegdomainEntry) iter.next();
            if ((cfg.usesChannelBandwidth() && e.type == cellRadius && e.chanbw == chanBw) || (e.type == cellRadius && e.clkSel == clkSel)) {
                if ((e.extChann & 9) == 9) {
                    boolean dfsLocked = "1".equals(cfg.getValue("$radio1_dfs_locked"));
                    boolean hasCap = (cfg.getLong("$radio1_caps", 0L) & 524288) != 0;
                    String cc = cfg.getCountryCode();
                    boolean noDfs = hasCap ? !"124".equals(cc) && dfsLocked : true;
                    if ("840".equals(cc) || "630".equals(cc) || "124".equals(cc)) {
                        if (noDfs) {
                            continue;
                        }
                    }
                }
                String chId = String.valueOf(e.controlFrequency + chanShift);
                if ((e.extChann & 9) == 9) {
                    channels.add(new LvPair(chId, chId + " (DFS)"));
                } else {
                    channels.add(new LvPair(chId, chId));
                }
            }
        }
        return channels;
    }

    public static String frequencyToChannel(String freq, RadioSettings cfg) {
        int cellRadius = cfg.getFiveGhzFlag();
        int clkSel = cfg.getClockSelect();
        int chanBw = getChannelWidthInt(cfg);
        int freqVal = Integer.valueOf(freq);
        if (cfg.getActiveChannels() == null) return "0";
        Iterator iter = cfg.getActiveChannels().iterator();
        while (iter.hasNext()) {
            RegdomainEntry e = (RegdomainEntry) iter.next();
            if ((cfg.usesChannelBandwidth() && e.type == cellRadius && e.chanbw == chanBw && e.controlFrequency == freqVal) || (e.type == cellRadius && e.clkSel == clkSel && e.controlFrequency == freqVal)) {
                return String.valueOf(e.chanId);
            }
        }
        return "0";
    }

    public static String channelToFrequency(String chan, RadioSettings cfg) {
        int cellRadius = cfg.getFiveGhzFlag();
        int clkSel = cfg.getClockSelect();
        int chanBw = getChannelWidthInt(cfg);
        int chanId = Integer.valueOf(chan);
        if (cfg.getActiveChannels() == null) return "0";
        Iterator iter = cfg.getActiveChannels().iterator();
        while (iter.hasNext()) {
            RegdomainEntry e = (RegdomainEntry) iter.next();
            if ((cfg.usesChannelBandwidth() && e.type == cellRadius && e.chanbw == chanBw && e.chanId == chanId) || (e.type == cellRadius && e.clkSel == clkSel && e.chanId == chanId)) {
                return String.valueOf(e.controlFrequency);
            }
        }
        return "0";
    }

    private static void logDebug(String msg) {
        Loggers2.confLog.debug(msg);
    }

    // Combines two values into a single number (Szudzik pairing)
    public static long computeHash(long a, long b) {
        if (a >= b) {
            return a * a + a + b;
        }
        return b * b + a;
    }

}
