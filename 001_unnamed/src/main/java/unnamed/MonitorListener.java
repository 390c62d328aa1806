package unnamed;

public interface MonitorListener {
	public void onItemCompleted(TaskItem item);
    public void onItemTimedOut(TaskItem item);
}
