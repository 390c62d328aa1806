package unnamed;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

// What a device is asked to report once monitored (CmdReqManageDevice).
public final class SetupRequest {
    public int subscriptionId;
    public DeviceEntry registration;
    public byte[] publicKey;
    public byte[] privateKey;
    public int interval;
    public List fields = new ArrayList();
    public Map initialValues;
}
