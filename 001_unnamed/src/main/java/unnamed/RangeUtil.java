package unnamed;

public final class RangeUtil {
    // Whether the time ranges [start1, end1) and [start2, end2) have a moment in common.
    public static boolean overlaps(int start1, int end1, int start2, int end2) {
        return start1 < end2 && start2 < end1;
    }
}
