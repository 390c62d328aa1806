/*
 * Opens a task-type dialog linked to the panel's parent object and shows it over the panel.
 */
package unnamed;

final class AddTemplateListener
implements EventListener2
{
	final TemplateListPanel panel;

	AddTemplateListener(TemplateListPanel panel)
	{
		this.panel = panel;
	}

	@Override
	public final void actionPerformed(GenericEvent event)
	{
		AddTemplateDialog dialog;

		(dialog = new AddTemplateDialog(this, this.panel.getParentObject())).showIn(this.panel);
	}
}
