/*
 * Queues one device's configuration upload: run hands the entry's issueCommand a
 * ConfigUploadFinish, which does the send, plus the waiting message.
 */
package unnamed;

final class ConfigUploadTask
    implements Runnable
{

    ConfigUploadTask(RestoreConfigSetup owner, BackupEntry entry, Device target)
    {
        this.owner = owner;
        this.entry = entry;
        this.target = target;
    }

    @Override
    public final void run()
    {
        entry.issueCommand(new ConfigUploadFinish(this), 1, "Configuration uploaded, waiting for others to finish uploading", 0);
    }

    final BackupEntry entry;
    final Device target;
    final RestoreConfigSetup owner;
}
