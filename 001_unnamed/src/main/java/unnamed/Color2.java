/*
 * An RGBA color with float components that are normally 0 to 1, built from components or from a
 * packed 0xRRGGBB int. Every component defaults to 1, so the no-argument constructor gives opaque
 * white. The static presets are shared instances with public, non-final fields, so changing a
 * component of one changes it for every user.
 */
package unnamed;

public final class Color2 {

    public float red = 1.0f;
    public float green = 1.0f;
    public float blue = 1.0f;
    public float alpha = 1.0f;

    public Color2() {
    }

    /**
     * Copies the RGB of another color and replaces only its alpha.
     */
    public Color2(Color2 color, float alpha) {
        this.red = color.red;
        this.green = color.green;
        this.blue = color.blue;
        this.alpha = alpha;
    }

    public static Color2 fromRgb(int rgb) {
        // Each byte is divided by 255; for example 0xFF8000 gives red 1.0, green 128/255, about
        // 0.502, and blue 0, with alpha 1.
        return new Color2(
                ((rgb >>> 16) & 0xFF) / 255.0f,
                ((rgb >>> 8) & 0xFF) / 255.0f,
                ((rgb) & 0xFF) / 255.0f);
    }

    public static Color2 fromRgbAlpha(int rgb, float alpha) {
        return new Color2(
                ((rgb >>> 16) & 0xFF) / 255.0f,
                ((rgb >>> 8) & 0xFF) / 255.0f,
                ((rgb) & 0xFF) / 255.0f,
                alpha);
    }

    /**
     * Multiplies RGB only; the result always has alpha 1, whatever the input alpha. Results above
     * 1 are not clamped.
     */
    public static Color2 scale(Color2 color, float scale) {
        return new Color2(color.red * scale, color.green * scale, color.blue * scale);
    }

    public static Color2 interpolate(Color2 a, Color2 b, float alpha) {
        // Linear blend: alpha 0 returns a's RGB, 1 returns b's, and 0.5 the midpoint; the result's
        // alpha is always 1, not blended.
        return new Color2(
                a.red + (b.red - a.red) * alpha,
                a.green + (b.green - a.green) * alpha,
                a.blue + (b.blue - a.blue) * alpha);
    }

    public Color2(float r, float g, float b) {
        this.red = r;
        this.green = g;
        this.blue = b;
        this.alpha = 1.0f;
    }

    public Color2(float r, float g, float b, float a) {
        this.red = r;
        this.green = g;
        this.blue = b;
        this.alpha = a;
    }

    public static Color2 RED = new Color2(1, 0, 0);
    private static Color2 LIGHT_RED = new Color2(1, 0.3f, 0.3f);
    public static Color2 GREEN = new Color2(0, 1, 0);
    public static Color2 BLUE = new Color2(0, 0, 1);
    private static Color2 CYAN = new Color2(0, 1, 1);
    public static Color2 YELLOW = new Color2(1, 1, 0);
    public static Color2 DARK_YELLOW = new Color2(.8f, .8f, 0);
    public static Color2 WHITE = new Color2(1, 1, 1);
    public static Color2 BLACK = new Color2(0, 0, 0);
    private static Color2 MAGENTA = new Color2(1, 0, 1);
    private static Color2 VERY_DARK_GRAY = new Color2(0.15f, 0.15f, 0.15f);
    public static Color2 DARK_GRAY = new Color2(0.2f, 0.2f, 0.2f);
    private static Color2 LIGHT_BLUE = new Color2(0.5f, 0.5f, 1);
    public static Color2 GRAY = new Color2(0.5f, 0.5f, 0.5f);
    public static Color2 LIGHT_GRAY = new Color2(0.8f, 0.8f, 0.8f);
    private static Color2 DARK_GREEN = new Color2(0.0f, 0.7f, 0.0f);
    private static Color2 DARK_BLUE = new Color2(0.0f, 0.0f, 0.7f);
    private static Color2 DARK_RED = new Color2(0.7f, 0.0f, 0.0f);

    private static Color2[] primaryColors = new Color2[] {RED, GREEN, BLUE, CYAN, YELLOW, WHITE, BLACK, DARK_GRAY, LIGHT_BLUE, GRAY, LIGHT_GRAY, DARK_GREEN, MAGENTA};

    public String toString() {
        return "GLColor [r=" + this.red + ", g=" + this.green + ", b=" + this.blue + ", a=" + this.alpha + "]";
    }
}
