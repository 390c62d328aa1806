package unnamed;

/**
 * "Cancel Task" / "Close" button of a task page in the task list: cancels a running task,
 * closes the page of any other.
 */
final class TaskCloseListener implements EventListener2 {

    private TaskPanel page;

    TaskCloseListener(TaskPanel page) {
        this.page = page;
    }

    @Override
    public final void actionPerformed(GenericEvent event) {
        page.onTaskSelected();
    }
}
