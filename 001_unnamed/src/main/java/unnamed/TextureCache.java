package unnamed;

import com.jogamp.opengl.util.texture.Texture;
import com.jogamp.opengl.util.texture.awt.AWTTextureIO;

import java.awt.image.BufferedImage;
import java.io.ByteArrayInputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.HashMap;
import java.util.Map;

import javax.imageio.ImageIO;
import javax.imageio.ImageReader;
import javax.media.opengl.GL2;
import javax.media.opengl.GLProfile;

/**
 * Loads images from the classpath or the file system as OpenGL textures
 * and caches them by image name.
 */
public class TextureCache {
    //The map for our Storage of the loaded textures for reusability

    private static Map textureCache = new HashMap();
    private static int loadCount = 0;
    public  static boolean animating;
    public  static int frameIndex;
    
    /**
     * Returns the size of the named image, loading it if it is not cached yet.
     *
     * @param  imageName
     *         The path of the image
     *
     * @return       The size of the image
     */
    public static Size getSize(String imageName) {
        TextureEntry entry = (TextureEntry) textureCache.get(imageName);

        if(entry == null) {
            entry = loadImage(imageName);
        }

        return entry.size;
    }
    
    /**
     * Returns the texture of the named image, loading it if it is not cached yet.
     *
     * @param   imageName
     *          The path of the image
     *
     * @return  the Texture 
     */
    public static Texture getTexture(String imageName) {
        TextureEntry entry = (TextureEntry) textureCache.get(imageName);
        
        if(entry == null) {
            entry = loadImage(imageName);
        }
        
        return entry.texture;
    }

    /**
     * Enables the texture of the named image. For animated images the frame is
     * chosen from frameIndex and becomes the entry's current texture.
     *
     * @param  imageName
     *         The path of the image
     *
     * @param  gl
     *         The OpenGL context
     *
     * @return      The cached texture entry
     */
    public static TextureEntry bindTexture(String imageName, GL2 gl) {
        TextureEntry entry = (TextureEntry) textureCache.get(imageName);
        
        if(entry == null) {
            entry = loadImage(imageName);
        }
        
        if(entry.frames != null) {
            animating = true;
            int frame = (frameIndex / 83) % entry.frames.length;
            entry.frames[frame].enable(gl);
            entry.texture = entry.frames[frame];
        } else {
            entry.texture.enable(gl);
        }

        return entry;
    }
    
    /**
     * Destroys the texture of the named image and removes it from the cache.
     *
     * @param  imageName
     *         The path of the image
     *
     * @param  gl
     *         The OpenGL context
     */
    public static void releaseTexture(String imageName, GL2 gl) {
        TextureEntry entry = (TextureEntry) textureCache.get(imageName);

        if(entry != null) {
            entry.texture.destroy(gl);
            textureCache.remove(imageName);
        }
    }

    /**
     * Creates a texture from encoded image data and caches it under the given name.
     *
     * @param  imageName
     *         The name to cache the image under
     *
     * @param  imageData
     *         The encoded image data
     *
     * @return      Returns null.
     */    
    public static TextureEntry loadFromBytes(String imageName, byte[] imageData) {
        try {
            TextureEntry entry = new TextureEntry();
            
            InputStream in = new ByteArrayInputStream(imageData);
            
            Texture texture = AWTTextureIO.newTexture(in, false, null);
            float width = texture.getImageWidth();
            float height = texture.getImageHeight();
            
            fillSizes(entry, texture).size = new Size((int) width, (int) height);
            
            loadCount++;
            entry.texture = texture;
            textureCache.put(imageName, entry);
        } catch (IOException e) {
            e.printStackTrace();
            Loggers.libraryLog.debug("error while loading image " + imageName + "  ex: " + e);
        }
        
        return null;
    }

    /**
     * Checks whether the named image is in the texture cache.
     *
     * @param   imageName
     *          The path of the image
     */    
    public static boolean isCached(String imageName) {
        return textureCache.containsKey(imageName);
    }
    
    /**
     * Fills the texture coordinate scales of the entry from the texture.
     *
     * @param   entry
     *
     * @param   texture  The texture to read the sizes from
     *
     * @return  the texture entry
     */    
    private static TextureEntry fillSizes(TextureEntry entry, Texture texture) {
        if(GlCanvas.normalizedTexCoords) {
            entry.scaleX = texture.getImageWidth();
            entry.scaleY = texture.getImageHeight();               
        } else {
            entry.scaleX = texture.getImageTexCoords().right();
            entry.scaleY = texture.getImageTexCoords().bottom();
        }
        
        return entry;
        
    }

    /**
     * Loads the named image from the classpath, or from the file system if it is
     * not found there, and caches it. GIF files and files ending in "sprite.png"
     * are split into animation frames.
     *
     * @param   imageName
     *          The path of the image
     *
     * @return  The cached texture entry
     */
    private static TextureEntry loadImage(String imageName) { 
        try {

            TextureEntry entry = new TextureEntry();
            InputStream in = TextureCache.class.getResourceAsStream("/" + imageName);

            if(in == null) {
                in = new FileInputStream(new File(imageName));
            }

            Texture texture = null;

            if(imageName.endsWith(".gif")) {
                ImageReader reader = ImageIO.getImageReadersBySuffix("gif").next();
                reader.setInput(ImageIO.createImageInputStream(in), false);

                int imageCount = reader.getNumImages(true);

                entry.frames = new Texture[imageCount];

                for(int i = 0; i < imageCount; i++) {
                    BufferedImage image = reader.read(i);

                    if(i == 0) {
                        entry.size = new Size(image.getWidth(), image.getHeight());
                    }

                    entry.frames[i] = AWTTextureIO.newTexture(GLProfile.getDefault(), image, false);
                }

                fillSizes(entry, entry.frames[0]);
                loadCount++;
                
            } else if(imageName.endsWith("sprite.png")) {
                // the name holds "<frames>-<width>-<height>" between the first and last '_'
                String[] nameParts = imageName.substring(imageName.indexOf('_') + 1, imageName.lastIndexOf('_')).split("-");
                Integer frameCount = Integer.valueOf(nameParts[0]);
                Integer frameWidth = Integer.valueOf(nameParts[1]);
                Integer frameHeight = Integer.valueOf(nameParts[2]);
                
                entry.frames = new Texture[frameCount.intValue()];
                entry.size = new Size(frameWidth.intValue(), frameHeight.intValue());
                
                BufferedImage spriteImage;
                
                if(TextureCache.class.getResource("/" + imageName) != null) {
                    spriteImage = ImageIO.read(TextureCache.class.getResource("/" + imageName));
                } else {
                    spriteImage = ImageIO.read(new File(imageName));
                }
                
                for(int i = 0; i < frameCount.intValue(); i++) {
                    BufferedImage image = spriteImage.getSubimage(frameWidth.intValue() * i, 0, frameWidth.intValue(), frameHeight.intValue());
                    entry.frames[i] = AWTTextureIO.newTexture(GLProfile.getDefault(), image, false);
                }
                
                fillSizes(entry, entry.frames[0]);
                loadCount++;
            } else {
                texture = AWTTextureIO.newTexture(in, false, null);
                float width = texture.getImageWidth();
                float height = texture.getImageHeight();
                
                fillSizes(entry, texture).size = new Size((int) width, (int) height);
                loadCount++;
            }

            in.close();
            
            entry.texture = texture;

            textureCache.put(imageName, entry);

            return entry;
        } catch (IOException e) {
            Loggers.libraryLog.error("error while loading image " + imageName, e);
            throw new RuntimeException(e);
        }
    }    
}
