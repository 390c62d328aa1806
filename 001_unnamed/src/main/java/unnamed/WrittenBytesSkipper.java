/*
 * For each of the device's fields that has a parser, writes the field's position as one byte and
 * then the parser's output. When populate returns false, it steps back over that byte.
 */
package unnamed;

import java.util.List;
import java.util.Map;

final class WrittenBytesSkipper implements FieldWriter {
    @Override
    public final void writeField(Device device, ByteBuffer2 dst, Object src) {
		// src must be a map from string to string; the cast is unchecked.
		Map<String, String> map = (Map<String, String>)src;
		
		List fields = device.children2;
		// The position written is the field's index in device.children2, so the reader must use
		// the same list order.
		for (int i = 0; i != fields.size(); ++i) {
			MonitoredField ext = (MonitoredField) fields.get(i);
			TaggedField tag = ext.tagged;				
            // Fields without a parser write nothing, not even an index.
            if (tag.parser != null) {
                dst.writeByte(i);

                if (!tag.parser.populate(map, dst, tag.interfaceName)) {
                	//----- values could not be written, step back over the field index written above
                	dst.goback(1);
                }
            }
		}    		    			
    }
}
