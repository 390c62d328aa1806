package unnamed;

public class FinishedFolder extends NamedNode
{

	public FinishedFolder() {
		this.name = "Finished";
	}

	@Override
	public final String getIconPath(final String s) 
	{
		return Widget.sLayoutEnabled ? "artwork/ubntnew_folder-task_done.png" : "artwork/folder.png";
	}
}
