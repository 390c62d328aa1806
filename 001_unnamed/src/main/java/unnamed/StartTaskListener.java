package unnamed;

/**
 * Button of a task page that runs its task.
 */
final class StartTaskListener implements EventListener2 {

    private TaskPanel page;

    StartTaskListener(TaskPanel page) {
        this.page = page;
    }

    @Override
    public final void actionPerformed(GenericEvent event) {
        page.startTask();
    }
}
