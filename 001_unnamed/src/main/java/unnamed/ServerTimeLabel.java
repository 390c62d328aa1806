/*
 * Label that shows the adjusted server time in the pattern "dd MMM yyyy HH:mm" with English month
 * names, recomputing its text before every measure and paint.
 */
package unnamed;

import java.text.SimpleDateFormat;
import java.util.Locale;

final class ServerTimeLabel extends TextLabel2 {

    private SimpleDateFormat dateFormat = new SimpleDateFormat("dd MMM yyyy HH:mm", Locale.ENGLISH);



    /**
     * The dialog argument is not used.
     */
    public ServerTimeLabel(ScheduleDialog scheduledTask) {
        super("");
    }

    @Override
    public Size measure(Size size, GlCanvas canvas) {
        updateText();
        return super.measure(size, canvas);
    }

    @Override
    public void paint(GlCanvas canvas) {
        updateText();
        super.paint(canvas);
    }

    private void updateText() {
        text = dateFormat.format(TimeUtils.toDate(TimeUtils.adjustedNow()));
    }
}
