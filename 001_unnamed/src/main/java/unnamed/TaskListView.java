/*
 * Lists the DeviceTask2 children of one folder chosen by viewType and runs the editor for one task
 * at a time. openTaskEditor builds a TaskPanel and either puts it in a dialog or attaches it to
 * this page; startTask, cloneTask and createTemplateFromSelection feed it new tasks. applyEnabled
 * then schedules or submits the task and tears the editor down. taskWindow, taskDialog and
 * startTime are shared with TaskEventListener and the action classes, and closeTaskEditor clears
 * all three.
 */
package unnamed;

import java.util.ArrayList;
import java.util.List;

public final class TaskListView extends BaseListPage
{
	/**
	 * Folder class whose tasks are listed; it also decides which sidebar button is selected and
	 * which actions are offered.
	 */
	protected Class
		viewType = RunningFolder.class;
	/**
	 * Task panel being edited or watched; null when none is open.
	 */
	protected TaskPanel
		taskWindow;
	/**
	 * Non-null only while the editor sits in a dialog instead of on the page.
	 */
	private ConfirmDialog
		taskDialog;
	/**
	 * Stamp written by startTask and reset to 0 by closeTaskEditor.
	 */
	private long
		startTime;

	public TaskListView()
	{
		initPage();
	}

	public TaskListView(ControlPanelView controlPanel)
	{
		this.parent3 = controlPanel;
		initPage();
	}

	/**
	 * Returns the start stamp, or 0 when no editor is open.
	 */
	public final long updateActionStates()
	{
		return startTime;
	}

	/**
	 * Returns true when the editor went into a dialog, so the caller skips its own layout. The
	 * dialog path needs a new, non-template task whose panel accepts the session drop, with
	 * runImmediate false; otherwise the panel attaches to this page. isTemplate on the panel is
	 * set to true on both paths.
	 */
	private boolean openTaskEditor(DeviceTask2 node, boolean runImmediate)
	{
		taskWindow = (TaskPanel)PanelFactory.createPanel(node, session);
		taskWindow.setItems(node.getContents());
		taskWindow.setEditing(true);
		taskWindow.isTemplate = true;

		if(!node.isTemplate() && node.isNew() &&
				taskWindow.acceptsDrop(session) && !runImmediate)
		{
			taskWindow.onDrop(session);

			ConfirmDialog tw = new ConfirmDialog(node.getName());
			tw.addFixedSpacer(0, 0);
			tw.reloadSkin();
			tw.setResizable(true);
			tw.applyEnabled(true);
			BagProps gc = tw.addWrapped(taskWindow);
			gc.stretch = 3;
			gc.priority = 3;
			taskWindow.rebuild();

			// The dialog's minimum size and attach size both come from getDialogSize.
			tw.setMinSize(getDialogSize());
			taskDialog = tw;
			taskDialog.setCloseListener(new TaskEditorCloseListener(this));
			tw.attachTo(getRoot(), getDialogSize().width, getDialogSize().height);
			tw.requestFocus(); // the dialog takes the keys: Escape closes it
			return true;
		}
		else
		{
			taskWindow.attachPanel(this);
			taskWindow.rebuild();
			return false;
		}
	}

	/**
	 * Replaces everything in the parent container with taskWindow wrapped in a single-child
	 * container; it needs both taskWindow and a parent.
	 */
	private void rebuildLayout()
	{
		Container tcc = new Container();
		tcc.setLayout(new SingleChildLayout());
		tcc.addChildDefault(taskWindow);
		taskWindow.invalidateLayout();
		getParent().removeAll();
		getParent().addChildDefault(tcc);
		tcc.invalidateLayout();
		invalidateLayout();
	}
	
	public final void startTask(DeviceTask2 jw, boolean rebuildLayout)
	{
		// Read before openTaskEditor replaces taskWindow. True means an editor was already shown,
		// so the page layout is rebuilt instead of sliding in.
		boolean attached = (taskWindow != null);
		// Keeps the low 32 bits of the clock, so the stamp may be negative; it serves only as an
		// identity tag that onTaskUpdated compares for equality.
		int t = (int)System.currentTimeMillis();
		jw.setPendingCount(t);
		startTime = t;
		jw.setScheduledByUser(session.getActiveScene().name);
		jw.setNodeName(jw.getLabel());
		jw.bindTo(session);

		// rebuildLayout is passed in as runImmediate, so a true value always keeps the editor out
		// of a dialog.
		if(openTaskEditor(jw, rebuildLayout)) return;

		if(attached)
		{
			rebuildLayout();
			this.requestRedraw();
		}
		else showPanel(taskWindow, 1);

		// Submits the task at once through applyEnabled(false) for retryable tasks or when the
		// caller asked for it; otherwise the editor stays open for the user.
		if(jw.isRetryable() || rebuildLayout) applyEnabled(false);

		((MainWindow)MainWindow.getInstance()).dockPanel.refresh();
	}

	/**
	 * Reruns a task as a fresh copy: a deep clone with id 0, its status, result and cancel flag
	 * reset, each item cleared and traffic counters reset. It then calls startTask with false, so
	 * a new copy may open in a dialog.
	 */
	public final void cloneTask(DeviceTask2 node)
	{
		DeviceTask2 copy = (DeviceTask2)BinarySerializer.clone(node);
		copy.id = 0;
		copy.setTemplate(false);
		copy.setStatus(0);
		copy.setResult(0);
		copy.setCanceled(false);

		for(Object o : copy.getDevices())
		{
			TaskItem ti = (TaskItem)o;
			ti.priority = false;
			ti.message = null;
			ti.status = 0;
			ti.progress = 0;

			// Both directions get the same reset values, with count set to 0.
			if(ti instanceof TrafficStats)
			{
				TrafficStats ts = (TrafficStats)ti;
				ts.txStats.lastValue = -1000;
				ts.txStats.maxValue = -1000;
				ts.txStats.minValue = -1000;
				ts.txStats.average = -1000;
				ts.txStats.sum = -1000L;
				ts.txStats.count = 0;
				ts.rxStats.lastValue = -1000;
				ts.rxStats.maxValue = -1000;
				ts.rxStats.minValue = -1000;
				ts.rxStats.average = -1000;
				ts.rxStats.sum = -1000L;
				ts.rxStats.count = 0;
			}
		}

		startTask(copy, false);
	}

	/**
	 * Copies the panel's task as an unsaved template in the templates folder; nothing is stored
	 * until the name dialog confirms through SaveTemplateAction. The default name is the task's
	 * short name plus " Template".
	 */
	public final void saveAsTemplate(TaskPanel task)
	{
		DeviceTask2 t = (DeviceTask2)BinarySerializer.clone(task.getModel());
		t.id = 0;
		t.bindTo(session);
		t.setTemplate(true);
		t.setParent(session.getTaskTemplatesFolder());
		new TextInputDialog("Save Task As Template", "Template Name",
				"Save", t.getShortName() + " Template",
				new SaveTemplateAction(this, t))
			.showIn(getParent());
	}

	public final void createTemplateFromSelection(DeviceTask2 node)
	{
		MainWindow mw = (MainWindow)MainWindow.getInstance();
		List<Device> devices = new ArrayList<>();
		// Only Device items of the topology selection are kept; other types are dropped.
		for(Object o : mw.topologyListener.getItems())
		{
			if(o instanceof Device) devices.add((Device)o);
		}

		if(devices.size() == 0)
		{
			Dialog.showError("Please, select at least one device to " +
					"to use with this task template", getParent());
			return;
		}

		// The given task is cloned, reset, prepared for the selected devices and then started like
		// a new task.
		DeviceTask2 t = (DeviceTask2)BinarySerializer.clone(node);
		t.id = 0;
		t.setStatus(0);
		t.setTemplate(false);
		t.onFinish();
		t.prepare(devices, session, false);

		startTask(t, false);
	}

	/**
	 * A running task sends its data to the session; a task in any other state closes the editor.
	 */
	public final void onTaskSelected(TaskPanel tw)
	{
		DeviceTask2 node = tw.getModel();
		if(node.isRunning()) session.applyData(node);
		else closeTaskEditor();
	}

	public final void closeTaskEditor()
	{
		if(taskWindow == null) return;

		try
		{
			if(taskDialog != null) taskDialog.close();
			else
			{
				// Without a dialog, the page slides back in place of the panel.
				new SlideTransition()
					.slideBetween(taskWindow, this, getParent(), true, true);
			}
		}
		catch(Exception ex)
		{
			ex.printStackTrace();
			throw new RuntimeException(ex);
		}
		finally
		{
			// State is cleared in finally, so even when closing throws, the page no longer refers
			// to the panel; the exception then surfaces as a RuntimeException.
			taskWindow = null;
			taskDialog = null;
			startTime = 0;
			updateStatusIcon();
			invalidateLayout();
		}
	}

	/**
	 * With runImmediate true, the open task is scheduled in the scheduled folder and the editor
	 * closes with a message. With false, the task is submitted to the session's IO manager, after
	 * a dialog is first shrunk toward the dock. Needs a non-null taskWindow, and taskDialog is
	 * null on return either way.
	 */
	public final void applyEnabled(boolean runImmediate)
	{
		MainWindow mw = MainWindow.getInstance();
		DeviceTask2 jw = taskWindow.getModel();

		if(runImmediate)
		{
			jw.setParallelism(0);
			jw.setStatus(1);
			jw.setScheduledByUser(session.getActiveScene().name);
			jw.setParent(session.getScheduledFolder());
			session.setItemIndex(jw, -1);

			// Captured before closeTaskEditor clears taskDialog, so the message goes to the root
			// when the editor was a dialog and to this page otherwise.
			boolean wasDialog = (taskDialog != null);
			closeTaskEditor();
			Dialog.showMessage(jw.getName() + " scheduled for " +
					mw.getDateFormat().format(
							TimeUtils.toDate(jw.scheduledTime)),
							jw.getName(), wasDialog? getRoot() : this);
			// closeTaskEditor has already set taskDialog to null, so this refresh always runs.
			if(taskDialog == null) mw.dockPanel.refresh();
		}
		else
		{
			//Animate the dialog shrinking into the dock panel
			if(taskDialog != null)
			{
				// The dialog's content becomes a painter of the panel at its current size, which
				// the tween then shrinks.
				OffsetPainter fly2 = new OffsetPainter(taskWindow, taskWindow.getSize());

				taskDialog.getChildren().clear();
				taskDialog.addFixedSpacer(0, 0);
				taskDialog.reloadSkin();
				taskDialog.setResizable(true);
				taskDialog.applyEnabled(true);
				BagProps gc = taskDialog.addWrapped(fly2);
				gc.stretch = 3;
				gc.priority = 3;
				taskDialog.dismiss();

				taskDialog.setTitle("");

				Bounds sb = new Bounds(taskDialog.getBounds());
				Bounds eb = mw.dockPanel.getBounds();

				// Deltas run from the dialog bounds toward the dock: a dialog at (200, 100) sized
				// 800 by 600, with the dock at (20, 700), gives -180, 500, -650 and -480.
				BoundsTween bt = new BoundsTween(this, sb,
						eb.x - sb.x, eb.y - sb.y - 100,
						150 - sb.width, 120 - sb.height,
						taskDialog);
				Animator2.addAnimation(bt, 300, 10);

				// The real panel moves into this page while the dialog animates away.
				rebuildLayout();
				
				requestRedraw();
			}

			jw.setStartedByUser(session.getActiveScene().name);
			jw.setScheduledByUser(session.getActiveScene().name);
			jw.setParent(session.getIoManager());
			session.writeData(jw);

			// Speed, ping, discovery, firmware update and configure tasks skip the dock refresh.
			boolean temporary = jw instanceof SpeedTest ||
				jw instanceof PingTask;
			if(!temporary &&
					!(jw instanceof DiscoveryTask) &&
					!(jw instanceof FirmwareUpdateTask) &&
					!(jw instanceof ConfigureTask)) mw.dockPanel.refresh();
		}

		taskDialog = null;
	}

	@Override
	protected final Widget createSidebar()
	{
		ToggleButtonBar tools = new ToggleButtonBar(Integer.valueOf(100));
		Button2 running = tools.addButton("Running", Boolean.FALSE);
		running.setIcon("artwork/blue_play_icon.png");
		running.addChangeListener(new ShowRunningListener(this, tools));
		Button2 scheduled = tools.addButton("Scheduled", Boolean.TRUE);
		scheduled.setIcon("artwork/schedule_icon.png");
		scheduled.addChangeListener(new ShowScheduledListener(this, tools));
		Button2 finished = tools.addButton("Finished", Boolean.FALSE);
		finished.setIcon("artwork/green_check_icon.png");
		finished.addChangeListener(new ShowFinishedListener(this, tools));

		Button2 files = tools.addButton("Templates", Boolean.FALSE);
		files.setIcon("artwork/templates_icon.png");
		files.addChangeListener(new ShowTemplatesListener(this, tools));

		// A viewType that is not one of the four folders leaves no button selected.
		if(viewType == RunningFolder.class)
		{
			tools.selectButton(running);
		}
		else if(viewType == ScheduledFolder.class)
		{
			tools.selectButton(scheduled);
		}
		else if(viewType == FinishedFolder.class)
		{
			tools.selectButton(finished);
		}
		else if(viewType == TaskTemplatesFolder.class)
		{
			tools.selectButton(files);
		}
		return tools;
	}

	@Override
	protected final void refresh()
	{
		// After the base refresh, the action list is cleared and rebuilt, so it matches the
		// current viewType instead of growing on each refresh.
		super.refresh();

		//Add action buttons
		actions.clear();
		addActions();
		rebuildActions();
	}

	@Override
	protected final void addColumns()
	{
		table.addColumn(new Column("nodeName", "Task", 190)).primary = true;
		table.addColumn(new Column("status", "Status", 60));
		table.addColumn(new Column("result", "Result", 60));
		table.addColumn(new Column("message", "Message", 250));
		table.addColumn(new Column("startedTime", "Started On", 100));
		table.addColumn(new Column("duration", "Duration (s.)", 80));
		table.addColumn(new Column("cause", "Cause", 80));
		table.addColumn(new Column("startedByUser", "Started By", 80));
		table.addColumn(new Column("triggeredRuleName", "Triggered by Rule", 100));
		table.addColumn(new Column("scheduledByUser", "Scheduled By", 80));
		table.addColumn(new Column("schedulingType", "Schedule", 80));
		table.addColumn(new Column("scheduedTime", "Scheduled For", 90));
		table.addColumn(new Column("scheduledEndTime", "Scheduled Until", 90));
		table.addColumn(new Column("schedulingPeriod", "Repeat Period", 90));
		table.addColumn(new Column("execCount", "Number of times scheduled so far", 160));
	}

	@Override
	protected final List loadItems()
	{
		// Only the templates folder has a fallback; any other folder must be found by findItem.
		NamedNode par = (NamedNode)MainWindow.getContext().findItem(viewType);
		if(par == null)
		{
			//might be not in the lists
			if(viewType.equals(TaskTemplatesFolder.class))
			{
				par = MainWindow.getContext().getTaskTemplatesFolder();
			}
		}

		return par.getChildrenOfType(DeviceTask2.class);
	}

	@Override
	protected final void addActions()
	{
		// Templates get Use, Add, Edit, View and Remove; Finished gets Repeat, View and Remove;
		// Scheduled gets View and Remove; Running gets View only.
		boolean templates = viewType.equals(TaskTemplatesFolder.class);
		boolean allowAdd = viewType.equals(TaskTemplatesFolder.class);
		boolean allowEdit = viewType.equals(TaskTemplatesFolder.class);
		boolean allowRepeat = viewType.equals(FinishedFolder.class);
		boolean allowRemove = !viewType.equals(RunningFolder.class);
		
		if(templates) addAction("Use",
				new ShowSelectedItemListener(this), true, true, false);

		if(allowAdd) addAction("Add", new RunTaskListener(this), true, true, true);
		if(allowEdit) addAction("Edit", new EditTaskAction(this), true, true, false);
		if(allowRepeat) addAction("Repeat", new RepeatTaskAction(this), true, true, false);
		addViewAction(true, true);
		if(allowRemove) addRemoveAction(true, true);
	}

	public final void updateStatusIcon()
	{
		// The icon is yellow while the IO manager has any child. Otherwise it is red or green from
		// a finished open task, and null when neither applies.
		boolean icon = session.getIoManager().getChildren().size() != 0;
		String img = icon? "artwork/ubntnew_bulb_yellow.png" : null;
		if(!icon)
		{
			if(taskWindow != null)
			{
				DeviceTask2 nw = taskWindow.getModel();
				if(nw.isFinished())
				{
					img = nw.isFailed()? "artwork/ubntnew_bulb_red.png" :
						"artwork/ubntnew_bulb_green.png";
				}
			}
		}
		((MainWindow)MainWindow.getInstance()).dockPanel.setIcon(img);
		requestRedraw();
	}

	@Override
	protected final void initPage()
	{
		super.initPage();
		// Each initPage call registers one more listener; every constructor calls it once.
		session.registerHandler(new TaskEventListener(this));
	}

	/**
	 * The model is set before rebuild so the panel builds from the new task, and the state is
	 * applied last.
	 */
	public static void reloadTask(TaskPanel wizard, DeviceTask2 node)
	{
		wizard.setModel(node);
		wizard.rebuild();
		wizard.setState(node.getStatus());
	}

	protected final void onTaskUpdated(DeviceTask2 jw)
	{
		// Scheduled tasks and tasks without a start stamp never touch the editor.
		if(jw.isScheduled()) return;
		if(jw.getPendingCount() == 0) return;

		//We only reload if this is the same task we saw last time
		if(taskWindow != null)
		{
			// Equal stamps mean the update belongs to the run started from this page; updates for
			// any other run are ignored.
			boolean sameTask = taskWindow.getModel().getPendingCount()
					== jw.getPendingCount();
			if(sameTask)
				reloadTask(taskWindow, jw);
		}
	}

	@Override
	protected final Node2 getParentObject()
	{
		return null;
	}

	@Override
	protected final int getMode()
	{
		return 1;
	}

	@Override
	protected final void onRefresh()
	{
	}

	@Override
	protected final SortInfo createTableLayout()
	{
		return new SortInfo("startedTime", false);
	}

	@Override
	protected final void showEditDialog(Node2 node, Node2 parent, boolean readOnly)
	{
		//Edit inside panel
		DeviceTask2 nw = (DeviceTask2)node;

		// Non-template tasks open in the page editor, and showPanel then brings it in with
		// transition 1.
		if(!nw.isTemplate())
		{
			openTaskEditor(nw, false);
			showPanel(taskWindow, 1);
		}
		else
		{
			WizardPanel wizard = PanelFactory.createPanel(node, session);
			if(wizard == null) return;
			wizard.setItems(nw.getContents());
			wizard.setEditing(!readOnly);
			
			if(parent!= null)
			{
				int count = parent.getChildren().size();
				// The wizard mode is set to the parent's current child count.
				wizard.setMode(count);
				wizard.target = parent;
			}

			wizard.rebuild();
			wizard.applyEnabled(true);

			Dialog dialog;
			// The title is "Add New <type>" for unsaved nodes and "Edit <name>" when editable;
			// otherwise a plain dialog is titled with the name.
			if(!node.isPersisted()) dialog = new ConfirmDialog("Add New " +
					node.getTypeName());
			else if(!readOnly) dialog = new ConfirmDialog("Edit " + node.getName());
			else dialog = new Dialog(node.getName());
			dialog.addFixedSpacer(0, 0);
			dialog.reloadSkin();
			dialog.setResizable(true);
			dialog.applyEnabled(true);
			BagProps gc = dialog.addWrapped(wizard);
			gc.stretch = 3;
			gc.priority = 3;
			// A fixed 600 by 400 minimum, also used as the attach size.
			Size safesize = new Size(600, 400);
			dialog.setMinSize(safesize);
			dialog.attachTo(this, safesize.width, safesize.height);
		}
	}

	public TaskListView(ControlPanelView controlPanel, Class viewType)
	{
		this.parent3 = controlPanel;
		// Set before initPage, so anything initPage reads already sees the chosen folder.
		this.viewType = viewType;
		initPage();
	}
}
