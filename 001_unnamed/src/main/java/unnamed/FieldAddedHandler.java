package unnamed;

/** Tells every connected client about a field definition the server has just registered. */
final class FieldAddedHandler implements MapEventListener {
	private TaggedField field;

	FieldAddedHandler(Server server, TaggedField field) {
		this.field = field;
	}

	@Override
	public final void onEvent(MapEvent listener) {
		if (listener instanceof Message2) {
			((Message2) listener).onRegistryEntry(field);
		}
	}
}
