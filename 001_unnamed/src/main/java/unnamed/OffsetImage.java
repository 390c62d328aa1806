package unnamed;

public final class OffsetImage extends Component {
    
    private String imagePath;
    private Padding offset = new Padding(0);
    
    public OffsetImage() {
        // public constructor
    }
    
    public OffsetImage(String imagePath) {
        this.imagePath = imagePath;
    }

    @Override
    public final Size measure(Size available, Canvas canvas) {
        return Canvas.getImageSize(imagePath).addInsets(offset);
    }
    
    @Override
    public final void paint(Canvas canvas) {
        canvas.setColor(Color2.WHITE);
        canvas.drawImage(imagePath, bounds.x + offset.left, bounds.y + offset.top);
    }

    public final void setOffset(Padding offset) {
        this.offset = offset;
    }    
}
