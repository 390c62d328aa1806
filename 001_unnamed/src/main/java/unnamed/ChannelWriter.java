/*
 * Declares two ways of writing to a socket channel, from a byte array with a length or from a
 * ByteBuffer, each returning a boolean.
 */
package unnamed;

import java.nio.ByteBuffer;
import java.nio.channels.SocketChannel;

public interface ChannelWriter {

	public boolean writeChunk(SocketChannel channel, byte[] data, int len);
	
	public boolean writeBuffer(SocketChannel channel, ByteBuffer buffer);
}
