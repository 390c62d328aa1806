package unnamed;

public class FinishedStatus extends NamedNode
{

	public FinishedStatus() {
		this.name = "Finished";
	}

	@Override
	public final String getIconPath(final String s) 
	{
		return Widget.sLayoutEnabled ? "artwork/ubntnew_folder-task_done.png" : "artwork/folder.png";
	}
}
