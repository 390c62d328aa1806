/*
 * Select button handler that delegates to the dialog's confirm.
 */
package unnamed;

final class TaskTypeSelectListener implements EventListener2 {

		private TaskTypeDialog dialog;

		TaskTypeSelectListener(TaskTypeDialog dialog) {
			this.dialog = dialog;
		}

		@Override
		public final void actionPerformed(GenericEvent ev) {
			this.dialog.confirm();
		}
	}
