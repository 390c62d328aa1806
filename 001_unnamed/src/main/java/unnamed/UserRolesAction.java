/*
 * Opens the RoleList panel through the owning control panel's model when fired.
 */
package unnamed;

final class UserRolesAction implements EventListener2
{
	private ControlPanel owner;

	UserRolesAction(ControlPanel owner)
	{
		this.owner = owner;
	}

	public final void actionPerformed(GenericEvent event)
	{
		owner.model.openPanel(RoleList.class, 1, owner.model);
	}
}
