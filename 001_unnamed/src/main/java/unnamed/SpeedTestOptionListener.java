package unnamed;

/**
 * Duration or direction chosen on a speed test's page.
 */
final class SpeedTestOptionListener implements EventListener2 {

    private SpeedTestPanel owner;
    private ComboBox selector;
    private boolean duration;

    SpeedTestOptionListener(SpeedTestPanel owner, ComboBox selector, boolean duration) {
        this.owner = owner;
        this.selector = selector;
        this.duration = duration;
    }

    @Override
    public final void actionPerformed(GenericEvent event) {
        if (duration) {
            owner.test.testDuration = selector.getSelectedInteger().intValue();
        } else {
            owner.test.testMode = selector.getSelectedInteger().intValue();
        }
    }
}
