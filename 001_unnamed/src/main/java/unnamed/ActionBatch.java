/*
 * Groups several events into one batch event. apply runs each child's apply in list order, then
 * dispatches one ActionCallback for the whole batch, then runs each child's finish. The children
 * go to the wire as one serialized byte block under tag 1.
 */
package unnamed;

import java.util.ArrayList;
import java.util.List;

public class ActionBatch extends BaseEvent
{
    public ActionBatch()
    {
        children = new ArrayList();
    }

    public ActionBatch(BaseEvent be)
    {
        children = new ArrayList();
        children.add(be);
    }

    public final void add(BaseEvent node)
    {
        children.add(node);
    }

    @Override
    public final void apply(DeviceManager ctx)
    {
        for(BaseEvent n : (List<BaseEvent>) children)
        {
            n.apply(ctx);
        }

        // The callback is dispatched between the two loops: after every child has applied and
        // before any child finishes.
        ctx.dispatchEvent(new ActionCallback(ctx, this));
        for(BaseEvent n : (List<BaseEvent>) children)
        {
            n.finish(ctx);
        }

    }

    @Override
    public final void finish(DeviceManager ctx)
    {
    }

    @Override
    public final void write2(BinarySerializer bs)
    {
        // serialized children are cached after the first write
        if(serializedData == null)
        {
            serializedData = BinarySerializer.serialize((Object) children, 1);
        }
        bs.writeBytes(serializedData, serializedData.length, 1);
    }

    @Override
    public final void read(BinarySerializer bs1)
    {
        // read keeps the raw bytes as well, so a later write2 sends them again without
        // reserializing the children.
        serializedData = (byte[])bs1.readValue(1, null);
        children = (List)BinarySerializer.readObject(serializedData, 1);
    }

    public final boolean hasChildren()
    {
        return children.size() != 0;
    }

    public List children;
    private byte serializedData[];
}
