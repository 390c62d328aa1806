package unnamed;

import java.util.List;

/** The UNDER_TOPOLOGY expression: devices below the picked device in the topology. */
public final class UnderTopologyExpression extends ExprNode {
    ChainFilter expression;
    ComboBox devicePicker;

    @Override
    public final void setModel(Condition value) {
        this.expression = (ChainFilter) value;
    }

    @Override
    public final boolean isEditable() {
        if (this.expression.target == null) {
            Dialog.showMessage("Please select device for UNDER_TOPOLOGY expression", "Error", this, null);
            return false;
        }

        return true;
    }

    @Override
    public final void clearValue() {
    }

    @Override
    public final Condition getModel() {
        return this.expression;
    }

    @Override
    public final boolean isContainer() {
        return true;
    }

    @Override
    public final void rebuild() {
        this.removeAll();
        this.setLayout(new BoxLayout(2, 2));
        if (this.expression.target == null && this.expression.targetId != 0) {
            this.expression.update(MainWindow.getContext());
        }

        String title = this.expression.target != null ? this.expression.target.getName() : "NOT SELECTED";
        if (this.active) {
            this.devicePicker = new ComboBox();
            List devices = MainWindow.getContext().devices;
            if (devices.size() > 0) {
                String[] labels = new String[devices.size()];
                Object[] values = new Object[devices.size()];
                for (int i = 0; i != devices.size(); i++) {
                    Device device = (Device) devices.get(i);
                    labels[i] = device.getName();
                    values[i] = Integer.valueOf(device.id);
                }

                this.devicePicker.setItems(labels, values);
                this.devicePicker.selectByValue(this.expression.target != null ? Integer.valueOf(this.expression.targetId) : values[0]);
            }

            this.devicePicker.addChangeListener(new TopologyTargetListener(this));
            this.addChildDefault(new TextLabel2("UNDER_TOPOLOGY").setBorderWidth(this.spacing));
            this.addChildDefault(this.devicePicker);
        } else {
            this.addChildDefault(new PushButton("UNDER_TOPOLOGY: " + title, new ReleaseEventHandler(this)).setDisabled(this.locked));
        }
    }

    @Override
    protected final void drawOutline(GlCanvas canvas) {
    }

    @Override
    public final void expand() {
    }
}
