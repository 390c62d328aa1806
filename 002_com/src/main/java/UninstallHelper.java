/*
 * Waits two seconds, then deletes each existing file named in the first argument, where the paths
 * are joined with '|', printing each deletion; any error is caught and printed.
 */
import java.io.File;
import java.util.StringTokenizer;

public class UninstallHelper
{
    private static final long GRACE_PERIOD = 2 * 1000;

    public static void main(String[] args)
    {
        try
        {
            Thread.sleep(GRACE_PERIOD);
            // args[0] is read without a length check, so with no argument the
            // ArrayIndexOutOfBoundsException ends up in the catch below.
            StringTokenizer tk = new StringTokenizer(args[0], "|");
            while (tk.hasMoreTokens())
            {
                File fl = new File(tk.nextToken());
                if (fl.exists())
                {
                    dbg("deleting "+ fl.getAbsolutePath());
                    fl.delete();
                }
            }
            dbg("done");
        }
        catch(Throwable e)
        {
            dbg("got exception "+ e);
            e.printStackTrace();
        }
    }

    public static void dbg(String msg) {
        System.out.println(msg);
    }
}
