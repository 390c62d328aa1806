/*
 * Persistable tree node describing a named viewport: a centre point with width and height, plus
 * private minimum and maximum coordinates. write2 and read store the superclass data first, then
 * these nine fields under tags 10 to 18 in the same order, so the two methods must change
 * together.
 */
package unnamed;

import java.util.List;

public class ViewPoint extends Node2
{
    public int centerX;
    public int centerY;
    public int width;
    public int height;
    public String name;
    /**
     * Kept only for persistence: no method in this class reads or sets them outside write2 and
     * read, and toString leaves them out.
     */
    private int minX;
    private int minY;
    private int maxX;
    private int maxY;
    
    /**
     * Leaves name null until read or the other constructor sets it, so getName can return null.
     */
    public ViewPoint() {
        super();
    }
    
    public ViewPoint(final String name) {
        super();
        this.name = name;
    }
    
    @Override
    public final String getName() {
        return this.name;
    }
    
    @Override
    public final void write2(final BinarySerializer binarySerializer) {
        // Superclass fields are written before tags 10 to 18; read restores them in the same
        // sequence.
        super.write2(binarySerializer);
        binarySerializer.writeInt(this.centerX, 10);
        binarySerializer.writeInt(this.centerY, 11);
        binarySerializer.writeInt(this.width, 12);
        binarySerializer.writeInt(this.height, 13);
        binarySerializer.writeString(this.name, 14);
        binarySerializer.writeInt(this.minX, 15);
        binarySerializer.writeInt(this.minY, 16);
        binarySerializer.writeInt(this.maxX, 17);
        binarySerializer.writeInt(this.maxY, 18);
    }
    
    @Override
    public final void read(final BinarySerializer binarySerializer) {
        super.read(binarySerializer);
        this.centerX = binarySerializer.readInt(10);
        this.centerY = binarySerializer.readInt(11);
        this.width = binarySerializer.readInt(12);
        this.height = binarySerializer.readInt(13);
        this.name = binarySerializer.readString(14);
        this.minX = binarySerializer.readInt(15);
        this.minY = binarySerializer.readInt(16);
        this.maxX = binarySerializer.readInt(17);
        this.maxY = binarySerializer.readInt(18);
    }
    
    @Override
    public final List getChildren() {
        // Returns the inherited children list itself, so changes made by callers affect this node.
        return children;
    }
    
    @Override
    public final String getIconPath(final String s) {
        return "artwork/eye_icon.png";
    }
    
    @Override
    public String toString() {
        return "ViewPoint [name=" + this.name + ", centerX=" + this.centerX + ", centerY=" + this.centerY + ", width=" + this.width + ", height=" + this.height + "]";
    }
}
