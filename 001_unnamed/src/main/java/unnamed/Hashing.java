package unnamed;

public final class Hashing {
    public static int computeHash(int a, int b) {
        return 31 * a + b;
    }
}
