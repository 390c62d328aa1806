package unnamed;

import java.util.Comparator;

// Orders nodes as they were among their siblings (then by id).
final class NodeComparator implements Comparator {
    NodeComparator(Server server) {
    }

    @Override
    public final int compare(Object o1, Object o2) {
        Node2 a = (Node2) o1;
        Node2 b = (Node2) o2;
        if (a.index != b.index) {
            return a.index < b.index ? -1 : 1;
        }
        return a.id < b.id ? -1 : (a.id == b.id ? 0 : 1);
    }
}
