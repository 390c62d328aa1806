package unnamed;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNotNull;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;

/**
 * The mass configuration's model without a display: two devices' system.cfg in RadioSettings, the
 * DeviceConfig over both, the settings' own checks, the system.cfg text that goes to the devices.
 */
class MassConfigTest
{
    private static final String CFG_A = "radio.1.mode=master\nresolv.host.1.name=tower-a\nresolv.host.1.status=enabled\n"
            + "sshd.port=22\nsshd.status=enabled\nusers.1.name=ubnt\nwireless.1.ssid=standin\n";
    private static final String CFG_B = "radio.1.mode=managed\nresolv.host.1.name=tower-b\nresolv.host.1.status=enabled\n"
            + "sshd.port=22\nsshd.status=enabled\nusers.1.name=ubnt\nwireless.1.ssid=standin\n";

    @BeforeAll
    static void registry()
    {
        if (!BinarySerializer.isRegistered(21))
        {
            Bootstrap.init();
        }
    }

    /** A device's settings as the panel loads them (the device's stored system.cfg). */
    private static RadioSettings device(int id, String cfg)
    {
        RadioSettings rs = new RadioSettings();
        rs.loadDefaults();
        rs.device.id = id;
        rs.settings.putAll(RadioConfigHelper.parseKeyValues(cfg.getBytes()));
        rs.originalSettings = new HashMap(rs.settings);
        return rs;
    }

    private static DeviceConfig config(RadioSettings... devices)
    {
        List radios = new ArrayList();
        for (RadioSettings rs : devices)
        {
            radios.add(rs);
        }
        DeviceConfig config = new DeviceConfig();
        config.setRadios(radios);
        return config;
    }

    /** What MassConfigPanel.applyValue does for a field: the value on every device, then the field read again. */
    private static void apply(DeviceConfig config, String key, String value)
    {
        for (Object rs : config.radios)
        {
            ((RadioSettings) rs).getSetting(key).setValue(value);
        }
        config.findProperty(key).updateValues();
    }

    @Test
    void theDeviceNameAndSshPortOfTwoDevicesGoIntoTheirSystemCfg()
    {
        RadioSettings a = device(11, CFG_A);
        RadioSettings b = device(12, CFG_B);
        DeviceConfig config = config(a, b);

        AggregateProperty name = config.findProperty("p_resolv.host.1.name");
        assertEquals(2, name.getValueState(), "the names differ");
        assertEquals(2, name.getValueDevices().size());
        AggregateProperty port = config.findProperty("p_sshd.port");
        assertEquals(1, port.getValueState(), "both use port 22");
        assertFalse(port.isChanged());

        apply(config, "p_resolv.host.1.name", "renamed");
        apply(config, "p_sshd.port", "2222");
        assertEquals(1, name.getValueState());
        assertTrue(name.isChanged() && port.isChanged());

        String textA = new String(a.toBytes());
        String textB = new String(b.toBytes());
        assertTrue(textA.contains("resolv.host.1.name=renamed\n") && textA.contains("sshd.port=2222\n"), textA);
        assertTrue(textB.contains("resolv.host.1.name=renamed\n") && textB.contains("sshd.port=2222\n"), textB);
        assertTrue(textB.contains("radio.1.mode=managed\n"), "the lines not edited stay");
        assertTrue(textA.indexOf("radio.1.mode") < textA.indexOf("resolv.host") && textA.indexOf("resolv.host") < textA.indexOf("sshd"),
                "system.cfg keeps its keys sorted");
        // the "Configured" event the next backup writes lists both changes on the one line an event row has
        assertEquals("changed resolv.host.1.name: tower-a -> renamed; changed sshd.port: 22 -> 2222",
                Mark.describeChanges(CFG_A.getBytes(), a.toBytes()));
    }

    @Test
    void theSettingsRefuseWhatTheDeviceWouldNot()
    {
        DeviceConfig config = config(device(11, CFG_A), device(12, CFG_B));
        AggregateProperty port = config.findProperty("p_sshd.port");
        assertNotNull(port.validate("70000"), "no port 70000");
        assertNotNull(port.validate("ssh"), "not a number");
        assertNull(port.validate("2222"));
        assertEquals("Device Name cannot be empty.", config.findProperty("p_resolv.host.1.name").validate(" "));
        assertNotNull(new RemoteLogIpOption().validate("10.0.0.300"), "no such address");
    }

    @Test
    void aSettingIsOnlyAvailableWhereItsConditionHolds()
    {
        RadioSettings ap = device(11, CFG_A);
        RadioSettings station = device(12, CFG_B);
        DeviceConfig config = config(ap, station);
        AggregateProperty apLock = config.findProperty("p_wireless.1.ap");
        assertEquals(1, apLock.getValueState(), "only the station locks to an AP");
        assertFalse(apLock.isAvailable());

        station.getSetting("p_sshd.status").setValue("disabled");
        config.findProperty("p_sshd.port").updateValues();
        assertFalse(config.findProperty("p_sshd.port").isAvailable(), "no SSH port without the SSH server");
    }

    @Test
    void airMaxAndTxPowerAreWrittenAsTheDeviceFirmwareReadsThem()
    {
        RadioSettings rs = device(11, CFG_A + "radio.1.polling=enabled\nradio.1.polling_fh=1\n");
        rs.getSetting("p_radio.1.polling").setValue("disabled");
        assertEquals("0", rs.get("radio.1.polling_fh"), "airSelect is switched off with airMAX");

        rs.deviceValues.put("$radio1_txpower_offset", "10");
        rs.firmwareVersion = Firmware.formatVersion("XM.v5.5.10.17043.130604.1657");
        rs.getSetting("p_radio.1.txpower").setValue("20");
        assertEquals("20", rs.get("radio.1.txpower"), "from 5.5.9 on the power is absolute");
        rs.firmwareVersion = Firmware.formatVersion("XM.v5.5.17043.130604.1657");
        rs.getSetting("p_radio.1.txpower").setValue("20");
        assertEquals("10", rs.get("radio.1.txpower"), "5.5 takes it relative to the offset");
    }

    @Test
    void aStoredConfigurationShowsTheValuesWithoutTheDevices()
    {
        RadioSettings a = device(11, CFG_A);
        DeviceConfig config = config(a, device(12, CFG_B));
        apply(config, "p_resolv.host.1.name", "renamed");

        DeviceConfig stored = (DeviceConfig) BinarySerializer.readObject(BinarySerializer.serialize(config, 1), 1);
        assertFalse(stored.hasRadioList());
        AggregateProperty name = stored.findProperty("p_resolv.host.1.name");
        assertEquals("renamed", name.getValue());
        assertTrue(name.isChanged());
        assertEquals(2, ((List) name.getValueDevices().get("renamed")).size());

        // a template made of it carries the changed values to other devices
        Map values = new HashMap();
        config.storeMap(values);
        assertEquals("renamed", values.get("p_resolv.host.1.name"));
        RadioSettings other = device(13, CFG_B);
        config(other).setMap(values);
        assertTrue(new String(other.toBytes()).contains("resolv.host.1.name=renamed\n"));
    }
}
