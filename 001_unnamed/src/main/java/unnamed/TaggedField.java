/*
 * Field definition serialized as id, kind and interface name. Reading it copies all type metadata
 * for the kind from DeviceFieldRegistry through loadKind, so size, codec, parser and value type
 * are set only after read or loadKind.
 */
package unnamed;

public class TaggedField extends MetaField implements BinarySerializable {
	
	public int 				id;
	public String			interfaceName;
	
	
	public TaggedField() {
		super();
	}


	@Override
	public final void write2( BinarySerializer buf ) {
		buf.writeInt( this.id, 1 );
		buf.writeInt( this.kind, 2 );
		buf.writeString( this.interfaceName, 3 );
	}


	@Override
	public final void read( BinarySerializer buf ) {
		this.id = buf.readInt(1);
		this.kind = buf.readInt(2);
		this.interfaceName = buf.readString(3);
		loadKind();
	}


	public final String scopedName(String refName) {
		return 
				this.key + 
				( this.interfaceDependent ? ( "@"+this.interfaceName ) : "" ) +
				"~"+
				refName;
	}
	
	public final String getFullName() {
		return this.key + ( this.interfaceDependent ? ( "@"+this.interfaceName ) : "" );
	}


	@Override
	public String toString() {
		return "TaggedField [name=" + key + ", interfaceName=" + interfaceName + ", id=" + id + ", kind=" + kind + "]";
	}

	
	public final void loadKind() {
		MetaField meta = DeviceFieldRegistry.findField( this.kind );
		this.size = meta.size;
		this.cumulative = meta.cumulative;
		this.supportsAveraging = meta.supportsAveraging;
		this.interfaceDependent = meta.interfaceDependent;
		this.graphable = meta.graphable;
		this.parser = meta.parser;
		this.codec = meta.codec;
		this.key = meta.key;
		this.description = meta.description;
		this.valueType = meta.valueType;
	}
	
}
