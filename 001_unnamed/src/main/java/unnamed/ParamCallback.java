package unnamed;

public final class ParamCallback implements MapEventListener {

	private HandlerTarget target;
	private int index;
	
	public ParamCallback(DeviceManager sender, HandlerTarget target, int index) {
		this.target = target;
		this.index = index;
	}
	
	@Override
	public final void onEvent(MapEvent mapEvent) {
		Message2 tcp = (Message2)mapEvent;
		tcp.handle(target, index);
	}
}
