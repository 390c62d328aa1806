package unnamed;

import java.util.zip.CRC32;

/**
 * Reads and checks a device firmware image: a "UBNT" header with the firmware version string, then
 * "PART" sections, then an "END." signature, each checked by a CRC-32 (all numbers big endian).
 */
public final class ElementVisitor {
	private static final int HEADER_SIZE = 4 + 256 + 8;
	private static final int PART_HEADER_SIZE = 4 + 16 + 12 + 6 * 4;

	private static int crc(byte[] data, int offset, int length) {
		CRC32 crc = new CRC32();
		crc.update(data, offset, length);
		return (int) crc.getValue();
	}

	private static int intAt(byte[] data, int offset) {
		if (offset + 4 > data.length) {
			throw new RuntimeException("firmware image is truncated");
		}
		return new ByteBuffer2(data, offset).readInt();
	}

	private static boolean magicAt(byte[] data, int offset, String magic) {
		if (offset + 4 > data.length) {
			return false;
		}
		return new String(data, offset, 4).equals(magic);
	}

	// Throws if the image is not a complete firmware image.
	public static void verify(byte[] image) {
		if (!magicAt(image, 0, "UBNT")) {
			throw new RuntimeException("not a firmware image");
		}
		if (intAt(image, 260) != crc(image, 0, 260)) {
			throw new RuntimeException("firmware image header is corrupt");
		}
		int offset = HEADER_SIZE;
		while (magicAt(image, offset, "PART")) {
			int dataSize = intAt(image, offset + 48);
			int end = offset + PART_HEADER_SIZE + dataSize;
			if (dataSize < 0 || intAt(image, end) != crc(image, offset, PART_HEADER_SIZE + dataSize)) {
				throw new RuntimeException("firmware image section " + new String(image, offset + 4, 16).trim() + " is corrupt");
			}
			offset = end + 8;
		}
		if (!magicAt(image, offset, "END.") || intAt(image, offset + 4) != crc(image, 0, offset)) {
			throw new RuntimeException("firmware image signature is missing or corrupt");
		}
	}

	// The firmware an image holds, named by the version string of its header.
	public static Firmware parseFirmware(byte[] image) {
		verify(image);
		int length = 0;
		while (length != 256 && image[4 + length] != 0) {
			length++;
		}
		Firmware firmware = new Firmware();
		firmware.setNameAndVersion(new String(image, 4, length).trim());
		firmware.setSize(image.length);
		return firmware;
	}
}
