/*
 * Item naming a section, exposing only the "name" key with "Section" as default, serialized under
 * tag 10 after BaseItem's data.
 */
package unnamed;

public class SectionView extends BaseItem {
	private String sectionName;

	public final String describe() {
		return "Section";
	}

	/**
	 * Any other key gives null.
	 */
	public final Object getObject(final String key) {
		if (key.equals("name")) {
			return this.sectionName;
		}
		return null;
	}

	public final boolean hasKey(final String key) {
		return key.equals("name");
	}

	/**
	 * Every key goes to BaseItem, so sectionName changes only through the constructor or read.
	 */
	public final void set(final String key, final Object o) {
		super.set(key, o);
	}

	public final Column3 getColumn(final String key) {
		// Every key shares the default column.
		return BaseColumn.defaultColumn;
	}

	public SectionView(final String sectionName, final boolean b) {
		this.sectionName = "Section";
		this.sectionName = sectionName;
	}
	
	public final void write2(final BinarySerializer iy) {
        super.write2(iy);
		iy.writeString(this.sectionName, 10);
	}

	public final void read(final BinarySerializer iy) {
        super.read(iy);
		this.sectionName = iy.readString(10);
	}
	
	public SectionView(){
		this.sectionName = "Section";
	}
}
