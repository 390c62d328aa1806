package unnamed;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

/**
 * Vertical zoom bar with a button at the top, a slider in the middle and a button at the bottom.
 * The zoom is the slider value, 0..1.
 */
public final class ZoomControl extends Container {
	protected Slider2 slider;
	
	private PlusButton zoomOutButton;
	private ClickButton zoomInButton;
	
	private int padding = 10;
	private int gap = 5;
	
	private Size size = new Size(35, 200);
	private String backgroundImage = "artwork/zoom_control_bg_9.png";
	
	/** шаг изменения зума кнопками */
	protected float zoomStep = 0.01f;
	
	/** объекты, прослушивающие события изменения зума */
	private List listeners;
	
	public ZoomControl() {
		slider = new Slider2();
		// Slider drags reach the zoom listeners through ZoomRefreshListener.
		slider.withChangeListener(new ZoomRefreshListener(this));
		
		// добавляем кнопки
		zoomOutButton = new PlusButton(new ZoomOutListener(this));
		
		zoomInButton = new ClickButton(new ZoomInListener(this));
	}

	@Override
	public final Size measure(Size availableSize, GlCanvas canvas) {
		// This always reports the fixed 35x200 size, whatever space is available.
		return new Size(size.width, size.height);
	}
	
	@Override
	public final void layout(GlCanvas canvas) {
		if (size == null) {
			measure(null, canvas);
		}
		
		// кнопка уменьшения
		Size buttonSize = zoomOutButton.measure(null, canvas);
		
		setLayoutData(zoomOutButton);
		zoomOutButton.setBounds(
				bounds.getCenteredX(buttonSize.width),
				bounds.y + padding,
				buttonSize.width, buttonSize.height);
		
		// кнопка увеличения
		Size zoomInSize = zoomInButton.measure(null, canvas);
		
		setLayoutData(zoomInButton);
		zoomInButton.setBounds(
				bounds.getCenteredX(zoomInSize.width),
				bounds.getBottom() - padding - zoomInSize.height,
				zoomInSize.width, zoomInSize.height);
		
		// слайдер со всеми переменными отступами
		Size sliderSize = slider.measure(null, canvas);
		
		setLayoutData(slider);
		// Note that + binds tighter than <<, so the last term is (padding + gap) * 2. Example: 200
		// - 20 - 20 - 30 = 130 with 20 pixel buttons.
		slider.setBounds(
				bounds.getCenteredX(sliderSize.width),
				zoomOutButton.getBounds().getBottom() + gap,
				sliderSize.width,
				size.height - buttonSize.height - zoomInSize.height - (padding + gap << 1));
		
		super.layout(canvas);
	}

	@Override
	public final void paint(GlCanvas canvas) {
		// A hidden control paints nothing and skips layout too.
		if (!isVisible())
			return;

		if (dirty)
			layout(canvas);
		
		// рисуем рамку
		canvas.setColor(Color2.WHITE);
		// The frame is drawn first so the buttons and slider paint over it.
		canvas.drawFrame(backgroundImage, bounds);
		
		// отрисовка кнопки уменьшения
		zoomOutButton.paint(canvas);
		
		// отрисовка слайдера
		slider.paint(canvas);
		
		// отрисовка кнопки увеличения
		zoomInButton.paint(canvas);
	}
	
	/**
	 * The three children are checked before the container's own test, so a hit on a child returns
	 * that child.
	 */
	@Override
	public final Widget hitTest(Point p) {
		// сначала проверяем три известных дочерних элемента
		
		// проверяем кнопку плюс
		if (zoomOutButton.getBounds() != null &&
				zoomOutButton.getBounds().contains(p)) {
			return zoomOutButton;
		}
		
		// проверяем кнопку минус
		if (zoomInButton.getBounds() != null &&
				zoomInButton.getBounds().contains(p)) {
			return zoomInButton;
		}
		
		// проверяем слайдер
		if (slider.getBounds() != null &&
				slider.getBounds().contains(p)) {
			return slider;
		}
		
		return super.hitTest(p);
	}
	
	/**
	 * Задание коэффициент зума.
	 */
	public final void setZoom(float zoom) {
		// This sets the value without notifying zoom listeners and without clamping.
		slider.setValue(zoom);
	}
	
	/**
	 * Listeners are notified after the value is stored, so getZoom() already returns the new zoom.
	 */
	public final void setZoomAndNotify(float zoom) {
		slider.setValue(zoom);
		notifyZoomChanged();
	}
	
	/**
	 * Получение коэффициента зума.
	 */
	public final float getZoom() {
		return slider.getValue();
	}
	
	/**
	 * Задание величины увеличения/уменьшения при клике по
	 * кнопке зума.
	 */
	public final void setZoomStep(float zoomStep) {
		// The step is added or taken away once per button click; with the default of 0.01, 100
		// clicks cover 0..1.
		this.zoomStep = zoomStep;
	}
	
	/**
	 * Вызывается при изменении значения зума слайдером или кнопками.
	 */
	final void notifyZoomChanged() {
		if (listeners == null)
			return;
		
		// notify listeners
		for (Iterator iter = listeners.iterator(); iter.hasNext(); ) {
			EventListener2 l = (EventListener2) iter.next();
			// Each listener gets a new event with this control as its source.
			l.actionPerformed(new GenericEvent(this));
		}
	}
	
	/**
	 * Добавляет обработчик события изменения значения зума.
	 */
	public final void addZoomListener(EventListener2 listener) {
		if (listeners == null) {
			listeners = new ArrayList();
		}
		
		listeners.add(listener);
	}
}
