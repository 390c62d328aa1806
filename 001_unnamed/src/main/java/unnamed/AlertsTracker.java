package unnamed;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

/**
 * The rules tracker of the server. Every rulesEvalInterval seconds the condition of each enabled,
 * active rule is evaluated on every device. A device that starts to match raises an alert (unchecked
 * alerts folder, cause = rule name, level = the rule's checkMode) and runs the rule's task templates
 * on it; while it keeps matching the rule fires again as its trigger type says (0: once its alert has
 * been checked, 1: when the device's status has changed, 2: after intervalSeconds). When the device no
 * longer matches, the rule may fire anew; its alert stays unchecked until a user checks it.
 */
public final class AlertsTracker extends RuleTracker {
    private ServerApp app;
    private Map hits = new HashMap();

    public AlertsTracker(ServerApp app) {
        super(app);
        this.app = app;
    }

    @Override
    public final String getThreadName() {
        return "RULES TRACKER";
    }

    @Override
    protected final int getIntervalSeconds() {
        return this.app.getSettings().rulesEvalInterval;
    }

    @Override
    public final void init() {
        this.host.registerHandler(this);
    }

    @Override
    public final void onNodeRemoved(int id) {
        synchronized (this.hits) {
            Iterator it = this.hits.keySet().iterator();

            while (it.hasNext()) {
                String key = (String) it.next();
                if (key.startsWith(id + ":") || key.endsWith(":" + id)) {
                    it.remove();
                }
            }
        }
    }

    @Override
    public final void evaluate() {
        TimeUtils.updateCurrentDay();
        TimeUtils.computeSecondsOfDay();
        int now = TimeUtils.timestampNow();
        List devices = this.app.getAllDevices();
        Iterator it = this.app.getRegistry().getChildrenOfType(Rule.class).iterator();

        while (it.hasNext()) {
            Rule rule = (Rule) it.next();
            if (!rule.enabled || !rule.active || rule.trigger == null) {
                this.clearRule(rule);
                continue;
            }

            rule.evaluate(this.app);
            Iterator devIt = devices.iterator();

            while (devIt.hasNext()) {
                this.evaluate(rule, (Device) devIt.next(), now);
            }
        }

        ++this.runCount;
    }

    private void evaluate(Rule rule, Device device, int now) {
        String key = rule.id + ":" + device.id;
        RuleHit hit;
        synchronized (this.hits) {
            hit = (RuleHit) this.hits.get(key);
        }

        if (!rule.trigger.matches(device)) {
            synchronized (this.hits) {
                this.hits.remove(key);
            }

            return;
        }

        if (hit == null || rule.triggerType == 0 && hit.alert.parent != this.app.getPortSet()
                || rule.triggerType == 1 && hit.state != device.status
                || rule.triggerType == 2 && now - hit.time >= rule.intervalSeconds) {
            hit = this.fire(rule, device, now);
            synchronized (this.hits) {
                this.hits.put(key, hit);
            }
        }
    }

    private RuleHit fire(Rule rule, Device device, int now) {
        Loggers2.rulesTrackerLog.info("rule '" + rule.name + "' triggered on " + device.getName());
        Alert alert = new Alert(device, rule.checkMode, rule.name, now);
        alert.parentId = this.app.getPortSet().id;
        this.app.addNode(alert);
        device.raiseAlert();
        this.app.updateNode(device);
        Iterator it = rule.deviceIds.iterator();

        while (it.hasNext()) {
            this.runAction(rule, device, ((Integer) it.next()).intValue(), now);
        }

        return new RuleHit(alert, now, device.status);
    }

    // Runs a copy of the task template on the device the rule fired on.
    private void runAction(Rule rule, Device device, int templateId, int now) {
        Node2 template = this.app.getNode(templateId);
        if (!(template instanceof DeviceTask2)) {
            return;
        }

        DeviceTask2 task = (DeviceTask2) template.copy();
        task.id = 0;
        task.setTemplate(false);
        task.setStatus(0);
        task.setResult(0);
        task.setCause(2);
        task.setRuleId(rule.id);
        task.setTriggeredRuleName(rule.name);
        List targets = new ArrayList();
        targets.add(device);
        task.prepare(targets, this.app, false);
        if (task instanceof EmailNotification) {
            EmailNotification mail = (EmailNotification) task;
            mail.subject = mail.subjectPrefix + " " + rule.name + ": " + device.getDisplayName();
            mail.text = "Rule '" + rule.name + "' triggered on device " + device.getDisplayName() + " (IP " + device.getIp()
                    + ", MAC " + device.getMac() + ") at " + TimeUtils.format(now, TimeUtils.DATE_TIME_FORMAT) + ".";
        }

        this.app.serverCore.runTask(task);
    }

    private void clearRule(Rule rule) {
        synchronized (this.hits) {
            Iterator it = this.hits.keySet().iterator();

            while (it.hasNext()) {
                if (((String) it.next()).startsWith(rule.id + ":")) {
                    it.remove();
                }
            }
        }
    }
}
