/*
 * Plain holder for one undo step: caret, text and selection bounds.
 */
package unnamed;

public final class EditSnapshot
{
	protected EditSnapshot()
	{
	}

	public int caret;
	public String text;
	public int selectionStart;
	public int selectionEnd;
}
