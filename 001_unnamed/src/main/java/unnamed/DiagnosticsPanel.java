/*
 * Diagnostics screen: a scrolling MenuLayout column that shows the server version, a button that
 * opens the server's diagnostics page and a button that starts a database backup.
 */
package unnamed;

import com.alvavia.ac.backend.AirServerLauncher;

public class DiagnosticsPanel extends ScreenBase {

	public DiagnosticsPanel() {
		Container dialog = new DiagnosticsLayout(this);
		MenuLayout layout = new MenuLayout();
		layout.setRowSpacing(20);
		dialog.setLayout(layout);

		Scroller sd = new Scroller();
		sd.addChildDefault(dialog);

		dialog.addChild(new LabeledField("Server"), new ItemTag(3));

		dialog.addChild(new TextLabel2("Version"), new ItemTag(1));
		dialog.addChild(new TextLabel2(AirServerLauncher.serverVersion), new ItemTag(2));
		// Empty labels take the tag-1 slot ahead of each button.
		dialog.addChild(new TextLabel2(""), new ItemTag(1));

		dialog.addChild(new Button2("Show Server Diagnostics Page", new OpenDiagnosticsListener(this)),
			new ItemTag(2));
		dialog.addChild(new TextLabel2(""), new ItemTag(1));
		dialog.addChild(new Button2("Make Backup of Non-Statistical Databases", new BackupListener(this)),
			new ItemTag(2));


		this.addFixedSpacer(0, 0);
		BagProps bp;
		(bp = addWrapped(sd)).priority = 3;
		bp.stretch = 3;
	}

	/**
	 * The page is fully built by the default constructor before the parent is stored.
	 */
	public DiagnosticsPanel(ControlPanelView parent) {
		this();
		this.parent3 = parent;
	}


}
