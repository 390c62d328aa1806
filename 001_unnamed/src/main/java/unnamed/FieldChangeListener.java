/*
 * Attached by addField to each field; any change marks the form as edited through cancel.
 */
package unnamed;

final class FieldChangeListener implements EventListener2 {
    private ConfigForm form;
    @Override
    public final void actionPerformed(GenericEvent e) {
        form.cancel();
    }

    FieldChangeListener(ConfigForm _form) {
        this.form= _form;
    }


}
