/*
 * Opens the UserListPanel through the owning control panel's model when fired.
 */
package unnamed;

final class UsersAction implements EventListener2
{
	private ControlPanel owner;
	
	UsersAction(ControlPanel owner)
	{
		this.owner = owner;
	}
	
	public final void actionPerformed(GenericEvent event)
	{
		owner.model.openPanel(UserListPanel.class, 1, owner.model);
	}
}
