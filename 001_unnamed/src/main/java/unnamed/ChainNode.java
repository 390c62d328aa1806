/*
 * Singly linked node that holds a name and a type and points to the next node.
 */
package unnamed;

public final class ChainNode
{
	String name;
	Class type;
	ChainNode next;
	
	public ChainNode()
	{
		
	}
	
	public ChainNode(String name, Class type, ChainNode next)
	{
		this.name = name;
		this.type = type;
		this.next = next;
	}
}
