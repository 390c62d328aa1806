/*
 * A task item that also carries a tag id and a backup time. Both are serialised after the base
 * item's fields, under keys 20 and 21. When the "backupTime" property is requested, the time is
 * returned as a date-time string.
 */
package unnamed;

public class BackupEntry extends TaskItem
{

    public BackupEntry()
    {
    }

    public BackupEntry(int deviceId, int tagId, int backupTime)
    {
        this.deviceId = deviceId;
        this.tagId = tagId;
        this.backupTime = backupTime;
    }

    @Override
    public final void write2(BinarySerializer out)
    {
        super.write2(out);
        out.writeInt(tagId, 20);
        out.writeInt(backupTime, 21);
    }

    @Override
    public final void read(BinarySerializer in)
    {
        super.read(in);
        tagId = in.readInt(20);
        backupTime = in.readInt(21);
    }

    @Override
    public final String getString(String property)
    {
        // Any other property name falls through to the base item's lookup.
        if(property.equals("backupTime"))
            return TimeUtils.format(backupTime, TimeUtils.DATE_TIME_FORMAT);
        else
            return super.getString(property);
    }

    public int tagId;
    private int backupTime;
}
