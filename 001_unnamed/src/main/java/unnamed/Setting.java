/*
 * A serializable labeled value with a kind, a display order and an enabled flag. write2 and read
 * use matching tags 1 to 5, and the value goes through writeObject and readValue, so it must be a
 * type the serializer supports.
 */
package unnamed;

public class Setting implements BinarySerializable {
	public Setting() {
	}

	public Setting(String label, Object obj, int kind, int i, boolean enably) {
		this.label = label;
		this.value = obj;
		this.kind = kind;
		this.order = i;
		this.enabled = enably;
	}
	
	public int kind;
	public String label;
	public int order;
	public Object value;
	public boolean enabled;

	@Override
	public final void write2(BinarySerializer out) {		
		out.writeInt(kind, 1);
		out.writeString(label, 2);
		out.writeInt(order, 3);
		out.writeObject(value, 4);
		out.writeBoolean(enabled, 5);
	}
	
	@Override
	public final void read(BinarySerializer in) {
		kind = in.readInt(1);
		label = in.readString(2);
		order = in.readInt(3);
		value = in.readValue(4, null);
		enabled = in.readBoolean(5);
	}
}
