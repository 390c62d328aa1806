/*
 * Supplies rows for a TreeList from TimeDivNode intervals built for a chosen period. In top-level
 * mode the rows are the interval nodes themselves, newest first: the hours of today for period 1
 * and days otherwise, with their divChildren as the tree's children. Otherwise a single "root"
 * node spans the whole period and its divChildren are the flat rows. Items that are not
 * TimeDivNodes are read as Settings for icon, text and value. setPeriod and setTopLevel take
 * effect at the next reload(true), which also clears parentByChild and the owner's rows.
 */
package unnamed;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

public abstract class TimeDivTreeModel implements TreeDataModel {
	
	public List nodes = new ArrayList();
	public Map parentByChild = new HashMap();
	
	/**
	 * The tree containing {@link #nodes} to display.
	 */
	public TreeList owner;
	
	private static SimpleDateFormat dateFormat = new SimpleDateFormat(
			"yyyy.MM.dd");
	
	/**
	 * Each label matches the value at the same index, and the values 1 to 4 are the cases that
	 * reload switches on.
	 */
	public static final String[] periodLabels = new String[] {
		"Today",
		"Week",
		"Month",
		"3 Months",
	};
	public static final Object[] periodValues = new Object[] {
		Integer.valueOf(1),
		Integer.valueOf(2),
		Integer.valueOf(3),
		Integer.valueOf(4),
	};

	/**
	 * Defaults to 0, for which reload(true) builds no nodes.
	 */
	private int periodType;
	
	public TimeDivTreeModel(TreeList owner) {
		this.owner = owner;
	}
	
	/**
	 * Sets the period type used by {@link #reload(boolean)}.
	 * 
	 * @param periodType The period type to set.
	 */
	public void setPeriod(int periodType) {
		this.periodType = periodType;
	}
	
	/**
	 * Rebuilds the nodes for the current period, or with {@code newDataSet}
	 * false keeps only the nodes the owner keeps.
	 */
	public final void reload(boolean newDataSet) {
		if (newDataSet) {
			nodes.clear();
			parentByChild.clear();

			// fill nodes (model)
			switch (periodType) {
			case 1:
				int midnight = TimeUtils.startOfToday();
				if (topLevel) {
					final int ts = TimeUtils.timestampNow();
					int hour = 0;
					
					// One node per started hour, each inserted at the front: at 02:30 the rows are
					// 02:00, 01:00 and 00:00.
					while (midnight <= ts) {
						TimeDivNode node = new TimeDivNode(midnight, 60 * 60,
								(hour < 10 ? "0" + hour : String.valueOf(hour)) + ":00");
						nodes.add(0, node);
						midnight += 60 * 60;
						hour++;
					}
				} else {
					addDayRoot(1);
				}
				break;
			case 2:
				if (topLevel) {
					addDailyNodes(7);
				} else {
					addDayRoot(7);
				}
				break;
			case 3:
				if (topLevel) {
					addDailyNodes(30);
				} else {
					addDayRoot(30);
				}
				break;
			case 4:
				if (topLevel) {
					addDailyNodes(90);
				} else {
					addDayRoot(90);
				}
				break;
			}
			
			// currentRoot is the single root node outside top-level mode and null inside it.
			if (!topLevel) {
				currentRoot = (TimeDivNode) nodes.get(0);
			} else {
				currentRoot = null;
			}

			owner.clearRows();
			loaded = true;
		} else {
			// Keep selected nodes in the list, clear the rest.
			List keptNodes = new ArrayList();
			Object focused = owner.getFocusedItem();
			// Only expanded nodes are kept, yet every node loses its children and its loaded flag.
			for (Iterator it = nodes.iterator(); it.hasNext();) {
				TimeDivNode node = (TimeDivNode) it.next();
				if (owner.isItemExpanded(node)) {
					keptNodes.add(node);
				}
				node.divChildren = null;
				node.loaded = false; // the children are fetched again on the next refresh
			}
			
			owner.clearRows();
			// Outside top-level mode the owner receives no new node list, only the cleared rows
			// and the restored focus.
			if (topLevel) {
				owner.setNodes(keptNodes);
			}
			owner.setFocusedItem(focused);
		}
	}
	
	/**
	 * The root starts at midnight days - 1 days ago so that today is included: for 7 days it spans
	 * the six previous days plus today, 7 * 86400 seconds.
	 */
	private void addDayRoot(int days) {
		nodes.add(new TimeDivNode(TimeUtils.startOfToday() -
				86400 * (days - 1), days * 86400, "root"));
	}
	
	/**
	 * Starts at midnight days - 1 days ago and stops before tomorrow's midnight; inserting each
	 * node at the front leaves today first, e.g. 7 days gives today and then the six days before.
	 */
	private void addDailyNodes(int days) {
		int end = TimeUtils.startOfToday() + 86400;
		for (int start = end - days * 86400; start < end; start += 86400) {
			TimeDivNode node = new TimeDivNode(start, 86400,
					TimeUtils.format(start, dateFormat));
			nodes.add(0, node);
		}
	}
	
	/**
	 * Outside top-level mode this needs currentRoot set by reload(true); a root with no children
	 * gives 0.
	 */
	@Override
	public final int getRowCount() {
		if (topLevel) {
			return nodes.size();
		}
		return currentRoot.getChildCount();
	}
	
	@Override
	public final Object getRow(int index) {
		if (topLevel) {
			return nodes.get(index);
		}
		return currentRoot.divChildren.get(index);
	}
	
	/**
	 * At top level only interval nodes can be selected; outside it every item can.
	 */
	@Override
	public final boolean isSelectable(final Object node) {
		if (topLevel && !(node instanceof TimeDivNode)) {
			return false;
		}
		return true;
	}
	
	@Override
	public final boolean hasChildNodes(Object node) {
		if (topLevel && node instanceof TimeDivNode) {
			return ((TimeDivNode) node).hasChildren();
		}
		return false;
	}
	
	@Override
	public final int getChildCount(Object parent) {
		if (topLevel && parent instanceof TimeDivNode) {
			return ((TimeDivNode) parent).getChildCount();
		}
		return 0;
	}
	
	/**
	 * A parent that is not a TimeDivNode is treated as the invisible top, and the index selects
	 * from nodes.
	 */
	@Override
	public final Object getChildAt(Object parent, int index) {
		if (parent instanceof TimeDivNode) {
			return ((TimeDivNode) parent).divChildren.get(index);
		}
		return nodes.get(index);
	}
	
	@Override
	public final Object getParent(Object child) {
		return parentByChild.get(child);
	}
	
	/**
	 * Returns 0 for an item with no recorded parent, and -1 from indexOf when the item is absent
	 * from the list searched.
	 */
	@Override
	public final int getIndexOfChild(Object child) {
		if (!topLevel) {
			return currentRoot.divChildren.indexOf(child);
		}

		if (child instanceof TimeDivNode) {
			return nodes.indexOf(child);
		} else {
			TimeDivNode parent = (TimeDivNode) parentByChild.get(child);
			if (parent != null) {
				return parent.divChildren.indexOf(child);
			}
		}

		return 0;
	}
	
	@Override
	public final int getSiblingCount(Object node) {
		// A TimeDivNode counts all top-level nodes as its siblings in either mode.
		if (node instanceof TimeDivNode) {
			return nodes.size();
		} else {
			TimeDivNode parent = (TimeDivNode) parentByChild.get(node);
			if (parent != null) {
				return parent.divChildren.size();
			}
		}

		return 0;
	}
	
	@Override
	public String getIcon(Object item, String column) {
		// The folder image depends on Widget.sLayoutEnabled; any other item must be a Settings,
		// which supplies the path for the column.
		if (topLevel && item instanceof TimeDivNode) {
			return Widget.sLayoutEnabled ?
					"artwork/ubntnew_icon_folder.png"
					: "artwork/folder.png";
		}
		return ((Settings) item).getPath(column);
	}

	@Override
	public final String getText(Object item, String column) {
		if (topLevel && item instanceof TimeDivNode) {
			// The nodeName column shows the name and the child count, e.g. "03:00 (12)"; with no
			// children a trailing space remains, and other columns give null.
			if (column.equals("nodeName")) {
				TimeDivNode node = (TimeDivNode) item;
				String countLabel = "";
				if (node.divChildren != null && node.divChildren.size() != 0) {
					countLabel = "("+node.divChildren.size()+")";
				}
				return node.name + " " + countLabel;
			} else {
				return null;
			}
		}
		return ((Settings) item).getString(column);
	}

	@Override
	public final Object getValue(Object item, String column) {
		if (topLevel && item instanceof TimeDivNode) {
			return null;
		}
		return ((Settings) item).getObject(column);
	}
	
	@Override
	public final void setSelectionListener(Column sort) {}

	/**
	 * Every accessor also reads this flag, so changing it without a reload(true) leaves nodes and
	 * currentRoot built for the other mode.
	 */
	public final void setTopLevel(boolean flag) {
		topLevel = flag;
	}
	
	/**
	 * The root whose children are shown when not on the top level. May be null.
	 */
	public TimeDivNode currentRoot;
	
	/**
	 * True after the initial load
	 */
	public boolean loaded;
	public boolean topLevel = true;
}
