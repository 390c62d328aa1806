/*
 * Position record with geographic coordinates and integer scene coordinates, written and read
 * field by field under fixed numeric tags.
 */
package unnamed;

public class NodePositionInfo implements BinarySerializable {

    public int nodeId;
    public float lat, lon, elevation;
    public int sceneX, sceneY, sceneZ;
    
    //------------- serialization
	@Override
    public final void write2(BinarySerializer iy) {
    	// read uses the same seven tags, so changing a tag here breaks reading data written
    	// before.
    	iy.writeFloat(lat, 1);
    	iy.writeFloat(lon, 2);
    	iy.writeFloat(elevation, 3);

    	iy.writeInt(sceneX, 4);
    	iy.writeInt(sceneY, 5);
    	iy.writeInt(nodeId, 6);
    	iy.writeInt(sceneZ, 7);
    }
	
	@Override
    public final void read(BinarySerializer iy) {
    	lat = iy.readFloat(1);
    	lon = iy.readFloat(2);
    	elevation = iy.readFloat(3);

    	sceneX = iy.readInt(4);
    	sceneY = iy.readInt(5);
    	nodeId = iy.readInt(6);
    	sceneZ = iy.readInt(7);
    }
    
    @Override
    public String toString() {
    	// sceneZ is not part of this text.
    	return "NodePositionInfo [nodeId=" + nodeId + ", lat=" + lat + ", lon=" + lon + ", elevation=" + elevation + ", sceneX=" + sceneX + ", sceneY=" + sceneY + "]";
    }
}
