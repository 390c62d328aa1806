/*
 * One cached image: size, texture-coordinate scales, current texture and animation frames.
 */
package unnamed;

import com.jogamp.opengl.util.texture.Texture;

public final class TextureEntry {
    public Size size;
    public float scaleX = 1f;
    public float scaleY = 1f;
    public Texture texture;
    public Texture[] frames;
}
