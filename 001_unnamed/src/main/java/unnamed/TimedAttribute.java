package unnamed;

public abstract class TimedAttribute extends Attribute {
   public TimedAttribute() {
      this.value = -1;
   }

   @Override
   public final void setRank(int rank) {
   }

   @Override
   public final int loadValue(ByteBuffer2 b) {
      this.value = b.readInt();
      return this.value;
   }

   @Override
   public final void saveTo(ByteBuffer2 b) {
      b.writeInt(this.value);
   }

   @Override
   public int load(ByteBuffer2 b) {
      this.value = b.readInt();
      return this.value;
   }

   @Override
   public String getDisplayValue(Object node) {
      if(this.device.status != 2) {
         return null;
      } else if(this.value == -1) {
         return "";
      } else {
         return super.getDisplayValue(node);
      }
   }

   @Override
   public Attribute copy() {
      return null;
   }

   @Override
   public boolean isAvailable(Object node) {
      return this.value != -1 && this.device.isOnline();
   }

   @Override
   public void write2(BinarySerializer bs) {
      bs.writeInt(this.value, 10);
   }

   @Override
   public void read(BinarySerializer bs) {
      this.value = bs.readInt(10);
   }
}
