package unnamed;

import java.util.Comparator;

final class TopologyBranchColumn extends BaseColumn {
    @Override
    public final String getId() {
        return "topologyBranch";
    }

    @Override
    public final Object getValue(Object item) {
        HardwareItem wItem = (HardwareItem) item;
        if (wItem.topologyBranch != null) {
            return wItem.topologyBranch.getName();
        }
        return null;
    }

    @Override
    public final String getDisplayValue(Object item) {
        HardwareItem wItem = (HardwareItem) item;
        if (wItem.topologyBranch != null) {
            return wItem.topologyBranch.getName();
        }
        return "xyz";
    }

    @Override
    public final Comparator getComparator(String module) {
        return new TopologyBranchComparator(this);
    }
}
