/*
 * Column keyed topologyBranch that shows the name of the root found for a Device item; its
 * comparator orders rows by scanTime, not by that name.
 */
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
        // Items that are not a Device have no branch, so their value is null.
        if (branchOf(wItem) != null) {
            return branchOf(wItem).getName();
        }
        return null;
    }

    @Override
    public final String getDisplayValue(Object item) {
        HardwareItem wItem = (HardwareItem) item;
        if (branchOf(wItem) != null) {
            return branchOf(wItem).getName();
        }
        // Items without a branch display the literal "xyz" instead of a name.
        return "xyz";
    }

    // The node a device hangs from in the topology (its upstream device, or the server / not-placed folder).
    private static GroupItem branchOf(HardwareItem item) {
        return item instanceof Device ? ((Device) item).findRoot() : null;
    }

    @Override
    public final Comparator getComparator(String module) {
        return new TopologyBranchComparator(this);
    }
}
