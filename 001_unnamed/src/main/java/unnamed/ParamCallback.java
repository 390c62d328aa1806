package unnamed;

public final class ParamCallback implements MapEventListener {

	private TaskItem target;
	private int index;
	
	public ParamCallback(DeviceManager sender, TaskItem target, int index) {
		this.target = target;
		this.index = index;
	}
	
	@Override
	public final void onEvent(MapEvent mapEvent) {
		Message2 tcp = (Message2)mapEvent;
		tcp.onTaskItemUpdate(target, index);
	}
}
