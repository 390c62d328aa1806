/*
 * Breadcrumb button handler that reopens its chain entry's screen class in the control panel with
 * transition 2, passing the panel as the constructor argument.
 */
package unnamed;

	final class SectionSelectAction implements EventListener2
	{
		private ChainNode section;
		private ControlPanelView panel;

		SectionSelectAction(ControlPanelView panel, ChainNode section)
		{
			this.panel = panel;
			this.section = section;
		}

		@Override
		public final void actionPerformed(GenericEvent ev)
		{
			panel.openPanel(section.type,
					2, panel);
		}
	}
