package unnamed;

final class ActionCallback implements MapEventListener {

	private BaseEvent event;
	
	ActionCallback(DeviceManager dm, BaseEvent batch) {
		this.event = batch;
	}
	
	@Override
	public final void onEvent(MapEvent mapEvent) {
		((Message2)mapEvent).onEvent(event);
	}
	
	
}
