package unnamed;

/**
 * A firmware image read from disk for upload.
 */
public final class FileEntry {

	public String name;

	public byte[] data;

	public FileEntry(String name, byte[] data) {
		this.name = name;
		this.data = data;
	}
}
