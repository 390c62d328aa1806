package unnamed;

public interface MonitorListener {
	public void onItemAdded(TaskItem item);
    public void onItemRemoved(TaskItem item);
}
