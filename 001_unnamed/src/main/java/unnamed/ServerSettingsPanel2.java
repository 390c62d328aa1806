/*
 * Edits a ServerSettings object. setItems takes the first list element, and buildControls builds
 * labelled fields and combo boxes from its values, disabled unless the inherited editing flag is
 * set. isRunnable validates the fields and shows an error dialog on failure. prepare copies the
 * values back into the settings, and onResult warns when the server port changed. A bind-mode
 * combo box controls an extra IP list field that setIpListVisible inserts or removes.
 */
package unnamed;

import com.alvavia.ac.backend.AirServerLauncher;

import java.util.Iterator;
import java.util.List;
import java.util.StringTokenizer;

public class ServerSettingsPanel2 extends WizardPanel {

    /**
     * Edited in place by prepare; getItems exposes it through asList.
     */
    private ServerSettings settings;

    private TextField groupsIntervalField;

    private TextField rulesIntervalField;

    private TextField healthIntervalField;

    private TextField l2ScanDurationField;

    private TextField maxMissedReportsField;

    private TextField metricsRedistributionField;

    private TextField serverPortField;

    /**
     * Value 0 means all host IPs, and value 1 means the IPs typed into serverIpsField.
     */
    ComboBox ipModeChoice;

    /**
     * Together with serverIpsField, non-null only while the specified-IP mode is displayed.
     */
    private TextLabel2 ipListLabel;

    private TextField serverIpsField;

    private TextField reportIntervalField;

    private TextField maxTunnelsField;

    private TextField maxSshConnectionsField;

    private TextField smtpServerField;

    private TextField smtpPortField;

    private TextField smtpUserField;

    private TextField smtpPasswordField;

    private ComboBox smtpAuthChoice;

    /**
     * Port recorded in buildControls and compared in onResult to detect a change.
     */
    private int lastServerPort;

    private TextField monitorServerIpField;

    private TextField monitorServerPortField;

    private TextField scanBatchSizeField;

    private TextField scanBatchTimeField;

    private TextField scanRetriesField;

    private ComboBox resolveRoutersChoice;

    private ComboBox syslogChoice;

    @Override
    public final boolean isScrollable() { return true; }

    @Override
    public final void setItems(List list) {
        // Only the first element is used, and it must be a ServerSettings.
        settings = (ServerSettings) list.get(0);
    }

    @Override
    public final List getItems() { return settings.asList(); }

    /**
     * Joins with ", ", so [a, b] gives "a, b" and an empty list gives "". Non-String elements
     * throw ClassCastException.
     */
    private static String joinList(List list) {
        StringBuilder res = new StringBuilder();
        for (Iterator i = list.iterator(); i.hasNext(); ) {
            String s = (String) i.next();
            if (res.length() != 0)
                res.append(", ");
            res.append(s);
        }
        return res.toString();
    }

    /**
     * Showing builds new widgets prefilled from the stored addresses, so earlier typing is not
     * kept. Hiding removes both widgets and nulls them, so each show should be matched by exactly
     * one hide.
     */
    final void setIpListVisible(boolean show) {
        if (show) {
            ipListLabel = new TextLabel2("IPs to bind Server to (comma separated)");
            serverIpsField = new TextField(joinList(settings.listenAddresses));
            serverIpsField.setMargin(150);

            BagProps ipListLabelConstraints = content.insertWrapped(ipListLabel, 2);
            ipListLabelConstraints.newRow = true;
            ipListLabelConstraints.anchor = 1;
            content.insertWrapped(serverIpsField, 3);
            serverIpsField.setDisabled(!editing);
            serverIpsField.requestFocus();
        } else {
            content.removeChild(ipListLabel);
            content.removeChild(serverIpsField);
            ipListLabel = null;
            serverIpsField = null;
        }
        // The row count changed, so the layout must be recomputed.
        invalidateLayout();
    }

    @Override
    public final void buildControls() {
        // Captured before any edit so onResult can compare.
        lastServerPort = settings.reportingPort;

        BagProps props = content.addLabel("Server version");
        props.newRow = true;
        props.anchor = 1;
        props = content.addLabel(AirServerLauncher.serverVersion);
        props.anchor = 2;

        // Labels map to values 0 and 1. The initial selection is 1 whenever the settings already
        // hold listen addresses.
        ipModeChoice = new ComboBox(
                new String[]{"All Host IPs", "Specified IPs"},
                new Object[]{0, 1});
        ipModeChoice.setDisabled(!editing);
        ipModeChoice.selectByValue(settings.hasListenAddresses() ? 1 : 0);
        ipModeChoice.setMargin(150);
        ipModeChoice.addChangeListener(new StatusListener(this));

        props = content.addLabel("Bind Server to");
        props.newRow = true;
        props.anchor = 1;
        props = content.addWrapped(ipModeChoice);
        props.anchor = 2;

        if (settings.hasListenAddresses()) {
            // Display list of specified IPs.
            setIpListVisible(true);
        }

        serverPortField = addLabeledField(
                "Server port", settings.reportingPort, 150);

        // Global Server settings
        monitorServerIpField = addLabeledField(
                "Global Server's IP for device monitoring",
                settings.publicHost, 150
        );
        monitorServerPortField = addLabeledField(
                "Global Server's Port for device monitoring",
               settings.secondaryPort + "", 150
        );


        reportIntervalField = addLabeledField(
                "Default device's reporting interval (seconds)",
                settings.shortTimeout, 150);
        maxMissedReportsField = addLabeledField(
                "Max. number of missed reports before marking 'offline'",
                settings.backoffFactor, 150);
        l2ScanDurationField = addLabeledField(
                "L2 Discovery scan duration (seconds)",
                settings.discoveryScanDuration, 150);

        maxTunnelsField = addLabeledField(
                "Max # of parallel SSH tunnels to use on NAT-gateway device",
                settings.maxTunnels, 150);

        maxSshConnectionsField = addLabeledField(
                "Max # of parallel SSH connections",
                settings.maxSshConnections, 150);

        groupsIntervalField = addLabeledField(
                "Groups evaluation interval (seconds)",
                settings.groupEvalInterval, 150);
        rulesIntervalField = addLabeledField(
                "Rules evaluation interval (seconds)",
                settings.rulesEvalInterval, 150);
        healthIntervalField = addLabeledField(
                "Device health evaluation interval (seconds)",
                settings.statusEvalInterval, 150);
        metricsRedistributionField = addLabeledField(
                "Reported metrics redistribution period (ms)",
                settings.statsRedistPeriod, 150);
        smtpServerField = addLabeledField(
                "SMTP server address", settings.smtpHost, 150);

        smtpPortField = addLabeledField(
                "SMTP port", settings.smtpPort, 150);

        // The four security modes map to 0 through 3. Any nonzero mode makes user and password
        // mandatory in isRunnable.
        smtpAuthChoice = new ComboBox(
                new String[]{"None", "Plain", "SSL", "TSL"},
                new Object[]{0, 1, 2, 3});
        smtpAuthChoice.setMargin(150);
        smtpAuthChoice.setDisabled(!editing);
        smtpAuthChoice.selectByValue(settings.smtpSecurity);
        props = content.addLabel("SMTP authentication type");
        props.newRow = true;
        props.anchor = 1;
        content.addWrapped(smtpAuthChoice);

        smtpUserField = addLabeledField(
                "SMTP user", settings.smtpUser, 150);

        smtpPasswordField = addLabeledField(
                "SMTP password", settings.smtpPassword, 150);
        // Hides the typed password characters.
        smtpPasswordField.setMasked(true);

        scanBatchSizeField = addLabeledField("IP-Range Scan Batch Size" +
                "(# of devices)", settings.discoveryBatchSize, 150);
        // Batch time is stored in milliseconds but edited in seconds, so 2500 ms shows as 2.5.
        scanBatchTimeField = addLabeledField("IP-Range Scan Batch time (seconds)",
                settings.discoveryBatchTimeMs / 1000f, 150);
        scanRetriesField = addLabeledField("IP-Range Scan max number of retries",
                                           settings.discoveryMaxRetries, 150);

        resolveRoutersChoice = new ComboBox(new String[] {"No", "Yes"},
                                   new Object[] {0, 1});
        resolveRoutersChoice.selectByValue(settings.isResolveThirdPartyRouters() ? 1 : 0);
        resolveRoutersChoice.setMargin(150).setDisabled(!editing);
        props = content.addLabel("Resolve Thrid-Party Routers");
        props.newRow = true;
        props.anchor = 1;
        content.addWrapped(resolveRoutersChoice);

        // The syslog combo box exists only when this flag is set. prepare checks the same flag
        // before reading it.
        if (ServerApp.showVersion) {
            syslogChoice = new ComboBox(new String[] {"No", "Yes"},
                    new Object[] {0, 1});
            syslogChoice.selectByValue(settings.isSyslogEnabled() ? 1 : 0);
            syslogChoice.setMargin(150).setDisabled(!editing);
            props = content.addLabel("Enable Syslog Tracking (UDP port 514)");
            props.newRow = true;
            props.anchor = 1;
            content.addWrapped(syslogChoice);
        }

        if (editing) {
            serverPortField.requestFocus();
        }
    }

    @Override
    public final void addButtons() {
        super.addButtons();
    }

    @Override
    public final void fillPanel(ButtonPanel buttons) {

    }

    @Override
    public final boolean isRunnable() {
        boolean flag = true;

        // In specified-IP mode, each comma-separated entry is trimmed and validated, and the first
        // invalid one stops the loop. Empty text or only commas gives no tokens, so ipCount stays
        // 0.
        if (ipModeChoice.getSelectedInteger() != 0) {
            StringTokenizer sIps = new StringTokenizer(serverIpsField.getText(), ",");

            int ipCount = 0;
            while (sIps.hasMoreTokens()) {
                String ip = sIps.nextToken().trim();
                // A non-null result means the address was rejected.
                String vResult = RadioConfigHelper.validateIpAddress(ip);
                if (vResult != null) {
                    errorMessage = "Invalid server ip: " + ip;
                    flag = false;
                    break;
                }
                ipCount++;
            }
            if (flag && ipCount == 0) {
                errorMessage = "Please, enter at least one server IP";
                flag = false;
            }
        }

        // The && chain stops at the first failing check, and a failure from the IP stage keeps
        // flag false. Ports must be 8192 to 65535, evaluation intervals 1 to 3600, reporting
        // interval 1 to 36000 and redistribution 100 to 10000 ms.
        flag &= flag && validateIntRange(
                serverPortField, 8192, 65535) &&
                validateIp(monitorServerIpField, false) &&
                validateIntRange(monitorServerPortField, 8192, 65535) &&
                validateIntRange(groupsIntervalField, 1, 3600) &&
                validateIntRange(rulesIntervalField, 1, 3600) &&
                validateIntRange(healthIntervalField, 1, 3600) &&
                validateIntRange(l2ScanDurationField, 1, 3600) &&
                validateIntRange(maxMissedReportsField, 0, 1000) &&
                validateIntRange(reportIntervalField, 1, 36000) &&
                validateIntRange(maxTunnelsField, 1, 200) &&
                validateIntRange(maxSshConnectionsField, 1, 1000) &&
                validateIntRange(metricsRedistributionField, 100, 10000) &&
                validateRequired(smtpServerField) &&
                validateIntRange(smtpPortField, 1, 65535);

        if (flag) {
            // Reset so that only the SMTP credential checks below can set it. With security 0 the
            // credentials are optional.
            errorMessage = null;
            int auth = smtpAuthChoice.getSelectedInteger();
            if (auth != 0) {
                if (smtpUserField.isBlank()) {
                    errorMessage = "Please, enter SMTP server user";
                } else if (smtpPasswordField.isBlank()) {
                    errorMessage = "Please, enter SMTP server password";
                }
            }
            // A missing user or password fails here before the scan checks run.
            flag = errorMessage == null &&
                    validateIntRange(scanBatchSizeField, 0, 1000) &&
                    validateFloatRange(scanBatchTimeField, 0, 60) &&
                    validateIntRange(scanRetriesField, 0, 100);
        }

        // Any failure shows errorMessage in an error dialog and returns false.
        if (!flag) Dialog.showMessage(errorMessage, "Error", this, null);
        return flag;
    }

    @Override
    public final void onResult(int result) {
        // prepare may have stored a new port. Updating the recorded value makes the notice appear
        // once per change.
        if (lastServerPort != settings.reportingPort) {
            lastServerPort = settings.reportingPort;
            Dialog.showMessage(
            "Server port has been changed. Upon next login, please, specify " +
            "new port for the \"Server\" field in the from of " +
            "\"address:port\"", "Information", this, null);
        }
    }

    @Override
    public final void prepare() {
        settings.reportingPort = serverPortField.getInteger();

        settings.groupEvalInterval = groupsIntervalField.getInteger();
        settings.rulesEvalInterval = rulesIntervalField.getInteger();
        settings.statusEvalInterval = healthIntervalField.getInteger();
        settings.discoveryScanDuration = l2ScanDurationField.getInteger();

        settings.backoffFactor = maxMissedReportsField.getInteger();
        settings.smtpHost = smtpServerField.getText();
        settings.smtpPort = smtpPortField.getInteger();
        settings.statsRedistPeriod = metricsRedistributionField.getInteger();
        settings.smtpSecurity = smtpAuthChoice.getSelectedInteger();
        settings.smtpUser = smtpUserField.getText();
        settings.smtpPassword = smtpPasswordField.getText();
        settings.shortTimeout = reportIntervalField.getInteger();

        settings.maxTunnels = maxTunnelsField.getInteger();
        settings.maxSshConnections = maxSshConnectionsField.getInteger();

        settings.discoveryBatchSize = scanBatchSizeField.getInteger();
        // Seconds are converted to milliseconds and truncated, so 1.2345 gives 1234.
        settings.discoveryBatchTimeMs = (int)
                (scanBatchTimeField.getFloat() * 1000);
        settings.discoveryMaxRetries = scanRetriesField.getInteger();

        settings.publicHost = monitorServerIpField.getText();
        settings.secondaryPort = monitorServerPortField.getInteger();

        settings.setResolveThirdPartyRouters(
                resolveRoutersChoice.getSelectedInteger() == 1);

        if (ServerApp.showVersion) {
            settings.setSyslogEnabled(syslogChoice.getSelectedInteger() == 1);
        }

        settings.listenAddresses.clear();
        if (ipModeChoice.getSelectedInteger() == 1) {
            StringTokenizer sIps = new StringTokenizer(serverIpsField.getText(), ",");
            while (sIps.hasMoreTokens()) {
                String ip = sIps.nextToken().trim();
                settings.listenAddresses.add(ip);
            }
        }
    }
}
