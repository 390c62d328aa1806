package unnamed;

public class ImageIcon extends Component {
    
    private String imagePath;
    private boolean tiled;
    
    public ImageIcon(String imagePath) {
        this.imagePath = imagePath;
        this.tiled = false;
    }
    
    public ImageIcon(String imagePath, boolean tiled) {
        this.imagePath = imagePath;
        this.tiled = tiled;
    }
    
    @Override
    public final Size measure(Size available, Canvas canvas) {
        return Canvas.getImageSize(imagePath);
    }
    
    @Override
    public final void paint(Canvas canvas) {
        canvas.setColor(Color2.WHITE);
        
        if(tiled) {
            canvas.drawImageInRect(imagePath, bounds);
            return;
        }
        
        Size size = Canvas.getImageSize(imagePath);
        canvas.drawImageRect(imagePath, bounds.x, bounds.y, size.width, size.height);
    }
}
