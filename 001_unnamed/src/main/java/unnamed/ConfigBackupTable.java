/*
 * Chunk database under db/ac_configbackups, with zero padding and format tag [V0.001].
 */
package unnamed;

public final class ConfigBackupTable extends ChunkDatabase {

	public ConfigBackupTable() {
		super("db/ac_configbackups");
		setPadding(0);
		initMetaInfo();
	}
	public String getFormatTag() {
		return "[V0.001]";
	}
}
