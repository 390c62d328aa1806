/*
 * Vertical slider holding a value from 0 to 1, drawn as a nine-patch track with a thumb image.
 * layout turns the value into thumbY, and mouse handling turns pointer positions back into a
 * clamped value and fires change events. paint runs layout first while dirty is set, so a value
 * change only needs invalidateLayout.
 */
package unnamed;

public final class Slider2 extends BaseWidget {
	private String trackPath;
	private String thumbUpPath;
	private String thumbDownPath;
	private String thumbOverPath;
	
	/** высота области захвата ползунка */
	private int thumbSize;
	
	/** регион, который занимает фон трекбара */
	private Bounds trackSprite;
	
	/** текущая позиция ползунка и диапазон его движения */
	private int thumbY, thumbTravel;
	
	/** текущее значение (0..1) */
	private float value;
	
	/** начальные условия захвата ползунка */
	private float	dragStartValue;
	
	/** подсветка ползунка и состояние перетаскивания */
	private boolean pressed;
	private boolean dragging;
	
	/** начальная точка захвата */
	private Point dragStart;
	
	public Slider2() {
		trackPath = "artwork/ubntnew_vertical_slider_bg_9.png";
		thumbUpPath = "artwork/ubntnew_horizontal_slider_pin_blue_up.png";
		thumbOverPath = "artwork/ubntnew_horizontal_slider_pin_blue_over.png";
		thumbDownPath = "artwork/ubntnew_horizontal_slider_pin_blue_down.png";
		
		thumbSize = 14;
	}

	@Override
	public Size measure(Size availableSize, GlCanvas canvas) {
		Size trackSize = TextureCache.getSize(trackPath);
		Size thumbSize = TextureCache.getSize(thumbUpPath);
		
		// Width is whichever of the track and thumb images is wider. Height is always 240,
		// whatever the available size.
		return new Size(Math.max(trackSize.width, thumbSize.width), 240);
	}
	
	@Override
	public void layout(GlCanvas canvas) {
		dirty = false;
		
		// рассчитываем блок для фона трекбара
		NinePatchSpec patch = NinePatchRegistry.getPatch(trackPath);
		Size trackSize = TextureCache.getSize(trackPath);
		trackSprite = new Bounds(
				bounds.getCenteredX(trackSize.width), bounds.y,
				trackSize.width, bounds.height);
		patch.shrink(trackSprite);
		
		
		// рассчитываем величину смещения ползунка
		Size thumbSize = TextureCache.getSize(thumbUpPath);
		// Worked example: a bounds height of 240 and a 20-pixel thumb image give a travel of 220,
		// so a value of 0.5 puts the thumb 110 pixels below the top.
		thumbTravel = bounds.height - thumbSize.height;
		thumbY = bounds.y + (int) (thumbTravel * value);
	}
	
	@Override
	public void paint(GlCanvas canvas) {
		if (dirty)
			layout(canvas);
		
		canvas.setColor(Color2.WHITE);
		canvas.drawFrame(trackPath, trackSprite);
		
		// ползунок
		Size thumbSize = TextureCache.getSize(thumbUpPath);
		// Uses the down image while pressed and dragging, the over image while only pressed, and
		// the up image otherwise.
		String place = pressed ? (dragging ? thumbDownPath : thumbOverPath) : thumbUpPath;
		canvas.setColor(Color2.WHITE);
		canvas.drawImage(place, bounds.getCenteredX(thumbSize.width), thumbY);
	}
	
	private void setPressed(boolean pressed) {
		if (this.pressed == pressed)
			return;
		
		this.pressed = pressed;
		// Forwards 1 or 0 to the root widget's onAlphaChanged.
		setAlpha(pressed ? 1 : 0);
		requestRedraw();
	}
	
	private boolean isOnThumb(Point p) {
		if (p.x >= bounds.x && p.x <= bounds.getRight()) {
			// The hit area spans the full widget width, edges included, and thumbSize pixels (14)
			// down from thumbY.
			if (p.y >= thumbY && p.y <= thumbY + thumbSize)
				return true;
		}
		
		return false;
	}
	
	@Override
	public boolean handleEvent(EventBase event) {
		switch (event.eventType) {
		case 20: {
			// клик мимо ползунка: переносим ползунок в точку клика
			MouseEvent2 e = (MouseEvent2) event;
			Point p = e.toPoint();
			
			if (!isOnThumb(p)) {
				// Centers the thumb on the click. With bounds.y 100 and height 240, a click at y
				// 220 gives (220 - 7 - 100) / 226, which is 0.5.
				value = (p.y - thumbSize / 2 - bounds.y) * (1.0F / (bounds.height - thumbSize));
				if (value < 0)
					value = 0;
				else if (value > 1)
					value = 1;
				setValue(value);
				
				fireChange(new GenericEvent(this));
				requestRedraw();
			}
			
			// начинаем перетаскивание ползунка
			dragging = true;
			// Every press, on or off the thumb, starts a drag from here. Later moves are measured
			// from this point and from the value just set.
			dragStart = p;
			dragStartValue = value;
			
			// Tells the root that a drag has started by calling onParentChanged and then
			// setFocusable(true). The release case mirrors this with onChildAdded and
			// setFocusable(false).
			notifyParentChanged();
			setSelected(true);
			
			break;
		}
		case 22:
			if (dragging) {
				dragging = false;
				notifyChildAdded();
				setSelected(false);
			}
			break;
		case 21: {
			// начать обработку и проверить, перемещается ли ползунок
			MouseEvent2 e = (MouseEvent2) event;
			Point p = e.toPoint();
			
			// если ползунок захвачен, двигаем
			if (dragging) {
				int dy = p.y - dragStart.y;
				// With a height of 240, each pixel moves the value by 1/226, so dragging 113
				// pixels down from a start of 0.2 gives 0.7 before clamping.
				value = dragStartValue + 1.0F / (bounds.height - thumbSize) * dy;
				
				if (value < 0)
					value = 0;
				else if (value >= 1)
					value = 1;
				
				// The next paint recomputes thumbY from the new value.
				invalidateLayout();
				fireChange(new GenericEvent(this));
				requestRedraw();
				
				return true;
			}
			
			// просто проверяем, находится ли мышь над ползунком
			MouseEvent2 me = (MouseEvent2) e;
			if (isOnThumb(me.toPoint())) {
				setPressed(true);
			}
			
			break;
		}
		case 29:
			MouseEvent2 me;
			// Only an event whose hoverInterval is exactly 200 lights the thumb.
			if ((me = (MouseEvent2) event).hoverInterval == 200) {
				setPressed(true);
				break;
			}
			
			break;
		case 28:
			setPressed(false);
			break;
		}
		
		// Every event is reported as handled, so Widget.dispatchEvent never passes slider events
		// on to the parent.
		return true;
	}
	
	//
	// методы свойств
	//
	
	public float getValue() {
		return value;
	}

	public void setValue(float value) {
		// The value is stored unclamped, and no change event fires here.
		this.value = value;
		this.invalidateLayout();
	}
}
