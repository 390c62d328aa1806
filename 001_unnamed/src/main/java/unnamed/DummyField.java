package unnamed;

// The value of a subscribed field carried by an RMRP event (Server.handleDeviceEvent); the decompiled
// event code that reads it is missing ("FIX BELOW"), so nothing about it is known but its creation.
final class DummyField {
}
