package unnamed;

import java.util.Comparator;

/**
 * A row of a table that is not a node of the tree (speed-test samples, a role's permissions):
 * the table reads its cells by key; records that are stored write and read their values in
 * onBeforeSave / onAfterLoad.
 */
public abstract class ColumnedRecord implements Settings {

	@Override
	public Object getObject(String key) {
		return null;
	}

	@Override
	public String getString(String key) {
		Object value = getObject(key);
		return value != null ? value.toString() : null;
	}

	@Override
	public boolean hasKey(String key) {
		return getObject(key) != null;
	}

	@Override
	public String getPath(String key) {
		return null;
	}

	@Override
	public void set(String key, Object value) {
	}

	@Override
	public Comparator getComparator(String key) {
		return null;
	}

	@Override
	public Column3 getColumn(String id) {
		return null;
	}

	public void onBeforeSave(BinarySerializer io) {
	}

	public void onAfterLoad(BinarySerializer io) {
	}

	public final void write2(BinarySerializer io) {
		onBeforeSave(io);
	}

	public final void read(BinarySerializer io) {
		onAfterLoad(io);
	}
}
