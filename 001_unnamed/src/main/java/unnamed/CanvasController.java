/*
 * Connects an AWT GLCanvas and its Frame to a widget tree. The constructor attaches key, mouse,
 * motion, wheel and GL listeners that turn AWT events into MouseEvent2 and KeyEvent2 objects,
 * which are sent through handleMouseEvent or to the focused widget. Each display call sets up a 2D
 * projection, lays out when dirty, and paints the children, then the root widget, then the sFocus
 * widget. It then either advances a benchmark run or runs the task queued by runLater. The event
 * handlers and the painting path share the root, capture, focused and last-pointer widgets, and
 * pendingTask is exchanged across threads under pendingLock.
 */
package unnamed;

import com.jogamp.opengl.util.Animator;
import com.jogamp.opengl.util.gl2.GLUT;

import java.awt.Cursor;
import java.awt.Dimension;
import java.awt.EventQueue;
import java.awt.Frame;
import java.awt.event.KeyEvent;
import java.awt.event.MouseEvent;
import java.util.ArrayList;
import java.util.List;

import javax.media.opengl.GL;
import javax.media.opengl.GL2;
import javax.media.opengl.GL2ES1;
import javax.media.opengl.GLAutoDrawable;
import javax.media.opengl.awt.GLCanvas;

public final class CanvasController extends Container implements UiDispatcher, AnimationListener2 {

    private static boolean canvasVerbose = false;
    private static boolean traceEvents = false;
    /**
     * Total length of a benchmark run in milliseconds; display ends the run on the first frame
     * past it.
     */
    static long benchmarkDuration = 2000;
    /**
     * The FPS label is recomputed on the first frame more than this many milliseconds after the
     * last update.
     */
    static long benchmarkTimerInterval = 250;
    /**
     * Side length in pixels of the benchmark box, and also its offset below the top edge.
     */
    private static int benchmarkDimension = 30;
    protected static int frameDuration = 100;

    private static boolean disableNormalPaints = false;
    protected GLCanvas canvas;

    Widget focusedWidget = null;
    private Widget captureWidget;

    Color2 bgMode = null;
    Color2 fgMode = null;

    private Widget lastWidget = null;
    private Widget rootWidget;

    int frameCount = 0;
    long benchmarkStart;
    long timerStart;
    int lastTimerCount;
    /**
     * Starts as the current time modulo 1000 in text form; startBenchmark clears it and computeFps
     * replaces it.
     */
    String fpsLabel = System.currentTimeMillis() % 1000 + "";
    protected boolean animating = false;

    int benchmarkFrames; // not to be confused with frame count, which remains active
    Animator anim;
    boolean benchmarking;
    private GLUT glut = new GLUT();

    boolean benchmarkDone;

    private boolean layoutInvalidated;
    boolean needsLayout = false;
    private boolean _firstFrame = true;
    boolean hasRootWidget;
    
    /**
     * Combined chain of tasks queued by runLater since the last frame; only read or replaced while
     * holding pendingLock.
     */
    Runnable pendingTask;
    private final Object pendingLock = new Object();
    protected long lastFrameMs;

    private boolean glInitialized;

    private Frame frame;
    private Widget lastPointerWidget;

    /**
     * Set through setFocusable; setupFrame turns it into swap interval 1 or 0 on every frame.
     */
    private boolean vsync = false;
    protected Thread hoverThread;
    protected Point lastPointer;
    /**
     * -1 so that the first onAlphaChanged call with any kind in 0..7 or above always sets a
     * cursor.
     */
    private int lastCursorType = -1;
    GlCanvas renderContext;
    protected boolean drawOutlines = false;

    boolean _isWin = IoUtil.isWindows();
    protected boolean IS_MAC_OS = IoUtil.isMac();

    {
        if(IoUtil.isLinux()) {
        }
    }

    /**
     * KeyFilters added by dispatchMessage; CanvasKeyListener.keyPressed asks them in insertion
     * order before the focused widget.
     */
    List l = new ArrayList();
    static long startTime;
    public static long lastFrameElapsed;
    AnimationFrame timer;
    
    private MouseEvent2 mouseEvent;
    private Widget tipWidget;

    public ErrorHandler handler;

    /**
     * Time and button of the previous release; CanvasMouseListener compares against them to send
     * extra double-click events.
     */
    long lastReleaseMs = 0;
    int lastButton = -1;
    static final int[] steps = {50, 200, 400, 600};

    /**
     * The os.name check below overrides the IS_MAC_OS value from IoUtil; another property is read
     * only when os.name is absent.
     */
    public CanvasController(GLCanvas canvas, Frame frame) {
        startTime = System.currentTimeMillis();

        this.canvas = canvas;

        this.frame = frame;

        String value;
        if(System.getProperties().containsKey("os.name"))
            value = (String) System.getProperties().get("os.name");
        else
            value = (String) System.getProperties().get("ubnt.os.name");

        IS_MAC_OS = value.toLowerCase().startsWith("mac");

        CanvasController sc = this;
        // Each listener keeps this controller and calls back into its package-level handlers.
        this.canvas.addKeyListener(new CanvasKeyListener(sc));
        sc.canvas.addMouseListener(new CanvasMouseListener(sc));
        sc.canvas.addMouseMotionListener(new CanvasMouseMotionListener(sc));
        sc.canvas.addMouseWheelListener(new CanvasMouseWheelListener(sc));
        sc.canvas.addGLEventListener(new ReshapeListener(sc));
    }

    public final GLCanvas getCanvas() {
        return this.canvas;
    }

    /**
     * Catch-all for every listener, SafeRunnable and handleMouseEvent: it logs between banner
     * lines, then forwards to handler only if one is set.
     */
    public final void handleError(Throwable e) {
        Loggers.libraryLog.error("======================================\n\n");
        Loggers.libraryLog.error("[CANVAS EX]", e);
        Loggers.libraryLog.error("======================================\n\n");

        if(this.handler != null)
            this.handler.handleError(e);
    }

    @Override
    protected final Widget findBalloonWidget() {
        return rootWidget;
    }

    @Override
    protected final GlCanvas doGetGraphics() {
        return renderContext;
    }

    /**
     * The old root is disposed before it is replaced. Capture is dropped if the old root held it,
     * so later mouse events cannot reach a disposed widget. Passing null just clears the root.
     */
    @Override
    protected final void addBalloonWidget(Widget root) {
        if(this.rootWidget != null) {
            Widget cack = this.rootWidget;
            cack.dispose();
            if(this.captureWidget == this.rootWidget)
                this.captureWidget = null;
        }
        this.rootWidget = root;
        if(this.rootWidget != null)
            this.rootWidget.setParent(this);
    }

    @Override
    protected final Widget getTopWidget() {
        return this.captureWidget;
    }

    @Override
    protected final void onParentChanged(Widget top) {
        this.captureWidget = top;
    }

    /**
     * Capture is cleared in every case. The warning is logged only when the releasing widget is
     * not the one that held capture.
     */
    @Override
    protected final void onChildAdded(Widget widget) {
        if(widget != this.captureWidget) {
            String f = "mosue caputre was originally set to widget " + captureWidget + ", but released for " + widget;
            logDebug("\n\n WARNING:: " + f + "\n\n");
        }
        this.captureWidget = null;
    }

    /**
     * Children paint first and the root is drawn over them, except when the root is sFocus, which
     * display paints separately at the very end.
     */
    @Override
    public final void paint(GlCanvas g) {

        if(this.dirty)
            logDebug("pending...");

        super.paint(g);

        if(this.rootWidget != null && this.rootWidget != sFocus) {
            this.rootWidget.paint(g);
        }
    }

    /**
     * Maps kind codes 1..7 to AWT cursors and any other value to the default; for example, kind 5
     * gives TEXT_CURSOR. The early return avoids setting the frame cursor again when the kind has
     * not changed.
     */
    @Override
    protected final void onAlphaChanged(int kind) {
        if(lastCursorType == kind)
            return;

        int type;
        switch (kind) {
        case 1:
            type = Cursor.HAND_CURSOR;
            break;
        case 2:
            type = Cursor.N_RESIZE_CURSOR;
            break;
        case 3:
            type = Cursor.W_RESIZE_CURSOR;
            break;
        case 4:
            type = Cursor.WAIT_CURSOR;
            break;

        case 5:
            type = Cursor.TEXT_CURSOR;
            break;
        case 6:
            type = Cursor.CROSSHAIR_CURSOR;
            break;

        case 7:
            type = Cursor.NW_RESIZE_CURSOR;
            break;

        default:
            type = Cursor.DEFAULT_CURSOR;
            break;

        }

        this.frame.setCursor(Cursor.getPredefinedCursor(type));
        this.lastCursorType = kind;

    }

    /**
     * The hover thread is started lazily, only on the first call. glOrtho(0, w, 0, h) puts the
     * origin at the bottom-left, so y grows upward. Blend ONE / ONE_MINUS_SRC_ALPHA is the blend
     * for colours already multiplied by alpha.
     */
    void setupFrame(GLAutoDrawable demo) {

        if(hoverThread == null) {
            CanvasController tha = this;
            hoverThread = new Thread(new HooverDetectionThread(tha));
            this.hoverThread.start();
        }

        GL2 gl = demo.getGL().getGL2();

        gl.glShadeModel(GL2.GL_FLAT);
        gl.glMatrixMode(GL2ES1.GL_PROJECTION);
        gl.glLoadIdentity();
        gl.glOrtho(0, demo.getWidth(), 0, demo.getHeight(), -1, 1);

        gl.glDisable(GL2.GL_LINE_SMOOTH);
        gl.glDisable(GL2.GL_LIGHTING);
        gl.glTexEnvf(GL2ES1.GL_TEXTURE_ENV, GL2ES1.GL_TEXTURE_ENV_MODE, GL2.GL_MODULATE);
        if(_firstFrame) {
            gl.isExtensionAvailable("GL_EXT_blend_func_separate");
            _firstFrame = false;
        }

        gl.glEnable(GL.GL_BLEND);
        gl.glBlendFunc(GL.GL_ONE, GL.GL_ONE_MINUS_SRC_ALPHA);
        gl.glColor4f(1, 1, 1, 1);

        gl.glDisable(GL.GL_SCISSOR_TEST);

        gl.glDisable(GL.GL_DEPTH_TEST);
        if(vsync)
            gl.setSwapInterval(1);
        else
            gl.setSwapInterval(0);

        this.initGlOnce(gl);
    }

    /**
     * The flag makes font loading happen once, even though both setupFrame and display call this
     * on every frame.
     */
    private void initGlOnce(GL2 g) {

        if(!this.glInitialized) {
            this.glInitialized = true;
            GlCanvas.loadFonts(g);
        }
    }

    /**
     * Resets the window counters and reuses one Animator running as fast as possible. The Animator
     * drives display repeatedly until benchmarkDuration has passed.
     */
    public final void startBenchmark() {
        this.logDebug("starting benchmark");
        this.benchmarkStart = System.currentTimeMillis();
        this.benchmarkFrames = 0;
        this.timerStart = benchmarkStart;

        this.lastTimerCount = this.benchmarkFrames;
        this.fpsLabel = "";

        this.benchmarking = true;
        if(anim == null) {
            this.anim = new Animator(this.canvas);
            this.anim.setRunAsFastAsPossible(true);
        }
        this.anim.start();

    }

    /**
     * Frames divided by elapsed milliseconds, times 1000, truncated; for example, 60 frames over
     * 250 ms gives 240. Callers only pass windows longer than benchmarkTimerInterval, so delta is
     * positive.
     */
    private static String computeFps(long start, long end, int frameCount) {
        long delta = end - start;
        int framesPerMillis = (int) (((double) frameCount / (double) delta) * 1000);
        return framesPerMillis + "";
    }

    /**
     * Chains the new runnable after any task already pending, so runLater(a) then runLater(b)
     * before a frame yields one task that runs a then b. The repaint makes display drain it.
     */
    @Override
    public final void runLater(final Runnable runnable) {
        synchronized(this.pendingLock) {
            final Runnable previous = this.pendingTask;
            this.pendingTask = previous == null ? runnable : new Runnable() {
                @Override
                public void run() {
                    previous.run();
                    runnable.run();
                }
            };
        }
        this.onRedrawRequested();
    }

    /**
     * x equals benchmarkFrames, so the white box moves right one pixel per frame. With y at height
     * - 30 and the y-up projection, the box spans height - 30 down to height - 60. The label is
     * drawn in black at (x + 5, y - 20).
     */
    private void drawBenchmarkBox(GL2 g) {

        g.glColor3f(1, 1, 1);
        g.glBegin(GL2.GL_QUADS);
        int x = this.benchmarkFrames;
        int y = this.bounds.height - benchmarkDimension;
        g.glVertex2i(x, y);
        g.glVertex2i(x + benchmarkDimension, y);
        g.glVertex2i(x + benchmarkDimension, y - benchmarkDimension);
        g.glVertex2i(x, y - benchmarkDimension);

        g.glEnd();

        g.glColor3f(0, 0, 0);

        g.glRasterPos2i(x + 5, y - 20);
        this.glut.glutBitmapString(GLUT.BITMAP_HELVETICA_12, this.fpsLabel);
    }

    @Override
    public final void onLayoutChanged() {
        this.layoutInvalidated = true;
    }

    /**
     * Debug overlay: XOR-outlines every visible child tree, records the widget under the last
     * mouse event, and then draws that widget's toString in a white box with a normal (non-XOR)
     * 2-pixel outline.
     */
    private void drawTooltip(GlCanvas g) {
        this.tipWidget = null;
        g.enableXor();

        List<Widget> c = (List<Widget>) this.children;
        for(Widget i : c) {

            if(i.isVisible()) {
                drawWidgetTree(i, g, Color2.RED);
            }

        }
        
        if(tipWidget != null) {
            g.disableXor();
            g.setLineWidth(2);
            g.setColor(Color2.WHITE);
            Bounds b = this.tipWidget.getBounds();
            g.outlineRect(b);
            g.setFont(3);
            String caption = tipWidget.toString();
            Size size = g.measureText(caption);
            int left = b.x + 5;
            int top = b.y + 5;
            
            // Shifts the caption left so that its right edge does not pass the canvas's right
            // edge.
            if(left + size.width > this.bounds.getRight()) {
                left = bounds.getRight() - size.width;
            }
            g.fillRect(left - 1, top - 1, size.width + 2, size.height + 2);
            
            g.setColor(Color2.BLACK);
            g.drawString(caption, left, top);
            g.setLineWidth(1);
            
        }
        
        g.disableXor();
    }

    /**
     * Colours alternate between red and blue at each depth. The last visited widget whose bounds
     * contain the pointer is kept, so descendants and later siblings take precedence over earlier
     * ones.
     */
    private void drawWidgetTree(Widget i, GlCanvas g, Color2 c) {
        if(!i.isVisible())
            return;
        Bounds b = i.bounds;
        if(b != null) {
            if(this.mouseEvent != null) {
                Point pp = mouseEvent.toPoint();
                if(b.contains(pp)) {
                    tipWidget = i;
                }
            }
            
            g.setColor(c);
            g.outlineRect(b);
        }
        if(i instanceof Container) {
            final Container container = (Container) i;
            List<Widget> children = container.getChildren();
            for(Widget widget : children) {
                drawWidgetTree(widget, g, c == Color2.RED ? Color2.BLUE : Color2.RED);
            }
        }
    }

    /**
     * Bounds always follow the canvas's current size. The root is laid out after the children,
     * through its own call.
     */
    @Override
    public final void layout(GlCanvas parent) {
        if(this.bounds == null)
            this.bounds = new Bounds();
        Dimension size = this.canvas.getSize();
        this.bounds.width = size.width;
        this.bounds.height = size.height;
        super.layout(parent);
        if(this.rootWidget != null) {
            this.rootWidget.layout(parent);
        }
    }

    /**
     * A new focus outside the root's subtree dismisses the root. The old widget is told it lost
     * focus before the new one gains it, and a repaint happens only when the focus actually
     * changes.
     */
    @Override
    protected final void focusWidget(Widget widget) {
        if(this.rootWidget != null) {
            if(!this.isInRoot(widget)) {
                this.clearRoot();
            }
        }

        if(widget != this.focusedWidget) {
            if(this.focusedWidget != null) {
                this.focusedWidget.onFocusLost();
            }
            this.focusedWidget = widget;
            this.focusedWidget.onFocusGained();
            this.canvas.repaint();
        }
    }

    /**
     * The flag is stored as vsync and applied by setupFrame as swap interval 1 or 0 on the next
     * frame.
     */
    @Override
    protected final void setFocusable(boolean focusable) {
        this.vsync = focusable;
    }

    /**
     * Disposes and drops the root, then redraws so that it disappears from the screen.
     */
    private void clearRoot() {
        if(this.rootWidget != null) {
            Widget l = this.rootWidget;
            l.dispose();
            this.rootWidget = null;

            requestRedraw();
        }
    }

    @Override
    public final Widget getFocus() {
        return this.focusedWidget;
    }

    /**
     * Wraps the runnable in a ThrottledRunnable with the coalescing flag and posts it through
     * runOnUi.
     */
    @Override
    public final void postRunnable(final Runnable toPost, boolean noCoalesce) {
        this.runOnUi(new ThrottledRunnable(this, toPost, noCoalesce));
    }

    /**
     * Queued on the AWT event thread; SafeRunnable sends any exception to handleError.
     */
    @Override
    public final void runOnUi(final Runnable toRun) {
        EventQueue.invokeLater(new SafeRunnable(this, toRun));
    }

    @Override
    protected final void onRedrawRequested() {
        this.canvas.repaint();
    }

    /**
     * Drops focus once the focused widget is flagged as removed; every key handler calls this
     * before dispatching.
     */
    final void clearStaleFocus() {
        if(this.focusedWidget != null) {
            if(this.focusedWidget.removed)
                this.focusedWidget = null;
        }
    }

    @Override
    public final void dispatchMessage(KeyFilter listener) {
        this.l.add(listener);
    }

    /**
     * The root is tested first because it is painted over the children. Only a root with bounds
     * that contain the point takes the hit; otherwise the normal child search runs.
     */
    @Override
    public final Widget hitTest(Point test) {
        if(this.rootWidget != null && this.rootWidget.getBounds() != null && this.rootWidget.getBounds().contains(test)) {
            return this.rootWidget.hitTest(test);

        } else {

            return super.hitTest(test);
        }
    }

    /**
     * A captured widget receives every event wherever the pointer is. When the hit widget changes
     * from one widget to another, the old one gets a copy typed 28 and the new one a copy typed
     * 27; moving from no widget to one sends no 27. A press (20) outside the root dismisses it. A
     * move (21) while the root is a Tooltip removes the tooltip.
     */
    void handleMouseEvent(final MouseEvent2 mouseEvent) {
        // Kept so that drawTooltip can find the widget under the pointer.
        this.mouseEvent = mouseEvent;
        CanvasController self = this;
        try {

            MouseEvent2 m = mouseEvent;
            CanvasController sc = self;
            sc.lastPointer = new Point(m.x, m.y);
            Point clickPoint = new Point(m.x, m.y);
            final Widget hit;

            if(sc.captureWidget != null)
                hit = sc.captureWidget;
            else
                hit = sc.hitTest(clickPoint);

            if(hit != null) {
                if(sc.lastPointerWidget != null && sc.lastPointerWidget != hit) {
                    sc.lastPointerWidget.handleEvent(copyMouseEvent(m, 28));
                    hit.handleEvent(copyMouseEvent(m, 27));
                }
                if(m.eventType == 20 && !sc.isInRoot(hit)) {
                    sc.clearRoot();
                }
                hit.dispatchEvent(m);
                sc.lastPointerWidget = hit;
            } else {
                if(sc.lastPointerWidget != null) {
                    sc.lastPointerWidget.handleEvent(copyMouseEvent(m, 28));
                }
                sc.lastPointerWidget = null;

            }

            if(sc.rootWidget instanceof Tooltip && m.eventType == 21) {
                sc.attachBalloon(null);

                sc.requestRedraw();
            }
            // Presses and releases always redraw; moves redraw only while the outline overlay is
            // on.
            if(sc.drawOutlines || m.eventType == 20 || m.eventType == 22)
                sc.requestRedraw();

        } catch (Throwable t) {
            this.handleError(t);
        }
    }

    /**
     * Walks up the parent chain from the widget itself; with no root, nothing counts as inside it.
     */
    private boolean isInRoot(Widget widget) {
        if(this.rootWidget == null)
            return false;
        Widget i = widget;
        while(i != null) {
            if(i == this.rootWidget)
                return true;
            i = i.parent;
        }
        return false;
    }

    /**
     * Copies position, button and modifier flags into a fresh event with the given type.
     */
    private static MouseEvent2 copyMouseEvent(MouseEvent2 start, int eventType) {
        MouseEvent2 h;
        h = new MouseEvent2();
        h.eventType = eventType;
        h.altDown = start.altDown;
        h.ctrlDown = start.ctrlDown;
        h.shiftDown = start.shiftDown;
        h.x = start.x;
        h.y = start.y;
        h.button = start.button;
        return h;
    }

    static MouseEvent2 toMouseEvent(MouseEvent m, int eventType) {
        MouseEvent2 h;
        h = new MouseEvent2();
        h.altDown = m.isAltDown();
        h.ctrlDown = m.isControlDown();
        h.shiftDown = m.isShiftDown();
        h.x = m.getX();
        h.y = m.getY();
        h.eventType = eventType;
        h.button = m.getButton();
        return h;
    }

    KeyEvent2 toKeyEvent(KeyEvent m, int eventType) {
        KeyEvent2 h;
        h = new KeyEvent2();
        h.eventType = eventType;
        h.keyCode = m.getKeyCode();
        h.keyChar = m.getKeyChar();

        h.altDown = m.isAltDown();
        h.shiftDown = m.isShiftDown();
        h.ctrlDown = m.isControlDown();
        h.exModifiers = m.getModifiersEx();

        // on mac os, control characters for cut... functions start emmiting
        // the wrong modifier
        if(this.IS_MAC_OS && (h.exModifiers == KeyEvent.META_DOWN_MASK) && (h.keyCode == 'C' || h.keyCode == 'V' || h.keyCode == 'A' || h.keyCode == 'X' || h.keyCode == 'Z')) {

            if(!h.shiftDown && !h.ctrlDown)
                h.ctrlDown = true;
        }

        return h;
    }

    public final void setBgMode(Color2 bgMode) {
        this.bgMode = bgMode;
    }

    public final void setFgMode(Color2 fgMode) {
        this.fgMode = fgMode;
    }

    public final Frame getFrame() {
        return this.frame;
    }

    /**
     * Bounds are reset at the origin with the new size before the layout is invalidated.
     */
    void reshape(GLAutoDrawable drawable, int x, int y, int width, int height) {
        this.bounds = new Bounds(0, 0, width, height);
        this.invalidateLayout();
    }

    void display(GLAutoDrawable drawable) {
        lastFrameElapsed = System.currentTimeMillis();
        GL2 gl = drawable.getGL().getGL2();
        if(this.bounds == null)
            this.bounds = new Bounds(0, 0, drawable.getWidth(), drawable.getHeight());
        this.initGlOnce(gl);
        // The drawable's context is published on every frame before any GlCanvas is created.
        GlCanvas.setSharedContext(drawable.getContext());

        // probe once for pbuffer support, only on windows
        if(!GlCanvas.pbufferChecked) {
            logDebug("\n\n== GL initialization: is windows " + this._isWin + " ==");
            GlCanvas.pbufferChecked = true;
            GlCanvas.pbufferAvailable = false;
            if(this._isWin) {
                try {
                    // Making a 16x16 offscreen canvas current proves that pbuffers work. The
                    // drawable's context is then made current again so that the frame draws to the
                    // window. Any throwable leaves pbufferAvailable false.
                    GlCanvas probe = GlCanvas.createOffscreen(16, 16);
                    probe.makeCurrent();
                    GlCanvas.pbufferAvailable = true;
                    drawable.getContext().makeCurrent();
                    logDebug("Pbuffer is available");
                } catch (Throwable t) {
                    logDebug("Pbuffer is not available");
                }
            } else {
                logDebug("no PBUFFER for non-windows platforms");
            }
        }

        this.frameCount++;
        // Only the first benchmark frame turns swap sync off, so the frame rate is not capped.
        if(this.benchmarking && this.benchmarkFrames == 0)
            gl.setSwapInterval(0);

        this.setupFrame(drawable);
        // Milliseconds since construction, truncated to int. animating is reset so that painting
        // during this frame can set it again.
        TextureCache.frameIndex = (int) (System.currentTimeMillis() - startTime);
        TextureCache.animating = false;

        // g is used for layout, the sFocus widget and the overlay, while frameCanvas draws the
        // background and the main paint.
        GlCanvas g = new GlCanvas(drawable.getContext(), gl, this.bounds.width, this.bounds.height);
        this.renderContext = g;
        if(this.dirty) {
            this.layout(g);
            this.dirty = false;
        }
        this.hasRootWidget = sFocus != null;

        GlCanvas frameCanvas = new GlCanvas(drawable.getContext(), gl, this.bounds.width, this.bounds.height);
        if(this.fgMode != null) {
            // reset the alpha channel before filling the background
            GL2 fgl = frameCanvas.gl;
            frameCanvas.clearScreen(0f, 0f, 0f, 1f);
            fgl.glColorMask(false, false, false, true);
            // With only the alpha channel writable, this second clear sets alpha to 0 and leaves
            // RGB at the black from the first clear.
            frameCanvas.clearScreen(0f, 0f, 0f, 0f);
            fgl.glColorMask(true, true, true, true);
            frameCanvas.gl.glFlush();
            frameCanvas.fillGradientRect(this.bounds, this.fgMode, this.bgMode);
        }
        this.paint(frameCanvas);
        this.needsLayout = false;

        // The sFocus widget is painted last, over everything else, with its parent's decorator run
        // first.
        if(sFocus != null) {
            WidgetDecorator decorator = sFocus.getParent().getDecorator();
            if(decorator != null) {
                ArrayList list = new ArrayList();
                list.add(sFocus);
                decorator.decorate(g, list);
            }
            sFocus.paint(g);
        }

        if(this.benchmarking) {
            this.benchmarkFrames++;
            long now = System.currentTimeMillis();
            // For example, 50 frames in a 260 ms window gives a label of 192.
            if(now - this.timerStart > benchmarkTimerInterval) {
                this.fpsLabel = computeFps(this.timerStart, now, this.benchmarkFrames - this.lastTimerCount);
                this.lastTimerCount = this.benchmarkFrames;
                this.timerStart = now;
            }
            // While the run lasts, the frame returns early, so pending tasks and animation timers
            // wait until it ends.
            if(now - this.benchmarkStart <= benchmarkDuration) {
                this.drawBenchmarkBox(gl);
                return;
            }
            this.fpsLabel = computeFps(this.benchmarkStart, System.currentTimeMillis(), this.benchmarkFrames);
            logDebug("\n ====== overall benchmark FPS: " + this.fpsLabel + " =========\n");
            this.benchmarking = false;
            this.anim.stop();
            this.benchmarkDone = true;
            // One more frame is requested so the final overall FPS box is drawn once in the branch
            // below.
            this.requestRedraw();
        } else {
            if(this.benchmarkDone) {
                this.drawBenchmarkBox(gl);
                this.benchmarkDone = false;
            }
            Runnable task;
            // The task is taken under the lock and run outside it, so other threads calling
            // runLater are not blocked while it runs. Anything queued during the run waits for the
            // next frame.
            synchronized(this.pendingLock) {
                task = this.pendingTask;
                this.pendingTask = null;
            }
            if(task != null)
                task.run();
            // While painting reports TextureCache.animating, exactly one CanvasAnimationFrame
            // stays registered with Animator2; it is removed on the first frame that no longer
            // animates.
            if(TextureCache.animating) {
                if(this.timer == null) {
                    CanvasAnimationFrame animation = new CanvasAnimationFrame(this);
                    this.timer = animation;
                    Animator2.addAnimation(animation, 100000000000L, 25L);
                }
            } else if(this.timer != null) {
                Animator2.removeAnimation(this.timer);
                this.timer = null;
            }
            if(this.drawOutlines)
                this.drawTooltip(g);
        }
    }

    @Override
    public final void onAnimationsUpdated(List frames) {
        // Each snapshot is run on the AWT thread through runOnUi, and one repaint is requested for
        // the whole batch.
        for(Object frame : frames) {
            // the frame as it is now: the animation thread changes the task before the UI thread runs it
            AnimationTask task = (AnimationTask) frame, now = new AnimationTask();
            now.callback = task.callback;
            now.elapsed = task.elapsed;
            now.fraction = task.fraction;
            now.remaining = task.remaining;
            this.runOnUi(now);
        }
        this.onRedrawRequested();
    }

    /**
     * Does nothing until at least one mouse event has recorded a pointer position.
     */
    void postHoverTask(int step) {
        if(this.lastPointer != null)
            this.runOnUi(new CursorReportTask(this, step));
    }
}
