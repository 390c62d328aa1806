package unnamed;

/**
 * Metrics of one bitmap font of the glyph atlas artwork/allfonts.png: the font's glyphs
 * (characters 32..127) lie in one row starting at texOriginY, glyph i at glyphX[i].
 * A list of them is stored in artwork/fontinfos.bin (class id 82).
 */
public final class FontInfo implements BinarySerializable {
	public String name;
	public int ascent;
	public int descent;
	public int texOriginY;
	public int[] advances;
	public int[] glyphX;

	// filled in when the fonts are loaded
	public int lineHeight;
	public int[] listIds;

	public final float glyphTexX(final int charId) {
		return glyphX[charId - 32];
	}

	@Override
	public final void write2(final BinarySerializer bs) {
		bs.writeString(name, 1);
		bs.writeInt(ascent, 2);
		bs.writeInt(descent, 3);
		bs.writeInt(texOriginY, 4);
		bs.writeObject(advances, 5);
		bs.writeObject(glyphX, 6);
	}

	@Override
	public final void read(final BinarySerializer bs) {
		name = bs.readString(1);
		ascent = bs.readInt(2);
		descent = bs.readInt(3);
		texOriginY = bs.readInt(4);
		advances = (int[]) bs.readValue(5, null);
		glyphX = (int[]) bs.readValue(6, null);
	}
}
