package unnamed;

import com.alvavia.ac.backend.AirServerLauncher;

/**
 * The "About" dialog: product name, client version and copyright.
 */
public final class InfoDialog extends Dialog {

	public InfoDialog() {
		super("About");
	}

	@Override
	protected final void loadSkin() {
		super.loadSkin();
		reloadSkin();
		BagProps props = addWrapped(new TextLabel2("airControl 2").setBorderWidth(5));
		props.insetTop = 20;
		props.insetLeft = 30;
		props.insetRight = 30;
		props = addWrapped(new TextLabel2("Version " + AirServerLauncher.serverVersion));
		props.newRow = true;
		props.insetLeft = 30;
		props.insetRight = 30;
		props = addWrapped(new TextLabel2("Example Systems Corp. Copyright 2009-2015 All Rights Reserved."));
		props.newRow = true;
		props.insetLeft = 30;
		props.insetRight = 30;
		props.insetBottom = 20;
		props = addWrapped(new ButtonPanel(1).addButtonWithCallback("Close"));
		props.newRow = true;
		props.stretch = 1;
	}
}
