package unnamed;

public final class Hashing {
    /** Packs b (a tile coordinate or zoom, below 2^21) under a: x, y and zoom give one distinct key. */
    public static long computeHash(long a, int b) {
        return (a << 21) | b;
    }
}
