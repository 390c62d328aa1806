/*
 * Named node holding a list of NodeReference entries, each pairing a field with a chart type
 * index. Name and list are serialized under tags 10 and 11 after the parent's data.
 * getObject("details") resolves each reference's id through FieldRegistry to build a readable
 * summary, and containsField matches against the same ids.
 */
package unnamed;

import java.util.ArrayList;
import java.util.List;

public class ChartedFieldSet extends Node2 {
	public String name;
	public List fields;
	
	public ChartedFieldSet(final String name) {
		this.name = "";
		this.fields = new ArrayList();
		this.name = name;
	}
	
	public final void addReference(final NodeReference chartedFieldRef) {
		// Recreates the list when it is null so the append below has a target.
		if (this.fields == null) {
			this.fields = new ArrayList();
		}
		this.fields.add(chartedFieldRef);
	}
	
	/**
	 * Valid only when the device manager holds more than one scene; one scene or none gives false.
	 */
	public final boolean isValid(final DeviceManager context) {
		if (((DeviceManager)context).getScenes().size() > 1) {
			return true;
		}
		return false;
	}
	
	/**
	 * Parent data is written first, so read must consume it in the same order before tags 10 and
	 * 11.
	 */
	public final void write2(final BinarySerializer iy) {
        super.write2(iy);
		iy.writeString(this.name, 10);
		iy.writeObject(this.fields, 11);
	}
	
	public final void read(final BinarySerializer iy) {
        super.read(iy);
		this.name = iy.readString(10);
		this.fields = (List)iy.readValue(11, null);
	}
	
	public final String getTitle() {
		return "Charted Fields Set";
	}
	
	public final Object getObject(final String s) {
		if (s.equals("details")) {
			final StringBuilder sb = new StringBuilder();
			// Entries are joined with ", "; an empty list yields an empty string.
			for (final NodeReference chartedFieldRef : (List<NodeReference>) this.fields) {
				if (sb.length() > 0) {
					sb.append(", ");
				}
				// The lookup uses the reference's id, not its fieldId.
				final TaggedField field = FieldRegistry.findField(chartedFieldRef.id);
				sb.append(field.description);
				if (field.interfaceName != null && field.interfaceName.length() != 0) {
					sb.append("@" + field.interfaceName);
				}
				// fieldType indexes FieldTypeLabels.labels directly, so it must lie within that
				// array.
				sb.append(" as " + FieldTypeLabels.labels[chartedFieldRef.fieldType]);
			}
			return sb.toString();
		}
		return super.getObject(s);
	}
	
	public final String getIconPath(final String s) {
		return "artwork/charted_field_set_icon.png";
	}
	
	public final String getName() {
		return this.name;
	}

	public final String getTypeName() {
		return "Chart Set";
	}

	public final boolean containsField(final int n) {
		// Matches on the reference id, the same key the registry is indexed by.
		for (final NodeReference chartedFieldRef : (List<NodeReference>) this.fields) {
			if (chartedFieldRef.id == n) {
				return true;
			}
		}
		return false;
	}

	public final boolean isVisible() {
        return true;
	}
	
	public ChartedFieldSet(){
		this.name = "";
		this.fields = new ArrayList();
	}
}
