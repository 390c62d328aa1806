package unnamed;

/**
 * Uploads a configuration file to a device (CmdReqPutConfig): the caller copies it to /tmp/system.cfg over
 * SSH, or sends RMRP command 24 through this request's exchange; ConfigApplier makes it the running one.
 */
public final class ConfigWriter extends AbstractSessionAction {
}
