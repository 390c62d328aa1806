/*
 * Serializable chunk of one device's field value lists for a scale and timestamp.
 */
package unnamed;

import java.util.List;

public class StatisticsChunk implements BinarySerializable {
	
	private int 				scaleId;
	private int 				deviceId;
	private long 				timeStamp;
	private List			 	fieldValueChunks;


	@Override
	public final void write2( BinarySerializer buf ) {
		// Each field is bound to a tag (scale 0, time 1, device 2, values 3) that read uses to
		// find it again, so the tags must match in both methods.
		buf.writeInt(this.scaleId, 0 );
		buf.writeInt(this.deviceId, 2 );
		buf.writeLong(this.timeStamp, 1 );
		buf.writeObject(this.fieldValueChunks, 3 );
	}
	


	@Override
	public final void read( BinarySerializer buf ) {
		this.scaleId = buf.readInt(0 );
		this.deviceId = buf.readInt(2 );
		this.timeStamp = buf.readLong(1 );
		this.fieldValueChunks = (List)buf.readValue(3, null );
	}

	@Override
	public String toString() {
		return "StatisticsChunk [deviceId=" + deviceId + ", timeStamp=" + timeStamp + ", fieldValueChunks=" + fieldValueChunks + "]";
	}
	

}
