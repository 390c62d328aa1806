/*
 * Closes the credentials dialog, then passes the table's replies, the source rate and false to
 * sendIds; the event is never read, so callers may pass null.
 */
package unnamed;

final class SkipCredentialsListener implements EventListener2 {
    private CredentialsDialog dialog;

    SkipCredentialsListener(CredentialsDialog dialog) {
        this.dialog = dialog;
    }

    @Override
    public void actionPerformed(GenericEvent actionEvent) {
        SshCredentialsDialog table;
        final CredentialsDialog dialog = this.dialog;
        dialog.close();
        MainWindow.getContext().sendIds((table = dialog.deviceTable).getReplies(),
            dialog.source.rate,
            false);
    }
}
