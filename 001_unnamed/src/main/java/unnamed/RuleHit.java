package unnamed;

/** A rule that fired on a device: the alert it raised, when, and the device's status then. */
final class RuleHit {
    final Alert alert;
    final int time;
    final int state;

    RuleHit(Alert alert, int time, int state) {
        this.alert = alert;
        this.time = time;
        this.state = state;
    }
}
