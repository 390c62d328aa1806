package unnamed;

import java.util.List;

public class EmptyChartPanel extends WizardPanel {

    public EmptyChartPanel() {
    }

    @Override
    public final void setItems(List items) {}

    @Override
    public final List getItems() { return null; }

    @Override
    public final void buildControls() {}

    @Override
    public final void fillPanel(ButtonPanel panel) {}

    @Override
    public final boolean isRunnable() { return false; }

    @Override
    public final void prepare() {}
}
