/*
 * Draws a horizontal gauge: a background image, then a spectrum image cropped from the left to the
 * fraction given by level, and optionally a text label centred over the background. Its measured
 * size comes from the background image, raised to the text height when a label is set, and is
 * cached until the widget is marked dirty. Setting the label marks it dirty, while the level and
 * label style setters only affect the next paint.
 */
package unnamed;

public class LevelBar extends Container {
    
    private String backgroundImage = "artwork/gauge_background.png";
    private String spectrumImage = "artwork/signal_strength_spectrum.png";

    private String overlayText;
    private int labelStyle = 2;
    private Color2 labelColor = Color2.BLACK;
    private int labelOffset = -2;
    
    private float level = 0f;
    private Size cachedSize;
    
    @Override
    public final Size measure(Size available, GlCanvas canvas) {
        // Rebuilds the cached size when none exists or the widget is dirty; width is always the
        // background width, height the larger of background and label height. The dirty flag is
        // not cleared here.
        if(cachedSize == null || dirty) {
            Size bgSize = TextureCache.getSize(backgroundImage);
            cachedSize = new Size(bgSize.width, bgSize.height);
            
            if(overlayText != null) {
                Size textSize = canvas.measureText(overlayText);
            
                if(textSize.height > cachedSize.height) {
                    cachedSize.height = textSize.height;
                }
            }
        }
        
        return cachedSize;
    }
    
    @Override
    public void paint(GlCanvas canvas) {
        if(!visible) {
            return;
        }
        
        if(dirty) {
            layout(canvas);
        }

        canvas.setColor(Color2.WHITE);
        
        Size bgSize = TextureCache.getSize(backgroundImage);
        canvas.drawImage(backgroundImage, bounds.x, bounds.getCenteredY(bgSize.height));

        // A level of exactly 1 draws the whole spectrum; a partial level draws only its left part,
        // e.g. a 200-pixel background at level 0.35 shows 70 pixels. Zero or negative levels draw
        // no spectrum.
        if(level == 1f) {
            canvas.drawImage(spectrumImage, bounds.x, bounds.getCenteredY(bgSize.height));
        } else if(level > 0f) {
            int width = (int) (bgSize.width * level);
            canvas.drawImageRegion(spectrumImage, bounds.x, bounds.getCenteredY(bgSize.height), width, bgSize.height, 0f, 0f, width, bgSize.height);
        }

        if(overlayText != null) {
            canvas.setColor(labelColor);            
            canvas.setFont(labelStyle);

            Size textSize = canvas.measureText(overlayText);

            // Centres the label over the background width rather than the widget width; its top
            // sits labelOffset pixels from the widget's top, and the colour is reset to white
            // afterwards.
            Bounds centerBounds = new Bounds(bounds);
            centerBounds.width = bgSize.width;
            
            canvas.drawString(overlayText, centerBounds.getCenteredX(textSize.width), centerBounds.y + labelOffset);
            canvas.setColor(Color2.WHITE);
        }
    }
    
    /**
     * Makes sure the cached size is current before the container lays out its children.
     */
    @Override
    public final void layout(GlCanvas canvas) {
        if(cachedSize == null || dirty) {
            measure(null, canvas);
        }
        
        super.layout(canvas);
    }

    public final void setOverlayText(String overlayText) {
        this.overlayText = overlayText;
        dirty = true;
    }

    public final void setLevel(float level) {
        this.level = level;
    }
    
    public final void useAirmaxSpectrum() {
        spectrumImage = "artwork/airmax_spectrum.png";
    }
    
    public final void useGreenGauge() {
        spectrumImage = "artwork/green_gauge.png";
    }

    public final void setLabelOffset(int labelOffset) {
        this.labelOffset = labelOffset;
    }

    public final void setLabelColor(Color2 labelColor) {
        this.labelColor = labelColor;
    }

    public final void setLabelStyle(int labelStyle) {
        this.labelStyle = labelStyle;
    }
}
