package unnamed;

final class ActionCallback implements MapEventListener {

	private ActionBatch event;
	
	ActionCallback(DeviceManager dm, ActionBatch batch) {
		this.event = batch;
	}
	
	@Override
	public final void onEvent(MapEvent mapEvent) {
		((Message2)mapEvent).onEvent(event);
	}
	
	
}
