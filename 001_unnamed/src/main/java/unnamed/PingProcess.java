package unnamed;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;

/**
 * A command run on the server's host (ping, traceroute, iperf) whose output is read line by line.
 * ChannelDevice runs its command on a device instead.
 */
public class PingProcess {
    protected String command;
    protected volatile boolean closed;
    private Process process;
    private BufferedReader reader;

    public PingProcess() {
    }

    public PingProcess(String command) {
        this.command = command;
    }

    public final String getCommand() {
        return command;
    }

    // Pings address for the given number of seconds, waiting at most wait seconds for each reply.
    public final void ping(int seconds, int wait, String address) {
        command = IoUtil.isWindows() ? "ping -n " + seconds + " -w " + (wait * 1000) + " " + address
                : "ping -w " + seconds + " -W " + wait + " " + address;
        execute();
    }

    public boolean execute() {
        try {
            process = new ProcessBuilder(command.split(" ")).redirectErrorStream(true).start();
            reader = new BufferedReader(new InputStreamReader(process.getInputStream()));
            return true;
        } catch (IOException e) {
            Loggers2.taskLog.debug("cannot run " + command + ": " + e);
            return false;
        }
    }

    public String readLine() {
        try {
            return reader == null ? null : reader.readLine();
        } catch (IOException e) {
            return null;
        }
    }

    public void destroy() {
        if (!closed) {
            closed = true;
            if (process != null) {
                process.destroy();
            }
        }
    }

    // The caller is done with the command: stop it.
    public void onFinished() {
        destroy();
    }

    // The command ended by itself: let it go without holding up the caller.
    public final void closeStreamsAsync() {
        new Thread(new Runnable() {
            @Override
            public void run() {
                try {
                    if (reader != null) {
                        reader.close();
                    }
                } catch (IOException e) {
                }
                destroy();
            }
        }).start();
    }

    // The number (digits and a point) at line[start...], or null.
    public static Float parseNumber(String line, int start) {
        int end = start;
        while (end < line.length() && (Character.isDigit(line.charAt(end)) || line.charAt(end) == '.')) {
            end++;
        }
        try {
            return end == start ? null : Float.valueOf(line.substring(start, end));
        } catch (NumberFormatException e) {
            return null;
        }
    }
}
