/*
 * Places a tree of GroupItem nodes around their parents in both screen and geographic coordinates,
 * moves or rotates selections together with their subtrees, and turns the tree into scene widgets
 * and connectors. layoutRoot positions the server and runs layoutChildren once per mode.
 * layoutChildren puts each level on an arc, on a circle or into gaps between siblings, then
 * recurses using each child's angle. snapshotNodes, restoreNodeState and findMovedNodes share a
 * map from node to SavedState. All state is static, and setFactory must run before buildTree meets
 * a device.
 */
package unnamed;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Set;

public final class LayoutEngine {

    /**
     * Fallback geographic position; layoutRoot reads only its latitude and longitude.
     */
    public static GeoPoint defaultLocation = new GeoPoint(37.384113f, -121.930214f, 2500.07f);

    /**
     * Screen distances chosen by computeSpacing; wideSpacing serves every geographic case.
     */
    private static int nodeSpacing    = 300;
    private static int defaultSpacing = 300;
    private static int compactSpacing = 150;
    private static int wideSpacing    = 10000;

    public static NodeFactory defaultFactory   = new DefaultNodeFactory();
    public static NodeFactory alternateFactory = new AlternateNodeFactory();
    /**
     * Null until setFactory runs; buildTree reads it for every Device node.
     */
    private static NodeFactory factory = null;

    public static Collection applyFilter(Collection nodes, boolean recursive, DeviceManager ctx) {
        return recursive ? ctx.filter(nodes) : nodes;
    }

    /**
     * Records each node's top-left and screen position, plus those of its visible descendants when
     * recursive is set; an empty collection gives an empty map.
     */
    public static Map snapshotNodes(Collection nodes, boolean recursive, DeviceManager ctx) {
        if (recursive) {
            nodes = applyFilter(nodes, recursive, ctx);
        }
        HashMap states = new HashMap();

        Iterator it = nodes.iterator();
        while (it.hasNext()) {
            GroupItem node = (GroupItem) it.next();
            saveNodeState(node, states, recursive);
        }
        return states;
    }

    /**
     * A node reached twice is put again under the same key, so the map keeps one entry per node.
     */
    private static void saveNodeState(GroupItem node, Map states, boolean recursive) {
        SavedState state = new SavedState();
        state.location = new GeoPoint(node.getTopLeft());
        state.point = new Point(node.getPosition());
        states.put(node, state);

        if (recursive) {
            Iterator it = node.getVisibleChildren().iterator();
            while (it.hasNext()) {
                GroupItem child = (GroupItem) it.next();
                saveNodeState(child, states, recursive);
            }
        }
    }

    /**
     * Hands each node newly built Point and GeoPoint objects rather than the instances held in the
     * map.
     */
    public static void restoreNodeState(Map states) {
        Iterator it = states.keySet().iterator();
        while (it.hasNext()) {
            GroupItem node = (GroupItem) it.next();
            SavedState state = (SavedState) states.get(node);
            node.setPosition(new Point(state.point));
            node.setTopLeft(new GeoPoint(state.location));
        }
    }

    /**
     * A node counts as moved when its position fails equals or its top-left fails isSameAs against
     * the snapshot; a node that moved and came back is not reported.
     */
    public static Set findMovedNodes(Map states) {
        Set moved = new HashSet();

        Iterator it = states.keySet().iterator();
        while (it.hasNext()) {
            GroupItem node = (GroupItem) it.next();
            SavedState state = (SavedState) states.get(node);
            boolean changed = !state.point.equals(node.getPosition()) ||
                              !state.location.isSameAs(node.getTopLeft());
            if (changed) moved.add(node);
        }
        return moved;
    }

    /**
     * There are three cases. Without preserveOffset only the node itself is offset. With cascade,
     * for any node but the server, its subtree is turned by the change in positionDelta. Otherwise
     * the node and all its visible descendants get the same offset.
     */
    public static void placeNodes(Collection selection, Point dest, boolean preserveOffset, boolean cascade) {
        Iterator it = selection.iterator();
        while (it.hasNext()) {
            GroupItem node = (GroupItem) it.next();

            if (!preserveOffset) {
                node.offsetBy(dest);
            } else if (cascade && !(node instanceof AirControlServer)) {
                Point origin = new Point(node.getPosition());
                float prevDist = node.positionDelta();
                node.offsetBy(dest);
                float currDist = node.positionDelta();
                placeChildren(node, origin, dest, currDist - prevDist);
            } else {
                setPositionRecursive(node, dest);
            }
        }
    }

    /**
     * Each descendant keeps its distance from origin and has its angle raised by angleOffset
     * before offsetBy(dest). Example: a child 100 units away at angle 0.5 with an offset of 0.2 is
     * set 100 units away at 0.7. Passing the same origin down turns grandchildren about the old
     * parent point too.
     */
    private static void placeChildren(GroupItem node, Point origin, Point dest, float angleOffset) {
        Iterator it = node.getVisibleChildren().iterator();
        while (it.hasNext()) {
            GroupItem child = (GroupItem) it.next();
            float angle = GeometryUtil.angleBetween(origin, child.getPosition());
            float dist = origin.distance(child.getPosition());
            child.setPosition(GeometryUtil.offsetPoint(origin, dist, angle + angleOffset));
            child.offsetBy(dest);
            placeChildren(child, origin, dest, angleOffset);
        }
    }

    /**
     * Geographic form of placeChildren, using top-left points and offsetTopLeft(heading).
     */
    private static void placeChildrenGeo(GroupItem node, GeoPoint origin, Vector2 heading, float animScale) {
        Iterator it = node.getVisibleChildren().iterator();
        while (it.hasNext()) {
            GroupItem child = (GroupItem) it.next();
            float angle = GeometryUtil.angleBetween(origin, child.getTopLeft());
            float dist = origin.distanceTo(child.getTopLeft());
            child.setTopLeft(GeometryUtil.offsetPoint(origin, dist, angle + animScale));
            child.offsetTopLeft(heading);
            placeChildrenGeo(child, origin, heading, animScale);
        }
    }

    private static void setPositionRecursive(GroupItem node, Point pos) {
        node.offsetBy(pos);
        Iterator it = node.getVisibleChildren().iterator();
        while (it.hasNext()) {
            GroupItem child = (GroupItem) it.next();
            setPositionRecursive(child, pos);
        }
    }

    private static void setGeoRecursive(GroupItem node, Vector2 rot) {
        node.offsetTopLeft(rot);
        Iterator it = node.getVisibleChildren().iterator();
        while (it.hasNext()) {
            GroupItem child = (GroupItem) it.next();
            setGeoRecursive(child, rot);
        }
    }

    /**
     * Mirrors placeNodes on the geographic top-left; in the cascade case the change in sizeDelta
     * is the angle given to placeChildrenGeo.
     */
    public static void rotateNodes(Collection selection, Vector2 rot, boolean preserveOffset, boolean cascade) {
        Iterator it = selection.iterator();
        while (it.hasNext()) {
            GroupItem node = (GroupItem) it.next();

            if (!preserveOffset) {
                node.offsetTopLeft(rot);
            } else if (cascade && !(node instanceof AirControlServer)) {
                GeoPoint origin = new GeoPoint(node.getTopLeft());
                float prevAngle = node.sizeDelta();
                node.offsetTopLeft(rot);
                float delta = node.sizeDelta() - prevAngle;
                Loggers2.uiLog.debug("angle DELTA " + delta);
                placeChildrenGeo(node, origin, rot, delta);
            } else {
                setGeoRecursive(node, rot);
            }
        }
    }

    /**
     * The screen pass starts at angle π/2 and the geographic pass at 3π/2, both at depth 0. A
     * server with no position first gets (650, 300). An unlocked server also gets the default
     * location and flag B, and counts as processed.
     */
    public static void layoutRoot(AirControlServer server, Set processed) {
        if (server.hasNoPosition())
            server.setPosition(new Point(650, 300));

        if (server.isUnlocked()) {
            server.setTopLeft(new GeoPoint(defaultLocation.latitude, defaultLocation.longitude));
            server.setFlagB(true);
            processed.add(server);
        }
        layoutChildren(server, false, 0.5f * (float) Math.PI, 0, processed);
        layoutChildren(server, true,  1.5f * (float) Math.PI, 0, processed);
    }

    // Alternates runs of non-access-point devices with the other items, the larger group in longer runs.
    private static List interleaveLeaves(List children) {
        // Non-access-point devices form one group and everything else the other; layoutChildren
        // calls this only when both are non-empty, so neither division below divides by zero.
        List devices = new ArrayList();
        List others  = new ArrayList();

        Iterator it = children.iterator();
        while (it.hasNext()) {
            GroupItem gi = (GroupItem) it.next();
            if (gi instanceof Device && !((Device) gi).isAccessPoint())
                devices.add(gi);
            else
                others.add(gi);
        }

        int ratio      = 0;
        int dIdx       = 0;
        int oIdx       = 0;
        boolean phase  = false;
        boolean pickOther = false;

        // ratio is the larger size divided by the smaller, in integers; on equal sizes the others
        // lead with a ratio of 1.
        if (devices.size() > others.size()) {
            pickOther = false;
            ratio = devices.size() / others.size();
        } else {
            pickOther = true;
            ratio = others.size() / devices.size();
        }
        int countdown = ratio;
        List result = new ArrayList();

        // Example: 5 devices and 2 others give ratio 2 and the order d, d, o, d, d, o, d. A
        // used-up group's turns add nothing but still count down.
        while (oIdx < others.size() || dIdx < devices.size()) {
            if (pickOther && oIdx < others.size())
                result.add(others.get(oIdx++));
            else if (!pickOther && dIdx < devices.size())
                result.add(devices.get(dIdx++));

            countdown--;
            if (countdown == 0) {
                pickOther = !pickOther;
                phase = !phase;
                countdown = phase ? 1 : ratio;
            }
        }
        return result;
    }

    /**
     * Lays out node's visible children for one mode around the node's point for that mode, then
     * recurses into expanded children, each using its own angle as the base. depth only widens the
     * spacing, and each child positioned here is added to processed.
     */
    private static void layoutChildren(GroupItem node, boolean isGeo, float baseAngle, int depth, Set processed) {
        boolean hasUnplaced = false;
        boolean hasPlaced   = false;
        List children = new ArrayList(node.getVisibleChildren());

        boolean hasLeaf = false;
        boolean hasHub  = false;
        int unplacedCnt = 0;
        int placedCnt   = 0;

        Iterator it = children.iterator();
        while (it.hasNext()) {
            GroupItem gi = (GroupItem) it.next();
            if (gi instanceof Device && !((Device) gi).isAccessPoint())
                hasLeaf = true;
            else
                hasHub = true;

            // (first commit: isPositioned = "still to be positioned", i.e. isInvalid; "placed" below = to place)
            if (!gi.isInvalid(isGeo)) {
                // Here a child with a valid position for this mode (isInvalid false) counts as
                // unplaced; the placed flag and count track the children that isInvalid reports.
                hasUnplaced = true;
                unplacedCnt++;
            } else {
                hasPlaced = true;
                placedCnt++;
            }
        }

        if (hasHub && hasLeaf)
            children = interleaveLeaves(children);

        Map angleMap = new HashMap();
        Point parentPos = node.getScreenPoint(isGeo);
        boolean isRoot = node instanceof AirControlServer;

        // Case 1, every child invalid: after a stable sort, a non-root parent spreads them over
        // 0.4π starting 0.2π before baseAngle, and the root spreads them evenly round the full
        // circle from baseAngle. Example: four children with baseAngle π/2 get 0.3π, 0.4π, 0.5π
        // and 0.6π.
        if (hasPlaced && !hasUnplaced) {
            Collections.sort(children, new NodeOrderComparator());
            int count = children.size();
            float arcSpan = 0.2f * (float) Math.PI * 2;
            float angle   = baseAngle - arcSpan * 0.5f;
            float step    = arcSpan / (float) count;

            if (isRoot) {
                step  = 2.0f * (float) Math.PI / count;
                angle = baseAngle;
            }

            // unplacedCnt is always 0 in this branch, so a lone child sits on baseAngle.
            if (unplacedCnt == 0 && placedCnt == 1) {
                angle = baseAngle;
            }

            Iterator ci = children.iterator();
            while (ci.hasNext()) {
                GroupItem child = (GroupItem) ci.next();
                int spacing  = computeSpacing(isRoot, isGeo, depth, child);
                // The point spacing units to the right of the parent is rotated about the parent
                // by the current angle.
                Point offset = new Point(parentPos.x + spacing, parentPos.y);
                GeometryUtil.rotatePoint(parentPos, offset, angle);
                child.setPositionAt(offset, isGeo);
                angleMap.put(child, Float.valueOf(angle));
                processed.add(child);
                angle += step;
            }
        } else if (hasUnplaced && hasPlaced) {
            List unplacedWrappers = new ArrayList();
            List activeItems      = new ArrayList();

            Iterator ci = children.iterator();
            while (ci.hasNext()) {
                GroupItem child = (GroupItem) ci.next();
                if (child.isInvalid(isGeo)) {
                    activeItems.add(child);
                } else {
                    float a = GeometryUtil.angleBetween(parentPos, child.getScreenPoint(isGeo));
                    angleMap.put(child, Float.valueOf(a));
                    unplacedWrappers.add(new BeamAngle(child, a));
                }
            }

            // Root: invalid items are taken from the end of activeItems and inserted one by one,
            // so each later one sees the gaps the earlier ones split. Only still-invalid items are
            // then positioned, and angleMap is rewritten with every wrapper's angle.
            if (isRoot) {
                Collections.sort(unplacedWrappers);
                while (activeItems.size() != 0) {
                    GroupItem item = (GroupItem) activeItems.get(activeItems.size() - 1);
                    computeSpacing(isRoot, isGeo, depth, item);
                    insertByAngle(item, unplacedWrappers);
                    activeItems.remove(activeItems.size() - 1);
                }
                Iterator wi = unplacedWrappers.iterator();
                while (wi.hasNext()) {
                    BeamAngle ba = (BeamAngle) wi.next();
                    GroupItem item = (GroupItem) ba.value;
                    if (item.isInvalid(isGeo)) {
                        int spacing = computeSpacing(isRoot, isGeo, depth, item);
                        Point offset = new Point(parentPos.x + spacing, parentPos.y);
                        GeometryUtil.rotatePoint(parentPos, offset, ba.angle);
                        item.setPositionAt(offset, isGeo);
                        processed.add(item);
                    }
                }
                Iterator wi2 = unplacedWrappers.iterator();
                while (wi2.hasNext()) {
                    BeamAngle ba = (BeamAngle) wi2.next();
                    angleMap.put((GroupItem) ba.value, Float.valueOf(ba.angle));
                }
            } else {
                ArcGapCalculator gapCalc = new ArcGapCalculator(unplacedWrappers);

                // A single valid child makes the whole circle one gap that starts and ends at its
                // angle, with avgGap 0.4π shared among the invalid items, or 0.025π when there is
                // just one.
                if (unplacedWrappers.size() == 1) {
                    gapCalc.maxGap    = 2.0f * (float) Math.PI;
                    gapCalc.gapStart  = (BeamAngle) unplacedWrappers.get(0);
                    gapCalc.gapEnd    = (BeamAngle) unplacedWrappers.get(0);
                    gapCalc.arcEnd    = gapCalc.gapStart.angle;
                    gapCalc.arcStart  = gapCalc.gapEnd.angle;
                    gapCalc.avgGap    = 0.4f * (float) Math.PI / (float) activeItems.size();

                    if (activeItems.size() == 1)
                        gapCalc.avgGap = 0.025f * (float) Math.PI;
                }

                // An odd count of valid children starts from arcEnd and an even count from
                // arcStart, and each item flips the side. Example: one valid child at 0 and two
                // invalid items give avgGap 0.2π, so the first item goes to the wrapped value of
                // −0.2π.
                int addMode = (unplacedWrappers.size() % 2 == 0) ? 1 : 0;
                Iterator ai = activeItems.iterator();
                while (ai.hasNext()) {
                    GroupItem item = (GroupItem) ai.next();
                    // Step into the gap from one of its edges, at most half the largest gap, alternating sides.
                    BeamAngle candidate = new BeamAngle();
                    float gap = gapCalc.avgGap;
                    if (gap >= gapCalc.maxGap / 2.0f)
                        gap = gapCalc.maxGap / 2.0f;
                    candidate.angle = GeometryUtil.wrapAngle(addMode != 0 ? gapCalc.arcStart + gap : gapCalc.arcEnd - gap);
                    gapCalc.angles.add(candidate);
                    // The candidate joins the calculator's angles, and compute() runs before the
                    // next item reads the gap fields.
                    gapCalc.compute();
                    candidate.value = item;
                    int spacing = computeSpacing(isRoot, isGeo, depth, item);
                    Point offset = new Point(parentPos.x + spacing, parentPos.y);
                    GeometryUtil.rotatePoint(parentPos, offset, candidate.angle);
                    item.setPositionAt(offset, isGeo);
                    processed.add(item);
                    angleMap.put(item, Float.valueOf(candidate.angle));
                    addMode = (addMode == 0) ? 1 : 0;
                }
            }
        } else {
            // Case 3, nothing invalid or no children: nothing moves, and angles are only recorded.
            Iterator ci = children.iterator();
            while (ci.hasNext()) {
                GroupItem child = (GroupItem) ci.next();
                float a = GeometryUtil.angleBetween(parentPos, child.getScreenPoint(isGeo));
                angleMap.put(child, Float.valueOf(a));
            }
        }

        // Every child collected above has an angleMap entry from one of the three cases.
        it = node.getVisibleChildren().iterator();
        while (it.hasNext()) {
            GroupItem child = (GroupItem) it.next();
            if (child.isExpanded())
                layoutChildren(child, isGeo, ((Float) angleMap.get(child)).floatValue(), depth + 1, processed);
        }
    }

    // Puts the item in the middle of the widest angular gap, keeping the list ordered by angle.
    private static void insertByAngle(GroupItem item, List ordered) {
        float bestAngle   = 0.0f;
        float bestSpread  = 0.0f;
        int count = ordered.size();

        // With one existing angle the item takes the opposite angle, placed after the reference
        // when larger so the order holds.
        if (count == 1) {
            BeamAngle ref = (BeamAngle) ordered.get(0);
            float mirror = GeometryUtil.oppositeAngle(ref.angle);
            int pos = (mirror > ref.angle) ? 1 : 0;
            ordered.add(pos, new BeamAngle(item, mirror));
            return;
        }

        // Entry 0 is paired with the last entry, so the wrap-around gap counts too; on equal
        // spreads the first wins, since the test is strict.
        for (int i = 0; i != count; i++) {
            float a = ((BeamAngle) ordered.get(i == 0 ? count - 1 : i - 1)).angle;
            float b = ((BeamAngle) ordered.get(i)).angle;
            float spread = GeometryUtil.angularDifference(a, b);
            if (spread > bestSpread) {
                bestAngle  = GeometryUtil.arcMidpoint(a, b);
                bestSpread = spread;
            }
        }

        // Example: for angles 0.5, 2.0 and 3.5 and a best angle of 2.75, the scan stops at index
        // 2; with no larger angle the item is appended.
        int insertAt = count;
        for (int i = 0; i != count; i++) {
            if (((BeamAngle) ordered.get(i)).angle > bestAngle) {
                insertAt = i;
                break;
            }
        }
        ordered.add(insertAt, new BeamAngle(item, bestAngle));
    }

    /**
     * The root's children use nodeSpacing and flag-A items use compactSpacing. Others use
     * defaultSpacing, times 1.3 for non-devices and access points. Geo mode swaps in wideSpacing
     * but keeps that 1.3 factor.
     */
    private static int computeSpacing(boolean isRoot, boolean isGeo, int depth, GroupItem item) {
        float base;
        if (isRoot) {
            base = isGeo ? (float) wideSpacing : (float) nodeSpacing;
        } else if (item.isFlagA()) {
            base = isGeo ? (float) wideSpacing : (float) compactSpacing;
        } else {
            base = isGeo ? (float) wideSpacing : (float) defaultSpacing;
            if (!(item instanceof Device) || ((Device) item).isAccessPoint()) {
                base *= 1.3f;
            }
        }
        // Grows by 60% of base per depth level, then truncates. Example: a plain device at depth 2
        // on screen gives 300 + 300·0.3·4 = 660.
        return (int) (base + base * 0.3f * (float) (depth << 1));
    }

    /**
     * Creates a widget per supported node, adds it to scene with priority equal to depth, records
     * a connector from parent in arrows, and recurses through all children, not just visible ones.
     * Unhandled types, and NotPlacedDevicesFolder nodes that are flagged or hold no devices,
     * return null, which skips their subtrees.
     */
    public static SceneWidget buildTree(GroupItem node, SceneWidget parent, Scene scene, List arrows, SettingsRecord settings, DeviceManager dm, int depth) {
        SceneWidget widget = null;
        Device dev = null;

        if (node instanceof AirControlServer) {
            AirControlServer root = (AirControlServer) node;
            widget = new ServerIconItem(root);
            widget.enabled = true;
        } else if (node instanceof Device) {
            dev = (Device) node;
            widget = factory.createNode(dev, dm);
            // Enabled when settings.enabled is set, or when the device is expanded, is an access
            // point, or has dm's root node as its findRoot().
            boolean hideCheck = dev.isExpanded() || dev.isAccessPoint() || dev.findRoot() == dm.getRootNode();
            widget.enabled = settings.enabled || hideCheck;
        } else if (node instanceof NotPlacedDevicesFolder) {
            if (settings.isFlagged()) return null;
            List devList = new ArrayList();
            node.collectInstances(Device.class, devList);
            if (devList.size() > 0) {
                widget = new UnplacedFolderItem((NotPlacedDevicesFolder) node);
                widget.enabled = true;
            } else {
                return null;
            }
        } else if (node instanceof ThirdpartyDevice) {
            widget = new DeviceItem((ThirdpartyDevice) node);
            widget.enabled = true;
        }

        if (widget == null) return null;
        widget.setLink(settings);
        scene.addWidget(widget);
        widget.priority = depth;

        // Devices get a factory connector even when parent is null; other widgets get a
        // LineConnector only when they have a parent.
        if (dev != null) {
            LinkSignalNode conn = factory.createWrapper(parent, (DeviceLabelNode) widget, settings);
            arrows.add(conn);
        } else if (parent != null) {
            arrows.add(new LineConnector(parent, widget));
        }

        Iterator it = node.getChildren().iterator();
        while (it.hasNext()) {
            GroupItem child = (GroupItem) it.next();
            buildTree(child, widget, scene, arrows, settings, dm, depth + 1);
        }
        return widget;
    }

    /**
     * Replaces the factory for all later buildTree calls.
     */
    public static void setFactory(NodeFactory f) {
        factory = f;
    }
}
