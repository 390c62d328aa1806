/*
 * Opens the SmtpSettings panel through the owning control panel's model when fired.
 */
package unnamed;

final class MailServerAction implements EventListener2
{
	private ControlPanel owner;

	MailServerAction(ControlPanel owner)
	{
		this.owner = owner;
	}

	public final void actionPerformed(GenericEvent event)
	{
		owner.model.openPanel(SmtpSettings.class, 1, owner.model);
	}
}
