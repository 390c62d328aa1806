package unnamed;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

/**
 * Base of the widget tree. Focus, redraw, balloons, graphics and UI work are all forwarded through
 * getRoot(), so the top-level widget supplies the real behaviour.
 */
public abstract class Widget {
	/** границы виджета */
	public Bounds bounds;
	
	public static boolean globalEnabled = true;
	
	/** новое оформление (ubntnew_*) вместо старого */
	public static boolean sLayoutEnabled = true;
	
	/** экран высокой плотности */
	public static boolean hiDpi;
	
	/** родительский виджет */
	public Container parent;
	
	/** дополнительные обработчики UI-событий */
	private List clickListeners, inputListeners;
	
	/** обработчики изменения значения */
	public List changeListeners;
	
	/** данные компоновки */
	public Object layoutData;
	
	/** флаг "грязного" состояния, при котором вызывается layout() в paint() */
	public boolean dirty = true;
	
	public boolean visible = true;
	
	/** Текущий сфокусированный виджет. */
	protected static Widget sFocus;
	
	public boolean removed;
	
	/** виджет является активной страницей */
	public boolean active;
	
	/**
	 * Добавляет обработчик клавиатуры, активирующий указанную кнопку.
	 */
	public void addActivateListener(Button2 button) {
		ActivateListener listener = new ActivateListener(this, button);
		// Listener lists are created lazily; null means no listener has been added.
		if (clickListeners == null) {
			clickListeners = new ArrayList();
		}
		
		clickListeners.add(listener);
	}
	
	/**
	 * Возвращает этот виджет, если точка попадает в его границы.
	 */
	public Widget hitTest(Point p) {
		// A widget without bounds is never hit.
		if (bounds == null) {
			return null;
		}
		
		if (bounds.contains(p)) {
			return this;
		}
		
		return null;
	}

	public abstract void paint(GlCanvas canvas);
	
	/**
	 * Есть ли у виджета всплывающие элементы, отрисовываемые в paintOverlay()?
	 */
	public boolean hasOverlay() {
		return false;
	}
	
	/**
	 * Отрисовка всех всплывающих элементов данного виджета, если таковые
	 * имеются.
	 */
	public void paintOverlay(GlCanvas canvas) {
		// nop
	}
	
	/**
	 * Возвращает желаемый размер виджета с учётом доступного пространства.
	 */
	public Size measure(Size availableSize, GlCanvas canvas) {
		// The base class gives no preferred size and returns null.
		return null;
	}
	
	public void invalidateLayout() {
		dirty = true;
	}
	
	public void layout(GlCanvas canvas) {
		dirty = false;
	}
	
	/**
	 * This clears the screen to black and shifts the canvas so this widget's bounds origin lands
	 * at the canvas origin.
	 */
	public final void render(GlCanvas canvas) {
		canvas.initState();
		
		// чистим экран
		Color2 bg = Color2.BLACK;
		canvas.gl.glClearColor(bg.red, bg.green, bg.blue, bg.alpha);
		canvas.gl.glClear(16384); // GL_COLOR_BUFFER_BIT
		
		// отрисовываем этот виджет
		canvas.translate(-bounds.x, -bounds.y);
		canvas.suspend(true);
		
		// The overlay is painted before paint(), so the widget's own drawing lands on top of it.
		if (hasOverlay()) {
			paintOverlay(canvas);
		}
		
		paint(canvas);
	}

	protected boolean handleEvent(EventBase e) {
		return false;
	}
	
	/**
	 * Вызывается у корневого виджета при запросе перерисовки.
	 */
	protected void onRedrawRequested() {
		// nop
	}
	
	/**
	 * Dispatch order is the listeners for the event type, then handleEvent, then the parent chain.
	 * The first true stops dispatch.
	 */
	public boolean dispatchEvent(EventBase event) {
		// обрабатываем слушателей
		switch (event.eventType) {
		case 10:
			if (clickListeners != null) {
				for (Iterator iter = clickListeners.iterator(); iter.hasNext(); ) {
					KeyListener2 kl = (KeyListener2) iter.next();
					// The first key listener that returns true consumes the event; the later ones
					// and handleEvent are skipped.
					if (kl.handleKey((KeyEvent2) event))
						return true;
				}
			}
			break;
		case 11:
			if (clickListeners != null) {
				for (Iterator iter = clickListeners.iterator(); iter.hasNext(); ) {
					iter.next();
				}
			}
			break;
		
		case 20:
			if (inputListeners != null) {
				for (Iterator iter = inputListeners.iterator(); iter.hasNext(); ) {
					MouseListener2 kl = (MouseListener2) iter.next();
					if (kl.mousePressed((MouseEvent2) event))
						return true;
				}
			}
			break;
		case 22:
			if (inputListeners != null) {
				for (Iterator iter = inputListeners.iterator(); iter.hasNext(); ) {
					MouseListener2 kl = (MouseListener2) iter.next();
					if (kl.mouseReleased((MouseEvent2) event))
						return true;
				}
			}
			break;
		case 26:
			if (inputListeners != null) {
				for (Iterator iter = inputListeners.iterator(); iter.hasNext(); ) {
					MouseListener2 kl = (MouseListener2) iter.next();
					if (kl.mouseClicked((MouseEvent2) event))
						return true;
				}
			}
			break;
			
		case 29:
			if (inputListeners != null) {
				for (Iterator iter = inputListeners.iterator(); iter.hasNext(); ) {
					MouseListener2 kl = (MouseListener2) iter.next();
					if (kl.mouseDragged((MouseEvent2) event))
						return true;
				}
			}
			break;
			
		case 25:
			if (inputListeners != null) {
				for (Iterator iter = inputListeners.iterator(); iter.hasNext(); ) {
					MouseListener2 kl = (MouseListener2) iter.next();
					if (kl.mouseWheel((MouseMoveEvent) event))
						return true;
				}
			}
			break;
		case 21:
			if (inputListeners != null) {
				for (Iterator iter = inputListeners.iterator(); iter.hasNext(); ) {
					MouseListener2 kl = (MouseListener2) iter.next();
					if (kl.mouseMoved((MouseEvent2) event))
						return true;
				}
			}
			break;
		}
		
		// если нет слушателей или события слушатели проигнорировали - обрабатываем
		// методом
		if (handleEvent(event))
			return true;
		
		// событие не принято, шлём его родителю
		if (parent != null) {
			// The event bubbles up; false comes back only when no widget up to the root took it.
			return parent.dispatchEvent(event);
		}
		
		return false;
	}
	
	public final void addInputListener(MouseListener2 listener) {
		if (inputListeners == null) {
			inputListeners = new ArrayList();
		}
		
		inputListeners.add(listener);
	}
	
	/**
	 * Добавляет обработчик клавиатуры (вызывается и для клавиш, которые
	 * дочерние виджеты не обработали).
	 */
	public final void addInputListener(KeyListener2 listener) {
		// Key listeners share clickListeners with activate listeners and run in the order they
		// were added.
		if (clickListeners == null) {
			clickListeners = new ArrayList();
		}
		
		clickListeners.add(listener);
	}
	
	public final void removeInputListener(MouseListener2 listener) {
		inputListeners.remove(listener);
	}
	
	public void onAttached() {
		
	}
	
	/**
	 * Сбрасывает флаг удаления виджета.
	 */
	public void clearRemoved() {
		removed = false;
	}
	
	/**
	 * Уведомление о том, что виджет вынут из родителя.
	 */
	public void onRemoved() {
		// по умолчанию делать нечего
	}
	
	public void onFocusGained() {
		// по умолчанию делать нечего
	}
	
	public void onFocusLost() {
		// nop
	}
	
	/**
	 * Уведомление о том, что видимость виджета изменилась.
	 */
	public void onVisibilityChanged(boolean visible) {
		// по умолчанию делать нечего
	}
	
	/**
	 * Устанавливает флаг удаления виджета и вызывает onRemoved().
	 */
	public void markRemoved() {
		// The flag is set before onRemoved, so the callback already sees removed == true.
		removed = true;
		onRemoved();
	}
	
	/**
	 * Добавляет обработчик изменения состояния данного элемента.
	 */
	public final Widget withChangeListener(EventListener2 changeListener) {
		// A null listener is skipped here.
		if (changeListener != null)
			addChangeListener(changeListener);
		return this;
	}
	
	public boolean isTransparent() {
		return false;
	}
	
	public void runLater(Runnable r) {
		
	}

	//
	// методы пересылки события изменения значения виджета
	//
	
	/**
	 * Добавляет обработчик изменения состояния данного элемента.
	 */
	public final Widget addChangeListener(EventListener2 changeListener) {
		if (changeListeners == null) {
			changeListeners = new ArrayList();
		}
		
		changeListeners.add(changeListener);
		
		return this;
	}
	
	/**
	 * Вызывается при задании нового значения для компонента.
	 */
	public final void fireChange(GenericEvent e) {
		if (changeListeners == null)
			return;
		
		// Listeners run in the order added, on the calling thread; one that throws stops the rest.
		for (Iterator iter = changeListeners.iterator(); iter.hasNext();) {
			EventListener2 listener = (EventListener2) iter.next();
			listener.actionPerformed(e);
		}
	}

	//
	// методы клавиатурных переходов
	//
	
	/**
	 * Перемещает фокус на соседний виджет контейнера.
	 */
	public final void focusSibling(Container container, boolean next) {
		// The search starts at this widget's index. If this widget is not in the list, indexOf
		// gives -1, so a forward search starts at 0 and a backward one finds nothing.
		List list = container.getChildren();
		int index = list.indexOf(this);
		BaseWidget target = null;
		
		// схватить индекс и смещением назад или вперёд получить фокусированный виджет
		if (next) {
			for (index++; index < list.size(); index++) {
				Widget child = (Widget) list.get(index);
				if (child instanceof BaseWidget) {
					target = (BaseWidget) child;
					break;
				}
			}
		} else {
			for (index--; index >= 0; index--) {
				Widget child = (Widget) list.get(index);
				
				if (child instanceof BaseWidget) {
					target = (BaseWidget) child;
					break;
				}
				
				// Going back, a DropDown that is not a BaseWidget gets focus at once and the
				// layout step below is skipped.
				if (child instanceof DropDown) {
					child.requestFocus();
					return;
				}
			}
		}
		
		// фокусируем нужный объект, если такой найден
		if (target != null) {
			target.requestFocus();
			// After focusing, the target's layout, if it has one, is asked to handle the target.
			if (target.getLayout() != null)
				target.getLayout().handle(target);
		}
	}

	//
	// геттеры/сеттеры
	//

	public final Bounds getBounds() {
		return bounds;
	}
	
	public final Size getSize() {
		// This returns a new Size on every call; bounds must already be set.
		return new Size(bounds.width, bounds.height);
	}
	
	public int getWidth() {
		return bounds.width;
	}
	
	public final int getHeight() {
		return bounds.height;
	}
	
	public final Widget setBounds(int x, int y, int w, int h) {
		bounds = new Bounds(x, y, w, h);
		
		return this;
	}
	
	/**
	 * Создаёт границы, если их ещё нет, и задаёт позицию 10,10.
	 */
	public final void setDefaultBounds(int width, int height) {
		if (bounds == null)
			bounds = new Bounds();
		
		bounds.x = 10;
		bounds.y = 10;
	}
	
	public void setBoundsRect(Bounds bounds) {
		this.bounds = bounds;
	}

	public boolean isFocused() {
		if (this == getFocus())
			return true;
		
		return false;
	}
	
	public void requestFocus() {
		getRoot().focusWidget(this);
	}
	
	public Widget getFocus() {
		// Without a parent this returns null, which also keeps a root from recursing into its own
		// getFocus().
		if (parent == null) {
			return null;
		}
		
		return getRoot().getFocus();
	}
	
	public void dispatchMessage(KeyFilter msg) {
		getRoot().dispatchMessage(msg);
	}
	
	protected void focusWidget(Widget widget) {
		// nop
	}
	
	protected void onParentChanged(Widget newParent) {
		// nop
	}
	
	/**
	 * Уведомляет корневой виджет об изменении макета и запрашивает
	 * у него перерисовку.
	 */
	public final void refreshLayout() {
		// The layout notice reaches the root before the redraw request does.
		getRoot().onLayoutChanged();
		
		Widget root = this;
		root.getRoot().onRedrawRequested();
	}
	
	protected void onChildAdded(Widget child) {
		// nop
	}
	
	public final void notifyParentChanged() {
		getRoot().onParentChanged(this);
	}
	
	public final void notifyChildAdded() {
		getRoot().onChildAdded(this);
	}
	
	public final void setAlpha(int alpha) {
		getRoot().onAlphaChanged(alpha);
	}
	
	protected void onAlphaChanged(int alpha) {
		
	}
	
	public final void setSelected(boolean selected) {
		getRoot().setFocusable(selected);
	}
	
	protected void setFocusable(boolean enabled) {
		
	}
	
	public final void setFocus(Widget childWidget) {
		// sFocus is static, so one focused widget is shared by every widget tree.
		sFocus = childWidget;
		getRoot().onLayoutChanged();
	}
	
	public void onLayoutChanged() {
		
	}

	public final Container getParent() {
		return parent;
	}
	
	public final void setParent(Container parent) {
		this.parent = parent;
		// Setting a parent clears the removed flag, so a widget can be attached again after
		// markRemoved.
		clearRemoved();
	}
	
	/**
	 * Верхний виджет, определяемый корнем иерархии.
	 */
	protected Widget getTopWidget() {
		// On a root, getRoot() is the widget itself, so a top-level widget must override this and
		// runOnUi or the call recurses without end.
		return getRoot().getTopWidget();
	}
	
	/**
	 * Parent links must not form a cycle, or this loop never ends.
	 */
	public Widget getRoot() {
		Widget widget = this;
		for (;;) {
			if (widget.parent == null)
				return widget;
			
			widget = widget.parent;
		}
	}

	/**
	 * Добавляет всплывающий виджет через корневой виджет.
	 */
	public final void attachBalloon(Widget balloonWidget) {
		getRoot().addBalloonWidget(balloonWidget);
	}
	
	/**
	 * Возвращает всплывающий виджет корневого виджета.
	 */
	public final Widget getBalloon() {
		return getRoot().findBalloonWidget();
	}
	
	public final GlCanvas getGraphics() {
		return getRoot().doGetGraphics();
	}
	
	protected GlCanvas doGetGraphics() {
		return null;
	}
	
	protected Widget findBalloonWidget() {
		// Only a top-level widget that overrides this can be asked for its balloon; the base
		// version always throws.
		throw new RuntimeException("doGetBaloonWidget() should be implemented by the top-level widget");
	}
	
	protected void addBalloonWidget(Widget balloonWidget) {
		throw new RuntimeException("doAddBaloonWidget() should be implemented by the top-level widget");
	}
	
	/**
	 * Проинициализировать вызов перерисовки узла с рабочим столом.
	 */
	public final void requestRedraw() {
		getRoot().onRedrawRequested();
	}
	
	/**
	 * Передаёт действие на выполнение корневому виджету.
	 */
	public void runOnUi(Runnable action) {
		// This hands the action to the root; a root that does not override this method calls
		// itself again.
		Widget root = this;
		root.getRoot().runOnUi(action);
	}
	
	public final Object getLayoutData() {
		return layoutData;
	}
	
	public final void setLayoutData(Object data) {
		layoutData = data;
	}

	public final boolean isVisible() {
		return visible;
	}
	
	public void setVisible(boolean visible) {
		this.visible = visible;
		onVisibilityChanged(visible);
	}
	
	/**
	 * Ширина корневого виджета для текущего виджета.
	 */
	public final int getRootWidth() {
		Widget root = this;
		// The root must have bounds set.
		return root.getRoot().bounds.width;
	}
	
	public final int getRootHeight() {
		Widget root = this;
		return root.getRoot().bounds.height;
	}

	public boolean isActive() {
		return active;
	}
	
	/**
	 * Делает виджет активной (показываемой) страницей или снимает это.
	 */
	public void setActive(boolean active) {
		this.active = active;
		// Activation reuses onVisibilityChanged, so subclasses see page switches as visibility
		// changes.
		onVisibilityChanged(active);
	}
	
	/**
	 * Запрашивает клавиатурный фокус для виджета.
	 */
	public final void setFocused(boolean focused) {
		// Passing false does nothing; focus is never released here.
		if (focused)
			requestFocus();
	}
	
	/**
	 * Пересчитывает макет и перерисовывает.
	 */
	public final void relayout() {
		// The layout is marked dirty first, so the redraw the root triggers runs layout again.
		invalidateLayout();
		refreshLayout();
	}
	
	/**
	 * Вызывается, когда всплывающий виджет снимается корнем.
	 */
	public void dispose() {
		clearRemoved();
	}

	//
	// методы вывода информации в лог
	//
	
	public static void logDebug(String message) {
		Loggers.libraryLog.debug(message);
	}
	
	//
	// toString
	//
	
	public String toString() {
		// Example output: "Button2 @ 10,10 80x24, idx 2". The idx is -1 when there is no parent or
		// no child list.
		StringBuilder s = new StringBuilder()
			.append(this.getClass().getSimpleName())
			.append(" @ ")
			.append(bounds == null ? "[null-bounds]" :
				bounds.x + "," + bounds.y + " " + bounds.width + "x" + bounds.height
			)
			.append(", idx ")
			.append(parent != null && parent.children != null ? parent.children.indexOf(this) : -1);
		
		if (this instanceof Container) {
			Container container = (Container) this;
			if (container.getLayout() != null) {
				s.append(", layout=").append(container.getLayout().getClass().getSimpleName());
			}
		}
		
		if (layoutData != null) {
			s.append(", layoutData ").append(layoutData);
		}
		
		return s.toString();
	}
}
