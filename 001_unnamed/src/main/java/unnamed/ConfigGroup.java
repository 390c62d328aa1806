/*
 * Holds a named group of options as a tree: addChild appends options, write2 and read carry the
 * name under tag 10 and the child list under tag 11, and applyValues walks the tree depth-first,
 * handing the same map to each aggregate property and recursing into nested groups.
 */
package unnamed;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public class ConfigGroup extends BaseOption
{
	String name;
	public List children;
	
	public ConfigGroup()
	{
		
	}
	
	public ConfigGroup(String newName)
	{
		name = newName;
	}
	
	public final void addChild(BaseOption newChild)
	{
		if (children == null)
		{
			children = new ArrayList();
		}
		children.add(newChild);
	}
	
	@Override
	public final void write2(BinarySerializer binarySerializer)
	{
		binarySerializer.writeString(name, 10);
		binarySerializer.writeObject(children, 11);		
	}

	@Override
	public final void read(BinarySerializer binarySerializer)
	{
		name = binarySerializer.readString(10);
		children = (List) (binarySerializer.readValue(11, null));
	}
	
	@Override
	public final String getTitle()
	{
		return name;
	}

	public final void applyValues(Map m)
	{
		if (children != null)
		{
			for (Object cObj : children)
			{
				BaseOption child = (BaseOption) cObj;
				BaseOption item = child;
				// Children of any other option type are skipped, so only aggregates and nested
				// groups receive the map.
				if (item instanceof AggregateProperty)
				{
					AggregateProperty kf = (AggregateProperty) item;
					kf.applyValues(m);
				}
				else if (item instanceof ConfigGroup)
				{
					ConfigGroup group = (ConfigGroup) item;
					group.applyValues(m);
				}
			}
		}
	}
}
