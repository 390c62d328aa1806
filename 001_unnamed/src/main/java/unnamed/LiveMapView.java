/*
 * Shows the scenes of one settings record and serves as their selection model, delegating to the
 * main window's panel tree. Depending on whether the record is flagged, those scenes are diagram
 * scenes or tile-map scenes. Each StoredRecord holds one scene per mode and one saved viewpoint
 * per mode. createScene, updateLayers, applyViewpoints and rebuildTiles create, populate, position
 * and wire the scenes, and both the constructor and setMapMode run them in that order. Setting
 * changes are written to the record in topology, and syncTopology then pushes them to the active
 * user's matching live-view entry.
 */
package unnamed;

import java.util.ArrayList;
import java.util.Collection;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Set;

public final class LiveMapView extends ImagePanel implements ItemListener, SelectionModel, AnimationToggleListener, Section {

    /**
     * Initial scale given to newly created diagram scenes; 0.3 maps to a zoom-control value of
     * about 0.885 through scaleToZoom.
     */
    private float scale;
    /**
     * When true, rebuildTiles attaches rectangle-selection gestures instead of drag gestures;
     * clearModes resets it.
     */
    private boolean multiSelect;
    protected boolean hidden;
    private boolean pending;
    /**
     * Set to true after each relocation that sends a layout update.
     */
    protected boolean relocating;
    private ToolRibbon overlay;
    private ExpandButton navigator;
    protected MaximizablePanel viewContainer;
    private AirControlServer rootNode;
    protected SettingsRecord topology;
    /**
     * Created by buildToolbar and used as the anchor for the options popup in buildContextMenu, so
     * that popup needs the toolbar to have been built first.
     */
    private Button2 optionsMenu;
    public static boolean enabled;
    protected DeviceManager context;
    private LinkStatsPanel pathTracker;
    protected DeviceKml eventHandler;
    public static long lastFrameTime;
    private NodeWalker viewTracker;
    /**
     * Grid colours handed to every scene created by createScene, the first as the major grid
     * colour and the second as the minor one.
     */
    private static final Color2 fillColor;
    private static final Color2 strokeColor;
    private Container toolbar;
    protected TreeTable selection;
    public static boolean debugMode;
    private AnimationFrame animationCallback;
    /**
     * May stay null, in which case notifyListeners does nothing.
     */
    public List<EventListener2> listeners;

    static {
        LiveMapView.enabled = true;
        LiveMapView.lastFrameTime = 0L;
        LiveMapView.debugMode = false;
        fillColor = Color2.fromRgb(9079434);
        strokeColor = Color2.fromRgb(9605778);
    }

    public static void reset() {
    }

    public static boolean isLegacy() {
        return false;
    }

    /**
     * Moves each scene toward the viewpoint saved for the current mode, or focuses the root node
     * when no viewpoint is saved.
     */
    private void applyViewpoints() {
        for (final StoredRecord record : topology.items) {
            final Scene scene = (Scene) record.selectValue(topology);
            final SettingsRecord prop = topology;
            final StoredRecord record2 = record;
            ViewPoint region;

            // Flagged (map) mode reads the second viewpoint slot and diagram mode reads the first,
            // matching where storeViewpoint writes them.
            if (prop.isFlagged())
                region = record2.second;
            else
                region = record2.first;

            // A scene that was already focused on the root and still has no saved viewpoint is
            // left alone, so refresh does not keep pulling it back to the root.
            if (scene == null || (scene.isFinished() && region == null))
                continue;

            if (region != null)
                scene.setPendingRegion(region, 0);
            else {
                // Marking the scene finished records that the root fallback has been applied once.
                scene.setPendingFocus(rootNode, false);
                scene.setFinished(true);
            }
        }
    }

    /**
     * The build order matters: createScene adds scenes to viewContainer, so the container must
     * exist first, and viewpoints are applied only after updateLayers has filled the scenes with
     * widgets.
     */
    public LiveMapView(final SettingsRecord settings, final AirControlServer rootNode, final String string, final boolean multiSelect, final boolean expanded) {
        super(null);
        this.scale = 0.3f;
        this.hidden = false;
        this.pending = false;
        this.relocating = false;
        this.overlay = null;
        this.navigator = null;
        this.context = MainWindow.getContext();
        this.viewTracker = new NodeWalker(this);
        this.animationCallback = new NoOpAnimationCallback(this);
        this.rootNode = rootNode;
        this.topology = settings;
        this.setLayout(new FillLayout());
        // Scenes for the record's current mode are created here, once per stored item.
        this.viewContainer = new MaximizablePanel();
        for (final StoredRecord record : settings.items) {
            this.createScene(record);
        }
        this.viewContainer.setListener((ItemListener) this);
        this.updateLayers();
        this.applyViewpoints();
        this.addChild(this.viewContainer, new Constraint(new BorderInsets(0)));
        // The expanded ribbon triggers an early rebuildTiles; the final call at the end of the
        // constructor wires gestures again after the selection tree is known.
        if (expanded) {
            this.overlay = new ToolRibbon();
            this.addChild(this.overlay, new Constraint(2, 0, 0));
            this.rebuildTiles();
        }
        if (MainWindow.showDockSidebar) {
            (this.navigator = new ExpandButton(new ReloadListener(this))).toggled = MainWindow.getInstance().isTvMode();
            this.addChild(this.navigator, new Constraint(3, 20, 20));
        }
        // pathTracker exists only when the record is shown, which is why setActiveItem checks
        // isShown before using it.
        if (settings.isShown()) {
            this.pathTracker = new LinkStatsPanel(this);
            final TreeTable panelTree = this.selection = MainWindow.getInstance().getPanelTree();
            Node2 o = null;
            if (panelTree != null)
                o = (Node2) this.selection.getFocusedItem();
            if (o instanceof Device)
                this.pathTracker.setDevice((Device) o);
        }
        // Listens for model changes on behalf of this view and its settings.
        this.context.registerHandler(new ModelChangeListener(this, settings));
        this.eventHandler = new DeviceKml(this.context, this);
        this.selection = MainWindow.getInstance().getPanelTree();
        this.rebuildTiles();
    }

    /**
     * After toggling, the navigator button's pressed state is refreshed from the window so that
     * the two stay in step.
     */
    public final void toggleTvMode() {
        MainWindow.getInstance().toggleTvMode();
        this.navigator.toggled = MainWindow.getInstance().isTvMode();
    }

    @Override
    public final boolean onMapSync() {
        this.toggleTvMode();
        return true;
    }

    /**
     * Converts a scene scale to a zoom-control position, and scaleFromZoom is its inverse. For
     * example, scale 0.3 gives 1 - 0.29/2.53 ≈ 0.885, scale 0.01 gives 1, and scale 2.54 gives 0.
     */
    private static float scaleToZoom(final float n) {
        return 1.0f - (n - 0.01f) / 2.53f;
    }

    @Override
    public final void refresh() {
        this.applyViewpoints();
    }

    /**
     * Removes the stored item whose scene is the chosen widget and persists the change.
     */
    @Override
    public final void onItemChosen(final Widget widget) {
        for (final StoredRecord record : this.topology.items) {
            if (record.selectValue(this.topology) == widget) {
                // The break right after the removal ends the for-each, so its iterator is not
                // advanced over the changed collection.
                this.topology.items.remove(record);
                this.syncTopology();
                break;
            }
        }
    }

    /**
     * b chooses tile-map mode (true) or diagram mode, and b2 chooses the "osm" provider over
     * "bing" in map mode. The container is emptied and every scene is recreated, because
     * createScene adds each scene and a fresh zoom control to the container.
     */
    public final void setMapMode(final boolean b, final boolean b2) {
        // depth is only touched in map mode: 0 for the OSM source and 1 otherwise.
        if (b)
            this.topology.depth = (b2 ? 0 : 1);
        // The flag must be set before createScene runs, because selectValue and Scene.applyEnabled
        // both read it to pick or build the scene for the new mode.
        this.topology.setFlagged(b);
        logDebug(new StringBuilder().append("switching to map ").append(b).toString());
        this.viewContainer.removeAll();
        int n = 0;
        for (final StoredRecord record : this.topology.items) {
            final Scene scene = this.createScene(record);
            if (b) {
                // In map mode createScene has built each scene from the flagged record, and that
                // scene is cast here to reach the tile source.
                final TileMapView tileMapView = (TileMapView) scene;
                final boolean useOsm = b2;
                final TileMapView ft = tileMapView;
                ft.useOsm = useOsm;
                ft.state.setSource(MapProviderRegistry.getInstance().getProvider(b2 ? "osm" : "bing"));
                scene.getOverlayWidget().setZoomStep(0.07f);
            } else
                scene.getOverlayWidget().setZoomStep(0.01f);
            // The first scene becomes the container's selected scene, which captureViewpoint,
            // showViewpoint and the tracking and relocation code read later.
            if (n++ == 0)
                this.viewContainer.setLastSelected(scene);
        }
        this.updateLayers();
        this.applyViewpoints();
        this.viewContainer.invalidateLayout();
        this.invalidateLayout();
        this.rebuildTiles();
        this.buildToolbar();
        this.syncTopology();
    }

    /**
     * Writes the selected scene's current view into viewPoint, and does nothing if no scene is
     * selected. A tile map stores its centre as scaled integer coordinates and its zoom in height.
     * A diagram stores its bounds centre converted to viewport coordinates, with width and height
     * unscaled.
     */
    public final void captureViewpoint(final ViewPoint viewPoint) {
        final Scene scene;
        if ((scene = (Scene) this.viewContainer.getLastSelected()) == null)
            return;
        if (scene instanceof TileMapView) {
            final TileMapView tileMapView = (TileMapView) scene;
            final GeoPoint center = tileMapView.state.renderer;
            final ViewPoint s = viewPoint;
            final int centerX = (int) (center.longitude * 500000.0f);
            final ViewPoint viewPoint2 = s;
            final ViewPoint viewPoint3 = s;
            viewPoint2.centerX = centerX;
            viewPoint3.centerY = (int) (center.latitude * 1000000.0f);
            viewPoint.height = tileMapView.state.zoom;
        } else {
            final Bounds bounds;
            final Point viewport = scene.toViewport((bounds = scene.getBounds()).getCenter());
            final ViewPoint viewPoint4 = viewPoint;
            viewPoint.centerX = viewport.x;
            viewPoint4.centerY = viewport.y;
            viewPoint4.width = scene.unscaleValue(bounds.width);
            viewPoint4.height = scene.unscaleValue(bounds.height);
        }
    }

    /**
     * A null scene falls back to the container's selected scene, and n is passed through to
     * setPendingRegion.
     */
    public final void showViewpoint(final ViewPoint viewPoint, final int n, Scene scene) {
        logDebug(new StringBuilder().append("showing viewpoint ").append(viewPoint).toString());
        if (scene == null)
            scene = (Scene) this.viewContainer.getLastSelected();
        scene.setPendingRegion(viewPoint, n);
    }

    /**
     * Rebuilds the whole toolbar on each call, so every caller can simply invoke it after a state
     * change.
     */
    public final void buildToolbar() {
        if (this.toolbar == null || !this.isActive()) // the toolbar is the Control tab's too while this view is hidden
            return;
        // Any earlier widgets and listeners are dropped before the controls are added again in a
        // fixed order.
        this.toolbar.removeAll();
        final Button2 moveButton;
        (moveButton = new Button2("artwork/live_toolbar_icon_move.png", "Move")).enableToggle(true);
        moveButton.setIndex(24);
        moveButton.setStyle(3);
        moveButton.setPressed(this.topology.pinned);
        moveButton.addChangeListener(new MoveActionListener(this));
        final Checkbox checkbox;
        (checkbox = new Checkbox("Lock Branch", false)).useAlternateImages();
        checkbox.setColor(Color2.WHITE);
        checkbox.setChecked(this.topology.isSelectable());
        checkbox.addChangeListener(new LockBranchListener(this, checkbox));
        final BagProps addWrapped;
        (addWrapped = this.toolbar.addWrapped(moveButton)).insetRight = 5;
        this.toolbar.addWrapped(checkbox);
        final BagProps addWrapped2;
        (addWrapped2 = this.toolbar.addWrapped(new ImageFill("artwork/live_toolbar_separator.png"))).insetRight = 5;
        addWrapped2.insetLeft = 5;
        final Button2 button2;
        (button2 = new Button2("artwork/live_toolbar_icon_marker.png", "Relocate")).setIndex(24);
        button2.setStyle(3);
        button2.addChangeListener(new RelocateListener(this));
        // The Relocate button and its separator appear only in map mode.
        if (this.topology.isFlagged()) {
            this.toolbar.addWrapped(button2);
            final BagProps addWrapped3;
            (addWrapped3 = this.toolbar.addWrapped(new ImageFill("artwork/live_toolbar_separator.png"))).insetRight = 5;
            addWrapped3.insetLeft = 5;
        }
        final Button2 button3;
        (button3 = new Button2("artwork/live_toolbar_icon_select.png", "Multiple Selection")).setIndex(24);
        button3.enableToggle(true);
        button3.setStyle(3);
        this.toolbar.addWrapped(button3);
        button3.setPressed(this.multiSelect);
        button3.addChangeListener(new MultiSelectListener(this));
        final BagProps addWrapped4;
        (addWrapped4 = this.toolbar.addWrapped(new ImageFill("artwork/live_toolbar_separator.png"))).insetRight = 10;
        addWrapped4.insetLeft = 5;
        final ButtonBar buttonBar;
        final ButtonBarButton button4 = (buttonBar = new ButtonBar()).addButton("Diagram");
        final ButtonBarButton button5 = buttonBar.addButton("Map");
        final ButtonBarButton button6 = buttonBar.addButton("Satellite");
        buttonBar.setSizeMode(3);
        this.toolbar.addWrapped(buttonBar);
        // The Diagram/Map/Satellite selection follows the record's state: Map when isRoot holds,
        // Satellite when flagged but not root, and Diagram when not flagged.
        if (this.topology.isRoot())
            buttonBar.select(button5);
        if (this.topology.isFlagged() && !this.topology.isRoot())
            buttonBar.select(button6);
        if (!this.topology.isFlagged())
            buttonBar.select(button4);
        final BagProps addWrapped5;
        (addWrapped5 = this.toolbar.addWrapped(new ImageFill("artwork/live_toolbar_separator.png"))).insetRight = 5;
        addWrapped5.insetLeft = 10;
        (this.optionsMenu = new Button2("artwork/ubntnew_dropdown_menu_icon_white.png", "Live View Options")).setIndex(24);
        this.optionsMenu.setStyle(3);
        this.toolbar.addWrapped(this.optionsMenu);
        button4.addChangeListener(new SwitchToDiagramListener(this));
        button5.addChangeListener(new SwitchToMapListener(this));
        button6.addChangeListener(new ViewSwitchListener(this));
        this.optionsMenu.addChangeListener(new ToggleOptionsListener(this));
        this.toolbar.invalidateLayout();
    }

    /**
     * The tracking panel lists device-handler entries in map mode and network-info entries in
     * diagram mode.
     */
    public final void openViewTracking() {
        new TrackingPathsPanel(this.topology.isFlagged() ? this.context.deviceHandler : this.context.networkInfo, (this.topology.isFlagged() ? "Map" : "Diagram") + " View Tracking", this).showIn(this);
    }

    /**
     * Loads the walker with the paths to play, fixes it to the currently selected scene and starts
     * it on a new thread. It refuses to start when the paths hold no slides.
     */
    public final void startViewTracking(final Node2 node2) {
        final Scene scene = (Scene) this.viewContainer.getLastSelected();
        final NodeWalker viewTracker = this.viewTracker;
        final NodeWalker nodeWalker = viewTracker;
        // a path plays itself, a folder the paths below it
        viewTracker.nodeList = node2 instanceof TransitionItem ? new ArrayList(List.of(node2)) : node2.findAll(TransitionItem.class);
        // A single path is also the first node to play; for a folder the walker begins with no
        // preset node.
        if (node2 instanceof TransitionItem)
            nodeWalker.nextNode = (TransitionItem) node2;
        else
            nodeWalker.nextNode = null;
        nodeWalker.currentNode = null;
        nodeWalker.currentLeaf = null;
        final NodeWalker nodeWalker2 = this.viewTracker;
        final NodeWalker nodeWalker3 = nodeWalker2;
        nodeWalker2.selectedNodes = scene;
        // Total slide count over all paths. Zero stops the start and shows an error instead.
        int n = 0;
        final Iterator<TransitionItem> iterator = nodeWalker3.nodeList.iterator();
        while (iterator.hasNext())
            n += iterator.next().countSlides();
        if (n == 0)
            Dialog.showMessage("There are no viewpoints in the current playlist, please, add them first", "Error", nodeWalker3.owner, null);
        else {
            nodeWalker3.currentNode = null;
            nodeWalker3.currentLeaf = null;
            nodeWalker3.stopped = false;
            // pausing stays true while tracking runs, and buildContextMenu uses it to offer Stop
            // instead of Setup.
            nodeWalker3.pausing = true;
            (nodeWalker3.walkThread = new Thread(nodeWalker3)).start();
        }
        this.buildToolbar();
    }

    /**
     * Clears the walker's flags, then interrupts its thread so the thread notices the stop even if
     * it is blocked.
     */
    public final void stopViewTracking() {
        final NodeWalker viewTracker = this.viewTracker;
        final NodeWalker nodeWalker = viewTracker;
        viewTracker.stopped = true;
        nodeWalker.pausing = false;
        if (nodeWalker.walkThread != null)
            nodeWalker.walkThread.interrupt();
        this.buildToolbar();
    }

    /**
     * The new value is read before clearModes, because clearModes resets multiSelect. For example,
     * true becomes false and false becomes true; without the early read the result would always be
     * true.
     */
    public final void toggleMultiSelect() {
        final boolean b = !this.multiSelect;
        this.clearModes();
        this.multiSelect = b;
        this.rebuildTiles();
    }

    /**
     * Flips the record's visible flag, marks it highlighted, rewires the gestures and persists the
     * change.
     */
    public final void toggleMapMode() {
        final boolean b = !this.topology.visible;
        this.clearModes();
        this.topology.visible = b;
        this.topology.highlighted = true;
        this.rebuildTiles();
        this.syncTopology();
    }

    /**
     * Resets both interaction modes together so that no more than one gesture mode stays active.
     */
    final void clearModes() {
        this.pending = (this.multiSelect = false);
    }

    /**
     * Replaces each scene's gesture handler and observers to match the current modes, then
     * rebuilds the toolbar.
     */
    protected final void rebuildTiles() {
        for (final StoredRecord storedRecord : this.topology.items) {
            final Scene scene;
            if ((scene = (Scene) ((StoredRecord) storedRecord).selectValue(this.topology)) == null)
                continue;
            final GestureHandler gestureHandler;
            // The old handler is reset before it is replaced.
            if ((gestureHandler = (GestureHandler) scene.getOverlay()) != null)
                gestureHandler.reset();
            // Observers are cleared first so that repeated calls do not stack
            // SelectionChangeListeners.
            scene.observers.clear();
            GestureHandler gestureHandler2;
            // Multi-select takes precedence over pinned dragging; with neither set, the static
            // drag gesture is used.
            if (this.multiSelect)
                gestureHandler2 = new RectangleSelectGesture();
            else if (this.topology.pinned)
                gestureHandler2 = new DragGesture();
            else
                gestureHandler2 = new StaticDragGesture();
            gestureHandler2.setPopupHandler(this.context);
            gestureHandler2.attach(scene);
            // Animation follows isExpandable and looping follows isSelectable, the same flag that
            // the Lock Branch checkbox shows.
            gestureHandler2.setAnimated(this.topology.isExpandable());
            final GestureHandler swipeGesture = gestureHandler2;
            final GestureHandler gestureHandler3 = gestureHandler2;
            swipeGesture.setLoop(this.topology.isSelectable());
            gestureHandler3.setGestureListener(new GestureEndListener(this, scene));
            scene.addObserver(new SelectionChangeListener(this, scene));
        }
        this.invalidateLayout();
        this.buildToolbar();
    }

    public final void relocateDevice(final Node2 node2) {
        MainWindow.getInstance().moveItem(node2, this.selection);
    }

    @Override
    public final void onAnimationToggle(final boolean setEnabled) {
        this.setAnimating(setEnabled);
    }

    /**
     * Stops the animation whenever the feature is disabled or b is false. Otherwise it registers
     * the animation once, and sets this view and its tree on the main window at that time.
     */
    public final void setAnimating(final boolean b) {
        // A disabled feature stops animation even when b asks to start it.
        if (!MainWindow.getInstance().isFeatureEnabled()) {
            Animator2.removeAnimation(this.animationCallback);
            logDebug("#### LIVE-ANIM:: stopping active animation");
            return;
        }
        if (!b) {
            Animator2.removeAnimation(this.animationCallback);
            logDebug("#### LIVE-ANIM:: stopping active animation");
            return;
        }
        // The presence check keeps repeated true calls from registering the same callback twice.
        if (!Animator2.hasAnimation(this.animationCallback)) {
            final int permissionBits = this.context.getActiveScene().permissionBits;
            logDebug("#### LIVE-ANIM:: starting active animation (frame-delay: 100000000000)");
            MainWindow.getInstance().setLiveView(this);
            MainWindow.getInstance().setPanelTree(this.selection);
            // The animation is registered with the active user's permission bits.
            Animator2.addAnimation(this.animationCallback, 100000000000L, permissionBits);
        }
    }

    /**
     * Clears each scene and refills it with widgets that LayoutEngine builds from the root node
     * for this record.
     */
    public final void updateLayers() {
        for (final StoredRecord storedRecord : this.topology.items) {
            final Scene scene;
            if ((scene = (Scene) storedRecord.selectValue(this.topology)) == null)
                continue;
            // Without this reset, each call would add a second set of widgets.
            scene.reset();
            final ArrayList list = new ArrayList();
            // The global layout factory is chosen from the feature flag before every build.
            LayoutEngine.setFactory(MainWindow.getInstance().isFeatureEnabled() ? LayoutEngine.defaultFactory : LayoutEngine.alternateFactory);
            LayoutEngine.buildTree(this.rootNode, null, scene, list, this.topology, this.context, 1);
            final Iterator iterator2 = list.iterator();
            while (iterator2.hasNext())
                scene.addWidget((SceneWidget) iterator2.next());
        }
    }

    /**
     * Builds the options menu from the current record state and tracking state.
     */
    public final void buildContextMenu() {
        final PopupMenu popupMenu = new PopupMenu();
        if (!this.topology.isFlagged())
            popupMenu.addItemByPath("Show Grid", null, new ToggleGridListener(this)).setChecked(this.topology.expanded);
        popupMenu.addItemByPath("Show Device Labels", null, new ToggleDeviceLabelsListener(this)).setChecked(this.topology.visible);
        popupMenu.addItemByPath("Show Link Labels", null, new ToggleLinkLabelsListener(this)).setChecked(this.topology.locked);
        // Shows Stop while the walker is playing and Setup otherwise.
        if (this.viewTracker.pausing)
            popupMenu.addItemByPath("Stop Path Tracking", null, new StopTrackingListener(this));
        else
            popupMenu.addItemByPath("Setup View Tracking", null, new SetupTrackingListener(this));
        // Importing and exporting coordinates is offered only in map mode.
        if (this.topology.isFlagged())
            popupMenu.addItemByPath("Import Device Coordinates", null, new ImportKmlListener(this));
        if (this.topology.isFlagged())
            popupMenu.addItemByPath("Export Device Coordinates", null, new ExportKmlListener(this));
        popupMenu.openRelativeTo(this.optionsMenu, 1);
    }

    /**
     * pinned decides whether dragging is allowed (isDragEnabled) and which gesture rebuildTiles
     * attaches.
     */
    public final void setCompact(final boolean pinned) {
        this.topology.pinned = pinned;
        this.clearModes();
        this.rebuildTiles();
        this.syncTopology();
    }

    public final void toggleCompact() {
        this.setCompact(!this.topology.pinned);
    }

    public final void toggleLinkLabels() {
        this.topology.locked = !this.topology.locked;
        this.syncTopology();
    }

    /**
     * Applies the new grid flag to every existing scene as well as to the record, so the display
     * and the saved setting agree.
     */
    public final void toggleGrid() {
        this.topology.expanded = !this.topology.expanded;
        for (final StoredRecord storedRecord : this.topology.items) {
            final Scene scene;
            if ((scene = (Scene) ((StoredRecord) storedRecord).selectValue(this.topology)) == null)
                continue;
            scene.setGridEnabled(this.topology.expanded);
        }
        this.syncTopology();
    }

    /**
     * Finds the active user's first live-view record whose title equals this record's title. If
     * that record is a different object, the two are passed to BinarySerializer.copyInto, and a
     * window update is scheduled in either case. With no match, nothing happens.
     */
    public final void syncTopology() {
        final User user = this.context.getActiveScene();
        final String title = this.topology.title;
        final Iterator<SettingsRecord> iterator = user.liveViews.iterator();
        SettingsRecord obj;
        while (true) {
            final boolean hasNext = iterator.hasNext();
            obj = null;
            if (!hasNext)
                break;
            final SettingsRecord settingsRecord;
            // Titles are compared with equals, so an entry is matched by title and not by
            // identity.
            if (!(settingsRecord = iterator.next()).title.equals(title))
                continue;
            obj = settingsRecord;
            break;
        }
        final SettingsRecord settingsRecord2 = obj;
        if (settingsRecord2 != null) {
            if (settingsRecord2 != this.topology)
                BinarySerializer.copyInto(this.topology, settingsRecord2);
            MainWindow.getInstance().scheduleUpdate();
        }
    }

    /**
     * Updates the link panel, reveals the node's visible children and, when b is true, focuses the
     * selected scene on the node. The node id is then stored as the record's offset and persisted.
     * o must be a Node2, because it is cast unconditionally.
     */
    private void applySelection(final Object o, final boolean b) {
        // Nothing is done before the container exists.
        if (this.viewContainer == null)
            return;
        final LinkStatsPanel pathTracker = this.pathTracker;
        if (pathTracker != null) {
            if (o instanceof Device)
                this.pathTracker.setDevice((Device) o);
        }
        final Node2 node2 = (Node2) o;
        final List visibleChildren;
        // The children are revealed only when the list is non-empty and does not start with an
        // AirControlServer.
        if ((visibleChildren = node2.getVisibleChildren()).size() != 0 && !(visibleChildren.get(0) instanceof AirControlServer))
            MainWindow.getInstance().revealFirst(visibleChildren);
        // The widgets alias is set to the container's child count, and the bounds are cleared
        // before focusing.
        if (b) {
            final Scene scene;
            (scene = (Scene) this.viewContainer.getLastSelected()).setWidgetsAlias(Integer.valueOf(this.viewContainer.getChildren().size()));
            scene.setPendingFocus(node2, true);
            scene.setBounds((Bounds) null);
        }
        this.topology.offset = node2.id;
        this.syncTopology();
    }

    @Override
    public final void paint(final GlCanvas canvas) {
        // Lays out pending changes before painting, so the frame reflects the latest layout.
        if (this.dirty)
            this.layout(canvas);
        super.paint(canvas);
    }

    /**
     * Returns the stored scene for the current mode, creating and storing it first if needed. Each
     * call attaches a new zoom control and adds the scene to the container.
     */
    private Scene createScene(final StoredRecord storedRecord) {
        Scene scene;
        // selectValue reads the slot that matches the current mode, so a scene created here is
        // found again on later calls.
        if ((scene = (Scene) storedRecord.selectValue(this.topology)) == null) {
            scene = Scene.applyEnabled(this.topology.isFlagged());
            if (this.topology.isFlagged())
                ((TileMapView) scene).useOsm = this.topology.isRoot();
            if (!this.topology.isFlagged()) {
                scene.setScale(this.scale);
                scene.updateZoomLevel();
            }
            scene.invalidateLayout();
            scene.selection = this;
            scene.setBackgroundColor(Color2.fromRgb(10000536));
            scene.majorGridColor = LiveMapView.fillColor;
            scene.minorGridColor = LiveMapView.strokeColor;
            scene.setGridEnabled(this.topology.expanded);
            // Map scenes are stored in alternateValue and diagram scenes in primaryValue.
            if (this.topology.isFlagged())
                storedRecord.alternateValue = scene;
            else
                storedRecord.primaryValue = scene;
        }
        final Scene scene2 = scene;
        final ZoomControl zoomControl = new ZoomControl();
        final Scene scene4 = scene;
        // A busy scene is treated as a tile map, and its zoom comes from updateOffset with the
        // coarser 0.07 step. Diagram zoom is derived from the scale: at scale 0.3 it starts at
        // about 0.885.
        if (scene4.isBusy()) {
            zoomControl.setZoom(((TileMapView) scene4).updateOffset());
            zoomControl.setZoomStep(0.07f);
        } else {
            zoomControl.setZoom(scaleToZoom(scene4.getScale()));
            zoomControl.setZoomStep(0.01f);
        }
        zoomControl.addZoomListener(new ZoomActionListener(this, scene2, zoomControl));
        scene4.setOverlayWidget(zoomControl);
        scene4.setPadding(new Point(20, 20));
        // The scene is added under the stored item's label.
        this.viewContainer.addChild(scene4, storedRecord.label);
        this.viewContainer.invalidateLayout();
        scene4.setOnTick(new RefreshRunnable(this));
        return scene4;
    }

    /**
     * Checks map mode, a non-empty selection and permissions, then opens a dialog for the selected
     * nodes.
     */
    public final void relocateSelected() {
        if (!this.topology.isFlagged()) {
            Dialog.showMessage("Please, switch to Stree or Satellite view to perform this operation", "Error", this, null);
            return;
        }
        // The selection is copied so that the dialog and its handler work on a fixed list.
        final List list = new ArrayList(this.selection.getSelectedItems());
        if (list.size() == 0) {
            Dialog.showMessage("Please, select at least one node for relocating", "Error", this, null);
            return;
        }
        boolean relocateSelected = true;
        for (final Node2 node2 : (List<Node2>) list) {
            // A single non-special device, or a server the user's role cannot manage, blocks the
            // whole operation.
            if ((node2 instanceof Device && !((Device) node2).isSpecial()) || (node2 instanceof AirControlServer && !this.context.getActiveScene().role.canManageServer)) {
                relocateSelected = false;
                break;
            }
        }
        if (!relocateSelected) {
            Dialog.showMessage("Insufficient privileges to perform this operation", "Error", this, null);
            return;
        }
        final RelocateDialog relocateDialog;
        (relocateDialog = new RelocateDialog(list)).setListener(new RelocateEventHandler(this, list));
        relocateDialog.showIn(this);
    }

    /**
     * Moves the nodes so that the first filtered group's top-left lands on geoPoint. The filtered
     * collection must be non-empty, because its first element is read.
     */
    private void relocateNodes(final List list, final GeoPoint geoPoint, final boolean b) {
        logDebug(new StringBuilder().append("relocating to ").append(geoPoint).toString());
        final Collection applyFilter = LayoutEngine.applyFilter(list, b, this.context);
        // Positions are snapshotted before the move, so findMovedNodes can compare against them
        // afterwards.
        final Map snapshotNodes = LayoutEngine.snapshotNodes(list, b, this.context);
        LayoutEngine.rotateNodes(applyFilter, geoPoint.vectorTo(((GroupItem) applyFilter.iterator().next()).getTopLeft()), b, b);
        final Set movedNodes = LayoutEngine.findMovedNodes(snapshotNodes);
        this.relocating = true;
        Scene.refreshAll();
        this.context.sendSceneLayoutUpdated(new LayoutSnapshot(movedNodes, this.selection.getSelectedItems()));
    }

    @Override
    public final boolean isDragEnabled() {
        return this.topology.pinned;
    }

    /**
     * Makes the given scene the container's selected scene.
     */
    @Override
    public final void attach(final Scene last) {
        this.viewContainer.setLastSelected(last);
        this.viewContainer.invalidateLayout();
    }

    @Override
    public final boolean isSelected(final Object o) {
        return this.selection.contains(o);
    }

    @Override
    public final boolean isHovered(final Object obj) {
        return this.selection.getFocusedItem() == obj;
    }

    /**
     * Each listener gets its own new GenericEvent.
     */
    private void notifyListeners() {
        if (this.listeners == null)
            return;
        final Iterator<EventListener2> iterator = this.listeners.iterator();
        while (iterator.hasNext())
            ((EventListener2) iterator.next()).actionPerformed(new GenericEvent(this));
    }

    /**
     * Selects the item in the tree, notifies listeners, then syncs focus, offset and toolbar
     * actions.
     */
    @Override
    public final void setSelected(final Object item, final boolean b) {
        this.selection.selectItem(item);
        this.notifyListeners();
        this.applySelectionState(item);
        MainWindow.getInstance().updateToolbarActions();
    }

    @Override
    public final void clearSelection() {
        this.selection.clearSelectionOnly();
        this.notifyListeners();
    }

    /**
     * Points the link panel at the device behind a device label or a link signal; any other widget
     * is ignored.
     */
    @Override
    public final void setActiveItem(final SceneWidget item) {
        // pathTracker exists only when the record is shown.
        if (!this.topology.isShown())
            return;
        Device device;
        if (item instanceof DeviceLabelNode)
            device = ((DeviceLabelNode) item).getDevice();
        else {
            if (!(item instanceof LinkSignalNode))
                return;
            device = ((LinkSignalNode) item).getDeviceLink().getDevice();
        }
        this.pathTracker.setDevice(device);
    }

    private void applySelectionState(final Object o) {
        this.selection.revealItem(o);
        this.selection.setFocusedItem(o);
        this.selection.refreshSelection();
        this.applySelection(o, false);
        this.topology.offset = ((Node2) o).id;
        this.syncTopology();
    }

    @Override
    public final void focusNode(Node2 node2, final boolean b) {
        // Device entries are unwrapped so that focus lands on the device itself.
        if (node2 instanceof DeviceEntry2)
            node2 = ((DeviceEntry2) node2).device;
        this.applySelection(node2, true);
    }

    @Override
    public final void setSelected(final Node2 node2, final boolean recurse) {
        this.focusNode(node2, recurse);
    }

    @Override
    public final void select(final Object o) {
        this.selection.selectNode(o);
        this.notifyListeners();
        if (o instanceof Device) {
            final Device obj;
            this.logDebug(new StringBuilder().append("selected ").append(o).append(" at ").append((obj = (Device) o).getTopLeft()).append(" dev-d ").append(obj.isMonitored()).append(" ud ").append(obj.isUnlinked()).toString());
        }
        this.applySelectionState(o);
    }

    @Override
    public final void deselect(final Object o) {
        this.selection.getSelectedItems().remove(o);
        this.notifyListeners();
    }

    @Override
    public final Set getSelection() {
        return this.selection.getSelectedItems();
    }

    /**
     * With an object under the pointer, this shows the window's context items plus a reset action
     * for the current mode. On empty space it offers relocation only when dragging is pinned and
     * something is selected. An empty menu is never opened.
     */
    @Override
    public final void moveItemTo(final Point position, final Object o) {
        final PopupMenu popupMenu = new PopupMenu();
        final HashSet selectedItems = this.selection.getSelectedItems();
        if (o != null) {
            MainWindow.getInstance().fillContextMenu(this.selection, popupMenu, null, 4);
            // A blank item separates the window's entries from the reset action.
            if (popupMenu.itemCount() != 0)
                popupMenu.addEmptyItem();
            if (!this.topology.isFlagged())
                popupMenu.addItemByPath("Reset Branch Layout", null, new ResetBranchListener(this));
            else
                popupMenu.addItemByPath("Reset Position Modifications", null, new ResetPositionListener(this));
        } else if (this.topology.pinned && selectedItems.size() != 0)
            popupMenu.addItemByPath(new StringBuilder().append("Relocate ").append(selectedItems.size()).append(" selected node(s) here").toString(), null, new RelocateHereListener(this, position));
        if (popupMenu.getChildren().size() != 0)
            popupMenu.openFrom(this, position, 0);
    }

    public final void confirmResetBranch(final Object o) {
        final Node2 node2 = (Node2) o;
        Dialog.showConfirm("Are you sure to reset " + (this.topology.isFlagged() ? "map locations" : "diagram locations") + " of all devices downstream of " + node2.getLabel() + " ?", "Yes", "No", this, new ConfirmResetListener(this, node2));
    }

    /**
     * Uses a singular message for exactly one selected device and a plural message with the count
     * otherwise.
     */
    public final void confirmResetModifications() {
        final Set selection;
        Dialog.showConfirm(((selection = this.selection.getSelectedItems()).size() == 1) ? "Are you sure you want to reset position modifications for selected device?" : ("Are you sure you want to reset position modifications for " + selection.size() + " selected devices?"), "Yes", "No", this, new ConfirmResetAllListener(this, selection));
    }

    /**
     * Passes the map flag and its negation, so only the current mode's locations are reset.
     */
    public final void resetLocations(final Node2 node2) {
        this.context.setItemState(node2, this.topology.isFlagged(), !this.topology.isFlagged());
    }

    /**
     * Moves the selection to a point. On a busy (map) scene the point is turned into a geographic
     * target; in diagram mode the selection is shifted by the offset from the first filtered
     * group's position to the point. Both paths send a layout update listing the moved nodes.
     */
    public final void relocateSelection(final Point point) {
        final Scene scene = (Scene) this.viewContainer.getLastSelected();
        final boolean selectable = this.topology.isSelectable();
        final boolean expandable = this.topology.isExpandable();
        final ArrayList list = new ArrayList(this.selection.getSelectedItems());
        if (scene.isBusy()) {
            this.relocateNodes(list, scene.pointToGeometry(point), false);
            return;
        }
        // The anchor group is filtered with true, while the nodes that are placed are filtered
        // with the record's selectable flag.
        final Collection applyFilter = LayoutEngine.applyFilter(list, true, this.context);
        final Map snapshotNodes = LayoutEngine.snapshotNodes(list, selectable, this.context);
        final Point point2 = scene.toViewport(point);
        final Point position = ((GroupItem) applyFilter.iterator().next()).getPosition();
        LayoutEngine.placeNodes(LayoutEngine.applyFilter(this.selection.getSelectedItems(), selectable, this.context), point2.subtract(position), selectable, expandable);
        final Set movedNodes = LayoutEngine.findMovedNodes(snapshotNodes);
        this.relocating = true;
        Scene.refreshAll();
        this.context.sendSceneLayoutUpdated(new LayoutSnapshot(movedNodes, this.selection.getSelectedItems()));
    }

    /**
     * buildToolbar does nothing until a toolbar has been set here.
     */
    public final void setToolbar(final Container toolbar) {
        this.toolbar = toolbar;
        this.buildToolbar();
    }

    /**
     * Finds the stored item that holds the scene and saves the current view into that item's slot
     * for the mode. The view is captured from the container's selected scene, and the scene
     * argument only chooses the item.
     */
    static void storeViewpoint(final LiveMapView view, final Scene scene) {
        final SettingsRecord settings = view.topology;
        StoredRecord found = null;
        if (settings.items != null) {
            for (final StoredRecord record : settings.items) {
                if (scene == record.selectValue(settings)) {
                    found = record;
                    break;
                }
            }
        }
        if (found != null) {
            final ViewPoint viewPoint = new ViewPoint();
            view.captureViewpoint(viewPoint);
            // Map mode writes the second slot and diagram mode the first, matching what
            // applyViewpoints reads.
            if (view.topology.isFlagged())
                found.second = viewPoint;
            else
                found.first = viewPoint;
            view.syncTopology();
        }
    }

    /**
     * Static access to scaleToZoom; the view argument is not used.
     */
    static float zoomFromScale(final LiveMapView view, final float n) {
        return scaleToZoom(n);
    }

    /**
     * Inverse of scaleToZoom. For example, zoom 0.885 gives 0.01 + 0.115 × 2.53 ≈ 0.3, and zoom 0
     * gives 2.54.
     */
    static float scaleFromZoom(final LiveMapView view, final float n) {
        return 0.01f + (1.0f - n) * 2.53f;
    }

    /**
     * Static access to relocateNodes for the relocation listeners.
     */
    static void relocateTo(final LiveMapView view, final List list, final GeoPoint geoPoint, final boolean b) {
        view.relocateNodes(list, geoPoint, b);
    }
}
