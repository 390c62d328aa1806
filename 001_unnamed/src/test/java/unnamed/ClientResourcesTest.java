package unnamed;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNotNull;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.awt.image.BufferedImage;
import java.io.File;
import java.io.InputStream;
import java.util.List;

import javax.imageio.ImageIO;

import org.junit.jupiter.api.Test;

/**
 * The artwork the client draws with: every nine-patch the registry knows fits its image, every
 * *_9.png image has its entry (GlCanvas.drawFrame fails without one), the sprite sheets hold the
 * frames their names announce, and the fonts' glyphs lie inside the atlas.
 */
class ClientResourcesTest
{
    private static BufferedImage image(String path) throws Exception
    {
        try (InputStream in = ClientResourcesTest.class.getResourceAsStream("/" + path))
        {
            assertNotNull(in, path);
            return ImageIO.read(in);
        }
    }

    @Test
    void everyNinePatchHasAnEntryThatFitsItsImage() throws Exception
    {
        NinePatchRegistry registry = NinePatchRegistry.getInstance();
        File artwork = new File(ClientResourcesTest.class.getResource("/artwork/ninepatches.properties").toURI()).getParentFile();
        int count = 0;
        for (String name : artwork.list())
        {
            if (!name.endsWith("_9.png"))
                continue;
            NinePatchSpec spec = registry.findPatch("artwork/" + name);
            assertNotNull(spec, name);
            BufferedImage img = image("artwork/" + name);
            assertEquals(spec.size.width, img.getWidth(), name);
            assertEquals(spec.size.height, img.getHeight(), name);
            assertTrue(spec.sourceRect.x >= 0 && spec.sourceRect.y >= 0
                    && spec.sourceRect.getRight() <= img.getWidth() && spec.sourceRect.getBottom() <= img.getHeight(), name);
            count++;
        }
        assertTrue(count >= 124, "nine-patch images: " + count);
        // drawn as nine-patches although the name lacks _9
        assertNotNull(registry.findPatch("artwork/ubnt_text_normal.png"));
        assertNotNull(registry.findPatch("artwork/ubnt_tooltip.png"));
    }

    @Test
    void spriteSheetsHoldTheFramesTheirNamesAnnounce() throws Exception
    {
        for (String name : new String[] {"artwork/spinner_12-14-14_sprite.png", "artwork/spinner_12-18-18_sprite.png"})
        {
            String[] p = name.substring(name.indexOf('_') + 1, name.lastIndexOf('_')).split("-");
            BufferedImage img = image(name);
            assertTrue(img.getWidth() >= Integer.parseInt(p[0]) * Integer.parseInt(p[1]), name);
            assertTrue(img.getHeight() >= Integer.parseInt(p[2]), name);
        }
    }

    @Test
    void fontsCoverTheIndexesTheClientUsesAndLieInTheAtlas() throws Exception
    {
        if (!BinarySerializer.isRegistered(Integer.valueOf(82)))
            BinarySerializer.register(FontInfo.class, Integer.valueOf(82));
        List fonts = (List) BinarySerializer.readObject(ClientResourcesTest.class.getResourceAsStream("/artwork/fontinfos.bin"), 1);
        BufferedImage atlas = image("artwork/allfonts.png");
        assertTrue(fonts.size() >= 9, "fonts: " + fonts.size());
        for (Object o : fonts)
        {
            FontInfo font = (FontInfo) o;
            assertEquals(96, font.advances.length, font.name);
            int height = font.ascent + font.descent;
            assertTrue(font.texOriginY >= 0 && font.texOriginY + height <= atlas.getHeight(), font.name);
            for (int c = 32; c < 128; c++)
                assertTrue(font.glyphTexX(c) + font.advances[c - 32] <= atlas.getWidth(), font.name + " '" + (char) c + "'");
            // the glyph of 'A' has ink in the atlas
            int x0 = (int) font.glyphTexX('A');
            boolean ink = false;
            for (int x = x0; x < x0 + font.advances['A' - 32]; x++)
                for (int y = font.texOriginY; y < font.texOriginY + height; y++)
                    ink |= (atlas.getRGB(x, y) >>> 24) > 128;
            assertTrue(ink, font.name);
        }
    }
}
