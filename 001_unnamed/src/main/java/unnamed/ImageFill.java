/*
 * Paints one image in white, either handed the whole bounds when tiled or drawn at its own size
 * from the top-left of the bounds; the measured size is always the image size, whatever space is
 * offered.
 */
package unnamed;

public class ImageFill extends Widget {
    
    private String imagePath;
    private boolean tiled;
    
    public ImageFill(String imagePath) {
        this.imagePath = imagePath;
        this.tiled = false;
    }
    
    public ImageFill(String imagePath, boolean tiled) {
        this.imagePath = imagePath;
        this.tiled = tiled;
    }
    
    @Override
    public final Size measure(Size available, GlCanvas canvas) {
        return GlCanvas.getImageSize(imagePath);
    }
    
    @Override
    public final void paint(GlCanvas canvas) {
        canvas.setColor(Color2.WHITE);
        
        if(tiled) {
            canvas.drawImageInRect(imagePath, bounds);
            return;
        }
        
        Size size = GlCanvas.getImageSize(imagePath);
        canvas.drawImageRect(imagePath, bounds.x, bounds.y, size.width, size.height);
    }
}
