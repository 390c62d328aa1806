package unnamed;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertTimeoutPreemptively;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

import org.junit.jupiter.api.Test;

/**
 * The split panel, the tab folder, the popup menu and the layouts of the
 * toolkit (GL-free: laid out without a canvas, driven with the events the
 * canvas sends).
 */
class ToolkitWidgetsTest
{
    /** a widget of a fixed size */
    static ImagePanel box(int w, int h)
    {
        ImagePanel box = new ImagePanel(null);
        box.setFixedSize(new Size(w, h));
        return box;
    }

    /** the top of a widget tree, taking popups, UI tasks and animation frames as the canvas does */
    static final class Root extends Container implements AnimationListener2
    {
        Widget balloon;

        protected Widget findBalloonWidget()
        {
            return balloon;
        }

        protected void addBalloonWidget(Widget balloonWidget)
        {
            balloon = balloonWidget;
            if (balloon != null)
                balloon.setParent(this);
        }

        public void runOnUi(Runnable action)
        {
            action.run();
        }

        protected Widget getTopWidget()
        {
            return null;
        }

        public void onAnimationsUpdated(List frames)
        {
            for (Object frame : frames)
                runOnUi((Runnable) frame);
        }
    }

    @Test
    void splitPanelResizesByDraggingTheDivider()
    {
        SplitPanel split = new SplitPanel(2);
        split.addChildDefault(new Container());
        split.addChildDefault(new Container());
        split.setPosition(100);
        split.setDividerSize(5);
        List changes = new ArrayList();
        split.addChangeListener(e -> changes.add(e));
        split.setBounds(0, 0, 500, 300);
        split.layout(null);
        assertEquals(100, split.getFirstPane().getWidth());
        assertEquals(395, split.getSecondPane().getWidth());

        split.dispatchEvent(TreeListRulesTest.mouse(20, 102, 150, 1));
        split.dispatchEvent(TreeListRulesTest.mouse(21, 162, 150, 1));
        split.dispatchEvent(TreeListRulesTest.mouse(22, 162, 150, 1));
        split.layout(null);
        assertEquals(160, split.getPosition());
        assertEquals(160, split.getFirstPane().getWidth());
        assertEquals(335, split.getSecondPane().getWidth());
        assertEquals(1, changes.size());

        // the divider keeps 20 pixels of each pane
        split.dispatchEvent(TreeListRulesTest.mouse(20, 162, 150, 1));
        split.dispatchEvent(TreeListRulesTest.mouse(21, 900, 150, 1));
        split.layout(null);
        assertEquals(480, split.getFirstPane().getWidth());
    }

    @Test
    void tabFolderSwitchesPages()
    {
        TabFolder tabs = new TabFolder();
        Container control = new Container();
        Container live = new Container();
        Container log = new Container();
        tabs.addTab(control, "Control");
        tabs.addTab(live, "Live");
        tabs.addTab(log, "Log");
        List selected = new ArrayList();
        tabs.addChangeListener(e -> selected.add(Integer.valueOf(((TabFolder) e.source).getSelectedIndex())));
        assertEquals(0, tabs.getSelectedIndex());
        assertTrue(control.isVisible());
        assertFalse(live.isVisible());

        tabs.selectTab(1);
        assertTrue(live.isVisible());
        assertFalse(control.isVisible());

        tabs.cycleTab(true);
        tabs.cycleTab(true);
        assertEquals(0, tabs.getSelectedIndex());
        tabs.cycleTab(false);
        assertEquals(2, tabs.getSelectedIndex());
        assertEquals(List.of(1, 2, 0, 2), selected);

        tabs.removeTab(log);
        assertEquals(2, tabs.getTabCount());
        assertEquals(1, tabs.getSelectedIndex());
        assertTrue(live.isVisible());
    }

    @Test
    void popupMenuRunsTheChosenItem() throws Exception
    {
        Root root = new Root();
        root.setBounds(0, 0, 800, 600);
        Animator2.getInstance().listener = root;
        Container opener = new Container();
        root.addChildDefault(opener);
        CountDownLatch ran = new CountDownLatch(1);
        List chosen = new ArrayList();
        PopupMenu menu = new PopupMenu();
        menu.addItemByPath("Edit", null, e -> chosen.add("Edit"));
        menu.addEmptyItem();
        menu.addItemByPath("Remove", null, e -> { chosen.add("Remove"); ran.countDown(); });
        menu.openFrom(opener, new Point(10, 10), 0);
        assertTrue(root.balloon instanceof SubMenuGroup);
        assertTrue(((SubMenuGroup) root.balloon).getChildren().contains(menu));

        // items under each other, as the menu lays them out
        menu.setBounds(0, 0, 200, 200);
        List items = menu.getChildren();
        for (int i = 0; i != items.size(); i++)
            ((Widget) items.get(i)).setBounds(10, 10 + i * 20, 100, 20);
        menu.dispatchEvent(TreeListRulesTest.mouse(20, 30, 55, 1));
        menu.dispatchEvent(TreeListRulesTest.mouse(22, 30, 55, 1));
        assertTrue(ran.await(5, TimeUnit.SECONDS));
        assertEquals(List.of("Remove"), chosen);
        assertNull(root.balloon);
    }

    @Test
    void aSubmenuOpensOnHoverAndClosesWhenAnotherItemIsHovered()
    {
        Root root = new Root();
        root.setBounds(0, 0, 800, 600);
        Animator2.getInstance().listener = root;
        Container opener = new Container();
        root.addChildDefault(opener);
        PopupMenu menu = new PopupMenu();
        menu.addItemByPath("More...|Ping", null, e -> {});
        menu.addItemByPath("Reboot", null, e -> {});
        menu.openFrom(opener, new Point(10, 10), 0);
        menu.setBounds(0, 0, 200, 200);
        List items = menu.getChildren();
        for (int i = 0; i != items.size(); i++)
            ((Widget) items.get(i)).setBounds(10, 10 + i * 20, 100, 20);
        List menus = ((SubMenuGroup) root.balloon).getChildren();
        assertTimeoutPreemptively(Duration.ofSeconds(10), () -> {
            hover(menu, 30, 15); // "More..."
            assertEquals(2, menus.size());
            hover(menu, 30, 35); // "Reboot"
            assertEquals(1, menus.size());
        });
    }

    /** The pointer moves onto the point and rests there (the canvas's hover event after 50 ms). */
    private static void hover(Widget w, int x, int y)
    {
        w.dispatchEvent(TreeListRulesTest.mouse(21, x, y, 0));
        MouseEvent2 rest = TreeListRulesTest.mouse(29, x, y, 0);
        rest.hoverInterval = 50;
        w.dispatchEvent(rest);
    }

    @Test
    void fillLayoutPlacesChildrenByAnchorAndInsets()
    {
        Container panel = new Container();
        panel.setLayout(new FillLayout());
        ImagePanel fill = box(10, 10);
        ImagePanel topRight = box(40, 20);
        ImagePanel bottom = box(30, 50);
        panel.addChild(fill, new Constraint(new BorderInsets(5, 6, 7, 8)));
        panel.addChild(topRight, new Constraint(2, 28, 12));
        panel.addChild(bottom, new Constraint(5, 0, 0));
        panel.setBounds(100, 100, 400, 300);
        panel.layout(null);
        assertEquals(new Bounds(106, 105, 386, 288).toString(), fill.getBounds().toString());
        assertEquals(new Bounds(432, 112, 40, 20).toString(), topRight.getBounds().toString());
        assertEquals(new Bounds(100, 350, 400, 50).toString(), bottom.getBounds().toString());
    }

    @Test
    void gridCellThatExpandsTakesARowAndTheHeightLeft()
    {
        Container panel = new Container();
        panel.addFixedSpacer(0, 0);
        ImagePanel toolbar = box(120, 30);
        ImagePanel content = box(50, 50);
        BagProps top = panel.addWrapped(toolbar);
        top.alignX = 1;
        top.alignY = 1;
        BagProps rest = panel.addWrapped(content);
        rest.expand = true;
        rest.alignX = 3;
        rest.alignY = 3;
        panel.setBounds(0, 0, 600, 400);
        panel.layout(null);
        assertEquals(new Bounds(0, 0, 120, 30).toString(), toolbar.getBounds().toString());
        assertEquals(new Bounds(0, 30, 600, 370).toString(), content.getBounds().toString());
    }

    @Test
    void aRowWithFewerCellsThanTheWidestStillPushesTheNextRowDown()
    {
        Container panel = new Container();
        panel.addFixedSpacer(0, 0);
        panel.addWrapped(box(40, 20));
        panel.addWrapped(box(40, 20));
        panel.addWrapped(box(40, 30)).newRow = true;
        ImagePanel last = box(40, 10);
        panel.addWrapped(last).newRow = true;
        panel.setBounds(0, 0, 80, 60);
        panel.layout(null);
        assertEquals(new Bounds(0, 50, 40, 10).toString(), last.getBounds().toString());
    }
}
