/*
 * Builds and paints one page of an installer wizard. A page has a white header with a bold major
 * title and word-wrapped minor text (regular pages only), a content panel from createComponents'
 * call to createContentPanel, and a footer row of Back/Next/Cancel buttons wired to the
 * Installer's navigation. Subclasses supply header texts through onInitMessages and their body
 * through createContentPanel. setInstaller and setWizardPage must come before createComponents,
 * because it asks the installer about the page's position and branches on the page mode. On each
 * layout, calcCompartmentAreas derives the header, content and footer rectangles from the
 * installer's image size and footer height, and paint then draws the image and separator lines
 * over the children.
 */
package com.alvavia.lib.installer;

import java.awt.Color;
import java.awt.Dimension;
import java.awt.Font;
import java.awt.Graphics;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Image;
import java.awt.Insets;
import java.awt.Label;
import java.awt.Rectangle;
import java.awt.SystemColor;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.JButton;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JTextArea;

/**
 * base setup panel. this panel class shows thebasic GUI elements such as next/prev/cancel buttons, and also holds referencles to the appropriate elements.
 * the panel can show a major+minor headers and the panel label
 */
public class SetupPanel extends JPanel {

    /**
     * drawSeparatorLine draws a gray line with a white line one pixel below it, giving an etched
     * divider.
     */
    protected static final Color COL_SEP_LINE_UPPER = new Color(128, 128, 128);
    protected static final Color COL_SEP_LINE_LOWER = new Color(0xffffffff);

    protected static final Color COL_WIZZ_BG = new Color(0xffffffff);
    protected static final Color COL_HEADER_BG = new Color(0xffffffff);

    public static final Color COL_REGULAR_BG = SystemColor.getColor("17");
    /**
     * Padding around the header image on every side. It is static and not final, so the
     * constructor's Mac value of 11 applies to every panel from then on. For example, a 100x40
     * image with margin 7 gives a 114x54 logo box.
     */
    public static int MARGIN_LOGO = 7;

    /**
     * Horizontal inset of the content area from the panel edges, and vertical inset from the
     * separator lines above and below it.
     */
    protected static final int CONTENT_HORIZ_MARGIN = 20;
    protected static final int CONTENT_VERT_MARGIN = 15;

    /**
     * Preferred size shared by all three footer buttons.
     */
    private static final int DEFAULT_BUTTON_WIDTH = 77;

    private static final int DEFAULT_BUTTON_HEIGHT = 24;

    /**
     * Inset at each end of the lower separator line, so it stops short of the panel edges.
     */
    private static final int BUTTON_SEP_LINE_MARGIN = 10;

    // determines whether the panel displayed is a wizzard page (image on the left) or works as regular, with header
    protected boolean isWizardPage;

    // link to the installer, which provides the images required
    protected Installer installer;

    // compartment areas - header, content and buttons. they are calculated when the panel is laid out
    protected Rectangle headerBounds;
    /**
     * Recomputed on every layout, and contentBounds is also reassigned while painting wizard
     * pages.
     */
    protected Rectangle contentBounds;
    protected Rectangle buttonsBounds;

    // basic panels in use
    protected JPanel headerPanel;
    protected JPanel contentPanel;
    protected JPanel buttonsPanel;

    /**
     * Created in createComponents from majroHeaderText; subclasses may change its text afterwards.
     */
    protected Label lblMajorHeader;

    // word-wrapping minor header
    protected JTextArea lblMinorHeader;

    // header messages - Major and Minor

    protected String majroHeaderText;
    /**
     * Both texts are read only once, when createComponents builds the labels, so later setter
     * calls do not update what is shown.
     */
    protected String minorHeaderText;

    /**
     * Back and Next stay null when hasPrevButton or hasNextButton was false at creation time;
     * Cancel is always created.
     */
    protected JButton btnCancel;
    protected JButton btnPrev;
    protected JButton btnNext;

    // labels for components
    protected String nextButtonName = "Next >";
    /**
     * The captions are read in createComponents, so their setters must be called before it.
     */
    protected String prevButtonName = "< Back";
    protected String cancelButtonName = "Cancel";

    public SetupPanel() {
        if (Installer.isMac()) {
            MARGIN_LOGO = 11;
        }
        setBackground(COL_REGULAR_BG);
    }

    /**
     * Requires setInstaller to have been called first.
     */
    public String getAppTitle() {
        return installer.getAppTitle();
    }

    /**
     * Hook called first in createComponents so subclasses can set the header texts before the
     * labels are built.
     */
    public void onInitMessages() {

    }

    /**
     * The default only logs and reports success.
     */
    public boolean revertSetupActions() {
        dbg("reverting page actions " + getClass().getSimpleName());
        return true;
    }

    /**
     * Returning false keeps the user on this page, because onNextButtonPressed stops before
     * advancing.
     */
    public boolean applySetupActions() {
        dbg("applaying page actions " + getClass().getSimpleName());
        return true;
    }

    /**
     * adds all the components of the panel to it
     */
    public void createComponents() {
        onInitMessages();
        // add basic elements - headers+buttons+content panel
        if (!isWizardPage) {
            // adds the header with major + minor label
            headerPanel = new JPanel();
            // Wizard pages skip this block, leaving headerPanel null, which doLayout checks.
            headerPanel.setBackground(COL_HEADER_BG);
            GridBagLayout gbl = new GridBagLayout();
            headerPanel.setLayout(gbl);
            // major header
            lblMajorHeader = new Label(majroHeaderText);
            lblMajorHeader.setFont(new Font("Dialog", Font.BOLD, 11));
            lblMajorHeader.setBackground(this.COL_HEADER_BG);
            // The major title sits on row 0 with weighty 0, so it takes only its own height.
            GridBagConstraints c1 = new GridBagConstraints();
            c1.fill = GridBagConstraints.HORIZONTAL;
            c1.weightx = 1;
            c1.weighty = 0;
            c1.gridy = 0;
            c1.insets = new Insets(1, 10, 0, 0);
            c1.ipadx = 0;
            c1.ipady = 0;
            headerPanel.add(lblMajorHeader, c1);
            // minor header
            GridBagConstraints c2 = new GridBagConstraints();
            c2.fill = GridBagConstraints.HORIZONTAL;
            c2.weightx = 1;
            c2.anchor = GridBagConstraints.NORTHWEST;
            c2.weighty = 1;
            c2.gridy = 1;
            c2.insets = new Insets(0, 15, 0, 0);
            c2.ipadx = 0;
            c2.ipady = 0;
            lblMinorHeader = createLabel(minorHeaderText);
            lblMinorHeader.setBackground(this.COL_HEADER_BG);
            headerPanel.add(lblMinorHeader, c2);
            add(headerPanel);
        }
        // footer holds the buttons only
        buttonsPanel = new JPanel();
        GridBagLayout gb = new GridBagLayout();
        buttonsPanel.setLayout(gb);
        // Gap in pixels above every footer button.
        int topOfs = 4;
        // the prev button is optional - if not provided, Next will aquire the gap instead
        if (hasPrevButton()) {
            btnPrev = new JButton(prevButtonName);
            btnPrev.setPreferredSize(new Dimension(DEFAULT_BUTTON_WIDTH, DEFAULT_BUTTON_HEIGHT));
            GridBagConstraints c1 = new GridBagConstraints();
            c1.fill = GridBagConstraints.NONE;
            // Back takes weightx 1 with an east anchor, so it absorbs the row's spare width and
            // pushes itself, Next and Cancel to the right edge.
            c1.anchor = GridBagConstraints.EAST;
            c1.weightx = 1;
            c1.weighty = 1;
            c1.insets = new Insets(topOfs, 0, 0, 0);
            buttonsPanel.add(btnPrev, c1);
            // register some action
            btnPrev.addActionListener(new ActionListener() {

                @Override
                public void actionPerformed(ActionEvent e) {
                    onPrevButtonPressed();
                }
            });
        }
        if (hasNextButton()) {
            btnNext = new JButton(nextButtonName);
            btnNext.setPreferredSize(new Dimension(DEFAULT_BUTTON_WIDTH, DEFAULT_BUTTON_HEIGHT));
            GridBagConstraints c2 = new GridBagConstraints();
            c2.fill = GridBagConstraints.NONE;
            c2.anchor = GridBagConstraints.CENTER; // it might be that only 'NEXT' button exist
            // With weight 0, Next sits right after Back. When Back is missing, the branch below
            // gives Next the spare width instead.
            c2.weightx = 0;
            c2.weighty = 1;
            c2.insets = new Insets(topOfs, 0, 0, 0);
            if (btnPrev == null) {
                // the Next will grab all the horizontal space
                c2.weightx = 1;
                c2.anchor = GridBagConstraints.EAST;
            }
            buttonsPanel.add(btnNext, c2);
            // Called only when Next exists, because the hook uses btnNext.
            setupNextButtonMnemonic();
            // register some action
            btnNext.addActionListener(new ActionListener() {

                @Override
                public void actionPerformed(ActionEvent e) {
                    onNextButtonPressed();
                }
            });
        }
        btnCancel = new JButton(cancelButtonName);
        btnCancel.setPreferredSize(new Dimension(DEFAULT_BUTTON_WIDTH, DEFAULT_BUTTON_HEIGHT));
        btnCancel.addActionListener(new ActionListener() {

            @Override
            public void actionPerformed(ActionEvent e) {
                onCancelButtonPressed();
            }
        });
        GridBagConstraints c3 = new GridBagConstraints();
        c3.fill = GridBagConstraints.NONE;
        c3.anchor = GridBagConstraints.CENTER;
        c3.weightx = 0;
        c3.weighty = 1;
        // Cancel gets 10 pixels of space from Next on the left and 15 pixels from the panel edge
        // on the right.
        c3.insets = new Insets(topOfs, 10, 0, 15);
        buttonsPanel.add(btnCancel, c3);
        add(buttonsPanel);
        // add content panel
        contentPanel = createContentPanel();
        if (contentPanel != null) {
            add(contentPanel);
        }
    }

    protected void setupNextButtonMnemonic() {
        btnNext.setMnemonic('N');
    }

    public void onNextButtonPressed() {
        // The installer advances only when this page's actions succeed.
        if (!applySetupActions()) {
            return;
        }
        installer.activateNext();
    }

    public void onPrevButtonPressed() {
        dbg("onPrevButtonPressed");
        installer.activatePrevious();
    }

    public void onCancelButtonPressed() {
        installer.cancelSetup();
    }

    /**
     * Makes Enter trigger btn in the installer's frame and moves focus to it.
     */
    public void setDefaultButton(JButton btn) {
        installer.getFrame().getRootPane().setDefaultButton(btn);
        btn.requestFocus();
    }

    /**
     * Prefers Next, then Back; Cancel is never made default, and nothing happens when neither
     * button exists.
     */
    public void setupFocusedButton() {
        if (btnNext != null) {
            setDefaultButton(btnNext);
        } else if (btnPrev != null) {
            setDefaultButton(btnPrev);
        }
    }

    /**
     * Both checks depend on the page's position in the installer, and createComponents calls them,
     * so the installer must be set by then.
     */
    public boolean hasNextButton() {
        return !installer.isLastPanel(this);
    }

    public boolean hasPrevButton() {
        return !installer.isFirstPanel(this);
    }

    /**
     * Builds a full-width, height-hugging constraint for a row, with a 10-pixel gap above it or
     * below it. For example, (false, 0) gives row 0 with insets (0, 0, 10, 0).
     */
    public GridBagConstraints createLabelConstraint(final boolean topMargin, final int row) {
        GridBagConstraints c1 = new GridBagConstraints();
        c1.fill = GridBagConstraints.HORIZONTAL;
        c1.weightx = 1;
        c1.weighty = 0;
        c1.gridy = row;
        final int gap = 10;
        if (topMargin) {
            c1.insets = new Insets(gap, 0, 0, 0);
        } else {
            c1.insets = new Insets(0, 0, gap, 0);
        }
        c1.ipadx = 0;
        c1.ipady = 0;
        return c1;
    }

    /**
     * Returns a read-only text area that wraps at word boundaries and borrows the font and
     * background of a temporary JLabel, so multi-line text looks like a label.
     */
    public JTextArea createLabel(String text) {
        final JLabel la = new JLabel("xx");
        final JTextArea lbl = new JTextArea(text);
        lbl.setLineWrap(true);
        lbl.setWrapStyleWord(true);
        lbl.setEditable(false);
        lbl.setFont(la.getFont());
        lbl.setBackground(la.getBackground());
        return lbl;
    }

    /**
     * Default body: an empty panel, white on wizard pages and with the default background
     * otherwise.
     */
    public JPanel createContentPanel() {
        JPanel panel = new JPanel();
        if (isWizardPage) {
            // in case of wizard page, the content covers whole area on the right to the footer
            panel.setBackground(COL_WIZZ_BG);
        }
        return panel;
    }

    public void loadImages() {

    }

    /**
     * makes sure that the children components are placed at the accurate location - header,footer, content
     */
    public void doLayout() {
        // super.doLayout lets the layout manager place the children first; the explicit bounds set
        // afterwards override that placement. createComponents must have run before the first
        // layout, since buttonsPanel is used unconditionally.
        super.doLayout();
        // allocate and adjust the components positions
        calcCompartmentAreas();
        buttonsPanel.setBounds(buttonsBounds);
        if (contentPanel != null) {
            contentPanel.setBounds(contentBounds);
            // Invalidating makes the content panel re-lay out its own children at the new size.
            contentPanel.invalidate();
        }
        if (headerPanel != null) {
            headerPanel.setBounds(headerBounds);
        }
    }

    /**
     * Wizard pages put the image at the top left, the content to its right at the image's height,
     * and the footer under it at full width. For a regular 500x400 panel with a 100x40 header
     * image, margin 7 and footer height 40: iw=114, ih=54, y1=56, y2=356. That gives content (20,
     * 71, 460, 270), buttons (0, 358, 500, 42) and header (0, 0, 386, 54). The images must already
     * be loaded, because AWT reports -1 for an unknown size.
     */
    public void calcCompartmentAreas() {
        // calculates the location of the compoartment areas
        if (isWizardPage) {
            // allocate the left logo + right content + footer
            Image img = installer.getImgWizzard();
            int iw = img.getWidth(this);
            int ih = img.getHeight(this);
            contentBounds = new Rectangle(iw, 0, getWidth() - iw, ih);
            buttonsBounds = new Rectangle(0, ih, getWidth(), getHeight() - ih);
        } else {
            // allocate 3 areas - header+content+footer
            Image hdrImg = installer.getImgHeader();
            int iw = hdrImg.getWidth(this) + MARGIN_LOGO * 2;;
            int ih = hdrImg.getHeight(this) + MARGIN_LOGO * 2;
            int y1 = ih + 2;
            int y2 = getHeight() - installer.getFooterHeight() - 4;
            contentBounds = new Rectangle(CONTENT_HORIZ_MARGIN, y1 + CONTENT_VERT_MARGIN, getWidth() - CONTENT_HORIZ_MARGIN * 2, y2 - y1 - CONTENT_VERT_MARGIN * 2);
            buttonsBounds = new Rectangle(0, getHeight() - installer.getFooterHeight() - 2, getWidth(), installer.getFooterHeight() + 2);
            headerBounds = new Rectangle(0, 0, getWidth() - iw, ih);
        }
    }

    public void paint(Graphics g) {
        // Children are painted first, so the image and separator lines drawn afterwards appear on
        // top of them.
        super.paint(g);
        drawStaticElements(g);
    }

    /**
     * called before the panel is about to be displayed ... true means that the panel can be displayed, false means that the panel should be skipped
     */
    public boolean isPanelApplicable() {
        return true;
    }

    public void onBeforePanelShown() {
        // updates the labels before the panel is about to be shown
    }

    public void onPanelShown() {
        // called each time the panel is displayed
    }

    /**
     * The dynamic hook runs last, so whatever it draws lies above the static elements.
     */
    public void drawStaticElements(Graphics g) {
        if (isWizardPage) {
            drawWizardElements(g);
        } else {
            drawRegularPanelElements(g);
        }
        drawDynamicElements(g);
    }

    public void drawDynamicElements(Graphics g) {
        // render whatever should be displayed in runtime
    }

    /**
     * Draws the wizard image at its natural size at the origin, then a white line at its bottom
     * edge and a separator just below it. contentBounds is reset to the same rectangle
     * calcCompartmentAreas computes for wizard pages.
     */
    protected void drawWizardElements(Graphics g) {
        Image img = installer.getImgWizzard();
        int iw = img.getWidth(this);
        int ih = img.getHeight(this);
        g.setColor(this.COL_WIZZ_BG);
        g.drawLine(0, ih, getWidth(), ih);
        g.drawImage(img, 0, 0, iw, ih, this);
        drawSeparatorLine(g, 0, ih + 1, getWidth());
        int y = ih + 3;
        g.setColor(COL_REGULAR_BG);
        contentBounds = new Rectangle(iw, 0, getWidth() - iw, ih);
    }

    /**
     * Fills a white box at the top right and draws the header image inset by MARGIN_LOGO. The
     * upper separator goes at ih, and the lower one, inset by 10 at each end, goes at height -
     * footer - 4. In the 500x400 example these lines fall at y 54/55 and y 356/357, the lower one
     * spanning x 10 to 490.
     */
    protected void drawRegularPanelElements(Graphics g) {
        Image hdrImg = installer.getImgHeader();
        int iw = hdrImg.getWidth(this) + MARGIN_LOGO * 2;;
        int ih = hdrImg.getHeight(this) + MARGIN_LOGO * 2;
        g.setColor(this.COL_WIZZ_BG);
        g.fillRect(getWidth() - iw, 0, iw, ih);
        g.drawImage(hdrImg, getWidth() - iw + MARGIN_LOGO, MARGIN_LOGO, hdrImg.getWidth(this), hdrImg.getHeight(this), this);
        // draw separator lines - between header & content, between content and button
        int y1 = ih + 2;
        int y2 = getHeight() - installer.getFooterHeight() - 2;
        drawSeparatorLine(g, 0, y1 - 2, getWidth());
        g.setColor(COL_REGULAR_BG);
        drawSeparatorLine(g, BUTTON_SEP_LINE_MARGIN, y2 - 2, getWidth() - 2 * BUTTON_SEP_LINE_MARGIN);
        g.setColor(COL_REGULAR_BG);
    }

    /**
     * Draws two one-pixel lines from x to x+width and leaves the graphics colour set to the lower
     * colour, so callers set their own colour afterwards.
     */
    protected void drawSeparatorLine(Graphics g, int x, int y, int width) {
        // draw the upper line - gray
        g.setColor(COL_SEP_LINE_UPPER);
        g.drawLine(x, y, x + width, y);
        y++;
        g.setColor(this.COL_SEP_LINE_LOWER);
        g.drawLine(x, y, x + width, y);
    }

    public boolean isWizardPage() {
        return isWizardPage;
    }

    /**
     * Must be set before createComponents, which decides whether to build the header.
     */
    public void setWizardPage(boolean isWizardPage) {
        this.isWizardPage = isWizardPage;
    }

    public String getMajroHeaderText() {
        return majroHeaderText;
    }

    public void setMajroHeaderText(String majroHeaderText) {
        this.majroHeaderText = majroHeaderText;
    }

    public String getMinorHeaderText() {
        return minorHeaderText;
    }

    public void setMinorHeaderText(String minorHeaderText) {
        this.minorHeaderText = minorHeaderText;
    }

    public Installer getInstaller() {
        return installer;
    }

    /**
     * Must be set before createComponents and before any navigation or drawing method runs, since
     * they all query the installer.
     */
    public void setInstaller(Installer installer) {
        this.installer = installer;
    }

    public String getNextButtonName() {
        return nextButtonName;
    }

    public void setNextButtonName(String nextButtonName) {
        this.nextButtonName = nextButtonName;
    }

    public String getPrevButtonName() {
        return prevButtonName;
    }

    public void setPrevButtonName(String prevButtonName) {
        this.prevButtonName = prevButtonName;
    }

    public String getCancelButtonName() {
        return cancelButtonName;
    }

    public void setCancelButtonName(String cancelButtonName) {
        this.cancelButtonName = cancelButtonName;
    }

    /**
     * The three getters return null when the button was not created.
     */
    public JButton getBtnCancel() {
        return btnCancel;
    }

    public JButton getBtnPrev() {
        return btnPrev;
    }

    public JButton getBtnNext() {
        return btnNext;
    }

    /**
     * Debug output goes to standard out, prefixed with the concrete class name.
     */
    protected void dbg(String msg) {
        System.out.println("SETUP PANEL-" + this.getClass().getName() + ":: " + msg);
    }

}
