/*
 * Holds one gradient stop: a color and the integer threshold where it starts applying.
 */
package unnamed;

final class ColorStop {
    public Color2 color;
    public int threshold;

    public ColorStop() {
    }

    public ColorStop(Color2 color, int threshold) {
        this.color = color;
        this.threshold = threshold;
    }
}
