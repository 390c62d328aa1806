/*
 * Models one channel entry of a regulatory-domain table, read from and written to a ByteBuffer2 as
 * unsigned fields. The buffer constructor calls readFull, which reads the short form through read
 * and then the centre frequency, flags and channel bandwidth. write always emits the full layout.
 */
package unnamed;

public final class RegdomainEntry {
    public int controlFrequency;
    public int chanId;
    public int type;
    public int maxPower;
    public int extChann;
    public int shifting;
    public int clkSel;
    public int centerFrequency;
    public int flags;
    public int chanbw;

    public RegdomainEntry() {
    }

    public RegdomainEntry(ByteBuffer2 buffer) {
        this.readFull(buffer);
    }

    /**
     * Writes 14 bytes in the order readFull reads them: control frequency and channel id as
     * shorts, five single bytes, centre frequency and flags as shorts, then chanbw.
     */
    public final void write(ByteBuffer2 buffer) {
        buffer.writeShort(this.controlFrequency);
        buffer.writeShort(this.chanId);
        buffer.writeByte(this.type);
        buffer.writeByte(this.clkSel);
        buffer.writeByte(this.maxPower);
        buffer.writeByte(this.extChann);
        buffer.writeByte(this.shifting);
        buffer.writeShort(this.centerFrequency);
        buffer.writeShort(this.flags);
        buffer.writeByte(this.chanbw);
    }

    /**
     * The short form is 9 bytes: two shorts, then type, clkSel, max power, ext channel and
     * shifting. chanbw is copied from clkSel because this form carries no bandwidth byte of its
     * own.
     */
    public final void read(ByteBuffer2 buffer) {
        this.controlFrequency = buffer.readUnsignedShort();
        this.chanId = buffer.readUnsignedShort();
        this.type = buffer.readUnsignedByte();
        this.clkSel = buffer.readUnsignedByte();
        this.chanbw = this.clkSel;
        this.maxPower = buffer.readUnsignedByte();
        this.extChann = buffer.readUnsignedByte();
        this.shifting = buffer.readUnsignedByte();
    }

    /**
     * Overwrites the chanbw that read copied from clkSel with the trailing byte.
     */
    public final void readFull(ByteBuffer2 buffer) {
        this.read(buffer);
        this.centerFrequency = buffer.readUnsignedShort();
        this.flags = buffer.readUnsignedShort();
        this.chanbw = buffer.readUnsignedByte();
    }

    @Override
    public final String toString() {
        return "RegdomainEntry [controlFrequency=" + this.controlFrequency + ", chanId=" + this.chanId + ", type=" + this.type + ", clkSel=" + this.clkSel + ", maxPower=" + this.maxPower + ", extChann=" + this.extChann + ", shifting " + this.shifting + ", centerFrequency " + this.centerFrequency + ", flags " + this.flags + ", chanbw " + this.chanbw + "]";
    }
}
