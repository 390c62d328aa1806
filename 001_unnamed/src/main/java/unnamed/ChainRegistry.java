/*
 * Maps a type to the head of a linked chain of nodes and lists a chain on request.
 */
package unnamed;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public final class ChainRegistry
{
	private HashMap chains;
	
	public ChainRegistry()
	{
		chains = new HashMap();
	}
	
	public final ChainNode register(String name, Class type, ChainNode next)
	{
		ChainNode node = new ChainNode(name, type, next);
		// Keyed by type, so registering the same type again replaces the earlier head.
		chains.put(type, node);
		return node;
	}
	
	/**
	 * Walks next links from the stored head. An unknown type gives an empty list.
	 */
	public final List getChain(Class found)
	{
		List list = new ArrayList();
		
		for (ChainNode node = (ChainNode) chains.get(found); node != null; node = node.next)
			list.add(node);
		
		return list;
	}
}
