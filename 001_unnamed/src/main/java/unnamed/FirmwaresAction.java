/*
 * Opens the FirmwareList panel through the owning control panel's model when fired.
 */
package unnamed;

final class FirmwaresAction implements EventListener2
{
	private ControlPanel owner;

	FirmwaresAction(ControlPanel owner)
	{
		this.owner = owner;
	}

	public final void actionPerformed(GenericEvent event)
	{
		owner.model.openPanel(FirmwareList.class, 1, owner.model);
	}
}
