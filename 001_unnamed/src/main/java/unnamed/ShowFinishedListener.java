/*
 * Switches the task list view to the finished folder type, marks the pressed Button2 as the bar's
 * selection, then refreshes the table and the view.
 */
package unnamed;

final class ShowFinishedListener
implements EventListener2
{
	private ToggleButtonBar handler;
	private TaskListView screen;

	ShowFinishedListener(TaskListView screen, ToggleButtonBar handler)
	{
		this.screen = screen;
		this.handler = handler;
	}

	@Override
	public final void actionPerformed(GenericEvent event)
	{
		screen.viewType = FinishedFolder.class;
		handler.selectButton((Button2) event.source);		
		screen.refreshTable(false);
		screen.refresh();
	}

}
