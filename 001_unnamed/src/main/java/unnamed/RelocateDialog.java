package unnamed;

import java.util.List;

/**
 * "Relocate" of the map: searches an address with the geocoder and moves the
 * selected nodes (optionally with the branches below them) to the place chosen
 * among the results.
 */
public final class RelocateDialog extends Dialog {
	/** The last search and its results, offered again when the dialog is reopened. */
	static String lastQuery;
	static List lastResults;

	private List nodes;
	private RelocateEventHandler listener;
	TextField locationField;
	List candidates;
	TextLabel2 messageLabel;
	boolean includeSubBranches;
	Checkbox subBranchSelector;
	private TreeList resultsTable;
	private Container resultsArea;

	public RelocateDialog(List nodes) {
		super("Relocate " + nodes.size() + " node(s)");
		this.nodes = nodes;
		this.candidates = lastResults;
	}

	public final void setListener(RelocateEventHandler listener) {
		this.listener = listener;
	}

	@Override
	protected final void loadSkin() {
		super.loadSkin();
		reloadSkin();
		BagProps cell = addWrapped(new TextLabel2("Address:"));
		cell.newRow = true;
		cell.insetLeft = 18;
		cell.insetTop = 20;
		locationField = new TextField(lastQuery == null ? "" : lastQuery);
		locationField.setMargin(300);
		cell = addWrapped(locationField);
		cell.insetTop = 20;
		cell = addWrapped(new Button2("Search", new LocationSearchAction(this)));
		cell.insetTop = 20;
		cell.insetRight = 18;
		resultsArea = new Container();
		resultsArea.setLayout(new FillLayout());
		cell = addWrapped(resultsArea);
		cell.newRow = true;
		cell.spanX = 3;
		cell.expand = true;
		cell.insetLeft = 18;
		cell.insetRight = 18;
		messageLabel = new TextLabel2(" ");
		cell = addWrapped(messageLabel);
		cell.newRow = true;
		cell.spanX = 3;
		cell.insetLeft = 18;
		subBranchSelector = new Checkbox("Include nodes downstream of the selected ones", includeSubBranches);
		subBranchSelector.addChangeListener(new RefreshListener5(this));
		cell = addWrapped(subBranchSelector);
		cell.newRow = true;
		cell.spanX = 3;
		cell.insetLeft = 18;
		ButtonPanel buttons = new ButtonPanel();
		buttons.addButton("Relocate", new ShowPanelListener2(this));
		buttons.addButton("Cancel", new HidePanelListener(this));
		cell = addWrapped(buttons);
		cell.newRow = true;
		cell.spanX = 3;
		cell.stretch = 1;
		setMinSize(new Size(560, 420));
		if (candidates != null)
			buildResultsView();
		locationField.requestFocus();
	}

	// opened at its minimum size: the places found need the room
	@Override
	public final Dialog showIn(Widget parent) {
		return attachTo(parent, 560, 420);
	}

	/** Shows the places found for the address. */
	public final void buildResultsView() {
		resultsArea.removeAll();
		resultsTable = new TreeList(new DeviceRowModel(candidates));
		resultsTable.addColumn(new Column("displayName", "Place", 330));
		resultsTable.addColumn(new Column("type", "Type", 80));
		resultsTable.addColumn(new Column("lat", "Latitude", 70));
		resultsTable.addColumn(new Column("lon", "Longitude", 70));
		resultsTable.addListener(new RowSelectionListener(this));
		resultsArea.addChildDefault(resultsTable);
		messageLabel.setText(candidates.size() == 0 ? " nothing found" : " ");
		resultsArea.invalidateLayout();
	}

	/** Relocates the nodes to the chosen place (ok) or just closes. */
	public final void confirmRelocate(boolean ok) {
		if (ok) {
			NamedLocation place = resultsTable == null ? null : (NamedLocation) resultsTable.getFocusedItem();
			if (place == null) {
				showError("Please, search for an address and select a place", this);
				return;
			}
			if (listener != null)
				listener.relocate(new GeoPoint(place.lat, place.lon), includeSubBranches);
		}
		close();
	}
}
