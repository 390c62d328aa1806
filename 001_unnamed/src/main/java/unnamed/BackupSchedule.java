/*
 * Holds a backup schedule as three integers, written and read under field tags 1 to 3, so write2
 * and read must give each field the same tag. getString formats only backupTime as a date-time
 * string and returns null for any other name.
 */
package unnamed;

public class BackupSchedule extends DefaultSettings
    implements BinarySerializable
{

    public BackupSchedule()
    {
    }

    @Override
    public final void write2(BinarySerializer bs)
    {
        bs.writeInt(mode, 1);
        bs.writeInt(interval, 2);
        bs.writeInt(backupTime, 3);
    }

    @Override
    public final void read(BinarySerializer bs)
    {
        mode = bs.readInt(1);
        interval = bs.readInt(2);
        backupTime = bs.readInt(3);
    }

    @Override
    public final String getString(String name)
    {
        if(name.equals("backupTime"))
            return TimeUtils.format(backupTime, TimeUtils.DATE_TIME_FORMAT);
        else
            return null;
    }

    public int mode;
    public int interval;
    public int backupTime;
}
