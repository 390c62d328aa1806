package unnamed;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNotNull;
import static org.junit.jupiter.api.Assertions.assertThrows;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.io.ByteArrayOutputStream;
import java.lang.reflect.Array;
import java.lang.reflect.Proxy;
import java.net.InetAddress;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.junit.jupiter.api.AfterAll;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;

import devicestandin.DeviceStandIn;
import devicestandin.FakeDevice;

/**
 * The server's device jobs against the device stand-in (stubs/device-standin): three devices from the
 * address the setting device.standin.first names on, with SSH on device.standin.sshPort.
 */
class DeviceAccessTest {
    private static final String NEW_FIRMWARE = "XM.ar7240.v5.6.4.28924.160331.1238";
    private static DeviceStandIn standIn;
    private static int sshPort;

    @BeforeAll
    static void startDevices() throws Exception {
        String first = System.getProperty("device.standin.first");
        assertNotNull(first, "set device.standin.first to a free loopback address (127.0.0.x)");
        sshPort = Integer.parseInt(System.getProperty("device.standin.sshPort", "22"));
        standIn = DeviceStandIn.start(3, first, sshPort, "ubnt", 2);
    }

    @AfterAll
    static void stopDevices() throws Exception {
        standIn.stop();
    }

    // A context whose server keeps the login ubnt/<password> for every device.
    private static DeviceManager context(String password) {
        DeviceManager context = new DeviceManager() {
            public int nextId() {
                return 0;
            }

            public void logDebug(String text) {
            }

            protected void logError(String text, Throwable cause) {
            }
        };
        context.serverCore = (ProtocolService) Proxy.newProxyInstance(ProtocolService.class.getClassLoader(),
                new Class[] {ProtocolService.class}, (proxy, method, args) -> {
                    if (method.getReturnType() == DeviceEntry.class) {
                        DeviceEntry entry = new DeviceEntry();
                        entry.setUsername("ubnt");
                        entry.setPassword(password);
                        return entry;
                    }
                    Class type = method.getReturnType();
                    return type.isPrimitive() && type != void.class ? Array.get(Array.newInstance(type, 1), 0) : null;
                });
        return context;
    }

    private static Device device(FakeDevice fake) throws Exception {
        Device device = new Device(InetAddress.getByName(fake.getIp()).getAddress(), fake.getIp(), fake.getFirmware());
        device.setMac(fake.getMac());
        device.setPlatform(fake.getProductId());
        device.setPriority2(fake.getModel());
        device.setPort(sshPort);
        return device;
    }

    private static String status(Device device, DeviceManager context) {
        DeviceSession session = new DeviceSession(device, context);
        try {
            StringBuilder out = new StringBuilder();
            session.runCommand("mca-status", out, 20000);
            return out.toString();
        } finally {
            session.close();
        }
    }

    private static void waitUntilBack(Device device, DeviceManager context) throws Exception {
        Thread.sleep(1000);
        DeviceSession session = new DeviceSession(device, context);
        assertThrows(DeviceException.class, session::connect, "the device is away while it restarts");
        long end = System.currentTimeMillis() + 30000;
        while (true) {
            try {
                session.connect();
                session.close();
                return;
            } catch (DeviceException e) {
                assertTrue(System.currentTimeMillis() < end, "the device did not come back");
                Thread.sleep(500);
            }
        }
    }

    @Test
    void rangeDiscoveryFindsTheDevices() throws Exception {
        List addresses = new ArrayList();
        byte[] ip = InetAddress.getByName(standIn.devices().get(0).getIp()).getAddress();
        for (int i = -1; i != 4; i++) {
            byte[] a = ip.clone();
            a[3] += i;
            addresses.add(InetAddress.getByAddress(a).getHostAddress());
        }
        List found = DeviceDiscovery2.discover(addresses, new DeviceDiscovery(), null);
        Map byMac = new HashMap();
        for (Object o : found) {
            byMac.put(((Device) o).getMac(), o);
        }
        assertEquals(3, found.size());
        for (FakeDevice fake : standIn.devices()) {
            Device d = (Device) byMac.get(fake.getMac());
            assertNotNull(d, fake.getMac());
            assertEquals(fake.getIp(), d.getIp());
            assertEquals(fake.getProductId(), d.getPlatform());
            assertEquals(fake.getFirmware(), d.getFirmware());
            assertEquals(fake.getHostname(), d.getHost());
        }
    }

    @Test
    void addingADeviceByAddressReadsItsStatus() throws Exception {
        FakeDevice fake = standIn.devices().get(1);
        AddManualDeviceTask task = new AddManualDeviceTask();
        Device device = new Device();
        device.setIp(fake.getIp());
        device.setPort(sshPort);
        task.device = device;
        task.session = context("wrong");
        task.username = "ubnt";
        task.password = "ubnt";
        new McaStatusTask(task).run();
        assertEquals(fake.getMac(), device.getMac());
        assertEquals(fake.getHostname(), device.getHost());
        assertEquals(fake.getFirmware(), device.getFirmware());
        assertEquals(fake.getProductId(), device.getPlatform());
    }

    @Test
    void startingMonitoringReadsHardwareInfoAndBacksUpTheConfig() throws Exception {
        FakeDevice fake = standIn.devices().get(2);
        Device device = device(fake);
        DeviceManager context = context("ubnt");
        RegdomainRepository regdomains = new RegdomainRepository();
        BinaryBlobStore boardInfos = new BinaryBlobStore();
        DeviceSession session = new DeviceSession(device, context);
        HwInfoResult info;
        try {
            info = RadioConfigHelper.fetchHardwareInfo(context, regdomains, boardInfos, session, device, true, true, true);
        } finally {
            session.close();
        }
        String config = new String(IoUtil.gunzip(info.config));
        assertTrue(config.contains("resolv.host.1.name=" + fake.getHostname()), config);
        assertTrue(new String(boardInfos.getBlob(device.getTempLabel())).contains(fake.getModel()));
        assertTrue(regdomains.hasRegDomains(device));
        NetworkCollector collector = new NetworkCollector();
        InterfacePrefs prefs = new InterfacePrefs();
        prefs.preferredAddresses = new ArrayList();
        collector.process(new CommChannel(device, context), prefs);
        assertEquals(3, device.getServices().size());
    }

    @Test
    void anUploadedAndAppliedConfigChangesWhatTheDeviceReports() throws Exception {
        FakeDevice fake = standIn.devices().get(0);
        Device device = device(fake);
        DeviceManager context = context("ubnt");
        DeviceSession session = new DeviceSession(device, context);
        String config;
        try {
            ByteArrayOutputStream dump = new ByteArrayOutputStream();
            session.execute("sh -c \"if [ -f /usr/bin/backupcfg ]; then /usr/bin/backupcfg encode; else if [ -f /tmp/running.cfg ]; "
                    + "then cat /tmp/running.cfg; else cat /tmp/system.cfg; fi; fi\" | gzip -c", dump, new ByteArrayOutputStream(), 20000);
            config = new String(IoUtil.gunzip(dump.toByteArray()));
            session.upload(config.replace("resolv.host.1.name=" + fake.getHostname(), "resolv.host.1.name=renamed").getBytes(), "/tmp/system.cfg");
        } finally {
            session.close();
        }
        assertTrue(status(device, context).startsWith("deviceName=" + fake.getHostname() + ","), "not applied yet");
        new ConfigApplier().process(new CommChannel(device, context), null);
        assertTrue(status(device, context).startsWith("deviceName=renamed,"));
    }

    @Test
    void aFirmwareUpgradeComesBackWithTheNewVersion() throws Exception {
        FakeDevice fake = standIn.devices().get(1);
        Device device = device(fake);
        DeviceManager context = context("ubnt");
        byte[] image = new byte[200000];
        System.arraycopy("UBNT".getBytes(), 0, image, 0, 4);
        System.arraycopy(NEW_FIRMWARE.getBytes(), 0, image, 4, NEW_FIRMWARE.length());
        UploadOptions upload = new UploadOptions();
        upload.data = image;
        int[] progress = {0};
        upload.callback = new Tunable() {
            public void setLevel(int level) {
                progress[0] = level;
            }

            public boolean isActive() {
                return false;
            }
        };
        CommChannel channel = new CommChannel(device, context);
        FirmwareUploader.uploadViaShell(channel, upload);
        assertEquals(100, progress[0]);
        new FirmwareActivator().process(channel, new ActivateOptions());
        waitUntilBack(device, context);
        assertTrue(status(device, context).contains("firmwareVersion=" + NEW_FIRMWARE + ","));
    }

    @Test
    void aRebootTakesTheDeviceAwayForAWhile() throws Exception {
        Device device = device(standIn.devices().get(2));
        DeviceManager context = context("ubnt");
        RebootSender.rebootViaShell(new CommChannel(device, context));
        waitUntilBack(device, context);
    }

    @Test
    void aPingGetsReplies() throws Exception {
        PingProcess ping = new PingProcess();
        ping.ping(2, 1, standIn.devices().get(0).getIp());
        int replies = 0;
        for (String line; (line = ping.readLine()) != null;) {
            int at = line.indexOf(" time=");
            if (at != -1 && PingProcess.parseNumber(line, at + 6) != null) {
                replies++;
            }
        }
        ping.destroy();
        assertTrue(replies > 0);
    }

    @Test
    void importingRegdomainsStoresThemForTheFirmware() throws Exception {
        Device device = device(standIn.devices().get(0));
        RegdomainRepository regdomains = new RegdomainRepository();
        DeviceSession session = new DeviceSession(device, null);
        session.setUsername("ubnt");
        session.setPassword("ubnt");
        try {
            RadioConfigHelper.fetchHardwareInfo(null, regdomains, null, session, device, false, true, false);
        } finally {
            session.close();
        }
        assertFalse(regdomains.getRegDomains(device, "840").isEmpty());
    }

    @Test
    void aWrongPasswordFailsThatDeviceOnly() throws Exception {
        Device wrong = device(standIn.devices().get(1));
        assertThrows(SshAuthFailedException.class, () -> status(wrong, context("nope")));
        assertTrue(status(device(standIn.devices().get(2)), context("ubnt")).startsWith("deviceName="));
    }
}
