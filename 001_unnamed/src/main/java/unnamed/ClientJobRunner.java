package unnamed;

import java.io.File;
import java.io.FileOutputStream;
import java.util.zip.ZipOutputStream;

/**
 * The job a client hands the server (runClientJob, "Make Backup of Non-Statistical Databases"): the
 * node, configuration backup, registration and user databases go into a zip archive in the server's
 * installation directory, entries named as the files are found there (ServerApp.zipPrefix).
 */
final class ClientJobRunner implements Runnable {
    private static final String[] FILES = { "db/ac_fields.db", "db/ac_regdomains.db", "db/ac_boardinfos.db", "db/ac_users.db" };

    private Server server;
    private Message2 session;

    ClientJobRunner(Server server, Message2 session) {
        this.server = server;
        this.session = session;
    }

    @Override
    public final void run() {
        Thread.currentThread().setName("database backup thread");
        File archive = new File("..", "ac_db_backup_" + TimeUtils.format(TimeUtils.timestampNow(), TimeUtils.FILE_STAMP) + ".zip");
        try {
            ZipOutputStream zip = new ZipOutputStream(new FileOutputStream(archive));
            try {
                Server.access$200(server, server.app.nodeTable, zip);
                Server.access$200(server, server.app.marksTable, zip);
                Server.access$200(server, server.statsStore.db, zip);
                for (int i = 0; i != FILES.length; i++) {
                    if (new File(FILES[i]).exists()) {
                        Server.access$300(server, FILES[i], zip);
                    }
                }
            } finally {
                zip.close();
            }
            server.app.log("databases backed up to " + archive.getCanonicalPath());
        } catch (Throwable e) {
            server.app.logError("database backup to " + archive.getAbsolutePath() + " failed", e);
        }
    }
}
