/*
 * Horizontal slider holding a value from 0 to 1, shown as a pin on a nine-patch track. Mouse
 * events set value and invalidate the layout; layout turns value into the pin's x position, and
 * paint runs layout first when dirty, so pinX is only current after a layout. Presses and drags
 * fire change events and keep the widget selected while dragging.
 */
package unnamed;

public final class Slider extends BaseWidget {
    
    private String trackImage = "artwork/ubntnew_slider_thin_dark_9.png";
    private String pinUpImage = "artwork/ubntnew_horizontal_slider_pin_blue_up.png";
    private String pinOverImage = "artwork/ubntnew_horizontal_slider_pin_blue_over.png";
    private String pinDownImage = "artwork/ubntnew_horizontal_slider_pin_blue_down.png";
    
    /**
     * Pin width used for hit testing and click-to-value maths; layout instead measures the pin
     * image.
     */
    private int pinWidth = 14;
    
    private Bounds trackBounds;

    private int travel;
    private int pinX;

    private float value;
    
    private float dragStartValue;

    private boolean hover, dragging;
    
    private Point dragStartPoint;
    
    public Slider() {
        
    }

    @Override
    public final Size measure(Size available, GlCanvas canvas) {
        Size trackSize = TextureCache.getSize(trackImage);
        Size pinSize = TextureCache.getSize(pinUpImage);
        
        // Width is fixed at 650 pixels whatever space is offered; height fits the taller of track
        // and pin.
        return new Size(650, Math.max(trackSize.height, pinSize.height));
    }

    @Override
    public final void layout(GlCanvas canvas) {
        dirty = false;
        
        NinePatchSpec sprite = NinePatchRegistry.getPatch(trackImage);
        
        Size trackSize = TextureCache.getSize(trackImage);
        trackBounds = new Bounds(bounds.x, bounds.getCenteredY(trackSize.height), bounds.width, trackSize.height);
        
        sprite.shrink(trackBounds);
        
        Size pinSize = TextureCache.getSize(pinUpImage);
        // travel is the span the pin's left edge can cover, e.g. a 650-wide slider with a 14-pixel
        // pin gives 636, and value 0.5 puts pinX 318 pixels right of bounds.x.
        travel = bounds.width - pinSize.width;
        pinX = bounds.x + (int) (travel * value);
    }

    @Override
    public final void paint(GlCanvas canvas) {
        if(dirty) {
            layout(canvas);
        }
        
        canvas.setColor(Color2.WHITE);
        canvas.drawFrame(trackImage, trackBounds);
                        
        // draw pin
        Size pinSize = TextureCache.getSize(pinUpImage);
        canvas.setColor(Color2.WHITE);
        
        String pinImage;
        
        // The pressed pin shows only while the pointer is also hovering; dragging without hover
        // shows the normal pin.
        if(hover) {
            pinImage = dragging ? pinDownImage : pinOverImage;
        } else {
            pinImage = pinUpImage;
        }
        
        canvas.drawImage(pinImage, pinX, bounds.getCenteredY(pinSize.height));
    }
    
    /**
     * Acts only on a change of hover, passing 1 or 0 to setAlpha and asking for a redraw.
     */
    private void setHover(boolean hover) {
        if(this.hover == hover) {
            return;
        }
        
        this.hover = hover;

        setAlpha(hover ? 1 : 0);
        
        requestRedraw();
    }
    
    private boolean isOverPin(Point point) {
        // Inclusive horizontal range from pinX across pinWidth; vertically the whole widget height
        // counts.
        if(point.x >= pinX && point.x <= (pinX + pinWidth) && point.y >= bounds.y && point.y <= bounds.getBottom()) {
            return true;
        }
        
        return false;
    }
    
    @Override
    protected final boolean handleEvent(EventBase event) {
        MouseEvent2 e;
        
        switch(event.eventType) {
            // A press away from the pin first jumps the value so the pin centres on the pointer,
            // e.g. a pointer 325 pixels in on a 650-wide slider gives (325 - 7) / 636 = 0.5,
            // clamped to 0..1; a drag then starts from the current value either way.
            case 20:
                e = (MouseEvent2)event;
                Point point = e.toPoint();
                
                if(!isOverPin(point)) {
                    float newValue = 1.0F / (bounds.width - pinWidth);
                    float newX = point.x - pinWidth / 2 - bounds.x;
                    float newValue2 = newX * newValue;
                    
                    if (newValue2 < 0.0F)
                        newValue2 = 0.0F;
                    else if (newValue2 > 1.0F)
                        newValue2 = 1.0F;

                    setValue(newValue2);

                    fireChange(new GenericEvent(this));
                    requestRedraw();
                }
                
                dragging = true;
                dragStartPoint = point;
                dragStartValue = value;
                
                notifyParentChanged();
                setSelected(true);
                break;
                
            case 21:
                e = (MouseEvent2)event;
                point = e.toPoint();
                
                if (dragging) {
                    // Dragging moves the value by the pointer's horizontal offset from the press
                    // point over the usable width, clamped to 0..1, so each pixel on a 650-wide
                    // slider adds 1/636.
                    int dx = point.x - dragStartPoint.x;
                    
                    float pixelSize = 1.0F / (bounds.width - pinWidth);
                    value = dragStartValue + pixelSize * dx;
                    
                    if (value < 0.0F) {
                        value = 0.0F;
                    } else if (value >= 1.0F) {
                        value = 1.0F;
                    }
                    
                    invalidateLayout();
                    
                    fireChange(new GenericEvent(this));
                    requestRedraw();
                } else if(isOverPin(e.toPoint())) {
                    setHover(true);
                }
                
                break;
                
            // Release ends a drag and drops the selection; it fires no change of its own.
            case 22:
                if(dragging) {
                    dragging = false;
                    notifyChildAdded();
                    setSelected(false);
                }
                
                break;
                
            case 28:
                setHover(false);
                break;
                
            case 29:
                e = (MouseEvent2) event;
                
                // Hover is set only on the event whose hoverInterval is exactly 200.
                if(e.hoverInterval == 200) {
                    setHover(true);
                }
                
                break;
        }
        
        // Every event is reported as handled, including unknown types.
        return true;
    }        
    
    public final float getValue() {
        return value;
    }

    /**
     * No clamping here; a value outside 0..1 places the pin beyond the track on the next layout.
     */
    public final void setValue(float value) {
        this.value = value;
        invalidateLayout();
    }
}
