package unnamed;

final class CredentialsReplyListener implements EventListener2
{
    private CredentialsRequestTask task;
    private int choice;

    CredentialsReplyListener(CredentialsRequestTask task, int choice)
    {
        this.task = task;
        this.choice = choice;
    }

    @Override
    public final void actionPerformed(GenericEvent evt)
    {
        this.task.reply(this.choice);
    }
}
