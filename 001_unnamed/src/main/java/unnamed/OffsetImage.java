/*
 * Draws one image at its natural size, shifted inside its bounds by the left and top of the offset
 * insets, and reports the image size with those insets applied through addInsets.
 */
package unnamed;

public final class OffsetImage extends Widget {
    
    private String imagePath;
    private BorderInsets offset = new BorderInsets(0);
    
    public OffsetImage() {
        // public constructor
    }
    
    public OffsetImage(String imagePath) {
        this.imagePath = imagePath;
    }

    @Override
    public final Size measure(Size available, GlCanvas canvas) {
        return GlCanvas.getImageSize(imagePath).addInsets(offset);
    }
    
    @Override
    public final void paint(GlCanvas canvas) {
        canvas.setColor(Color2.WHITE);
        canvas.drawImage(imagePath, bounds.x + offset.left, bounds.y + offset.top);
    }

    public final void setOffset(BorderInsets offset) {
        this.offset = offset;
    }    
}
