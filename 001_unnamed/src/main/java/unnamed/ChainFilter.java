package unnamed;

public class ChainFilter extends Condition
{
    public int targetId;
    public GroupItem target;
    private DeviceManager store;
    
    public ChainFilter() {
    }
    
    public ChainFilter(Device target) {
        if (target != null) {
            this.target = target;
            this.targetId = target.id;
        }
    }
    
    @Override
    public final void write2(final BinarySerializer binarySerializer) {
        binarySerializer.writeInt(this.targetId, 1);
    }
    
    @Override
    public final void read(final BinarySerializer binarySerializer) {
        this.targetId = binarySerializer.readInt(1);
    }
    
    @Override
    public final boolean matches(final Object o) {
        // Walk up the parent chain until the target is reached
        for (GroupItem groupItem = (GroupItem)o; groupItem != this.target; groupItem = (GroupItem)groupItem.parent) {
            if (groupItem.isRoot()) {
                return false;
            }
            if (!(groupItem.parent instanceof GroupItem)) {
                return false;
            }
        }
        return true;
    }
    
    @Override
    public final void update(final Object o) {
        this.store = (DeviceManager)o;
        this.target = (GroupItem)this.store.getNode(this.targetId);
    }
}
