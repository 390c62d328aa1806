/*
 * Opens the RuleTable panel through the owning control panel's model when the button fires.
 */
package unnamed;

final class AutomationRulesAction implements EventListener2
{
	private ControlPanel owner;

	AutomationRulesAction(ControlPanel owner)
	{
		this.owner = owner;
	}

	public final void actionPerformed(GenericEvent event)
	{
		owner.model.openPanel(RuleTable.class, 1, owner.model);
	}
}
