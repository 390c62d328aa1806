/*
 * Task page that edits a simulation setup. buildControls chooses the initial ON or OFF mode and
 * lays out one row per traffic limiter, each with editors for its offset and range. isRunnable
 * validates every editor. prepare writes the edited values back into the limiters and attaches
 * them to the setup only when ON is chosen. The rows list links each limiter to its editors and is
 * rebuilt by every buildControls call, so isRunnable and prepare work on the controls from the
 * latest build.
 */
package unnamed;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

public class SimulationPage extends TaskPanel {
	
	private SimulationSetup page;
	
	/**
	 * Null until the first build. It is kept across rebuilds only while the setup is running.
	 */
	private Boolean simOn;
	private ComboBox simCombo;
	
	/**
	 * The same object is filled with limits, edited in place, and handed to the setup in prepare.
	 */
	private TrafficLimits filter = new TrafficLimits();
	private List rows = new ArrayList();

	@Override
	public final void setModel(DeviceTask2 model) {
		page = (SimulationSetup)model;
	}
	
	@Override
	public final DeviceTask2 getModel() {
		return page;
	}

	@Override
	public final void buildControls() {
		// Limits are reset from the session on every build. Gateway info below can then overwrite
		// them.
		filter.initLimits(session);
		rows.clear();
		
		// The mode is recomputed unless the setup is running and a mode is already known. It turns
		// ON at the first device with gateway info, and only that device's info is copied into the
		// filter.
		if (!page.isRunning() || simOn == null) {
			simOn = Boolean.valueOf(false);
			for(Iterator i = page.getDevices().iterator(); i.hasNext(); ) {
				TaskItem item = (TaskItem)i.next();
				if (item.node.hasGatewayInfo()) {
					simOn = Boolean.valueOf(true);
					BinarySerializer.copyInto(item.node.gatewayInfo, filter);
					break;
				}
			}
		}
		logDebug("------------- INIT simOn " + simOn);
			
		simCombo = new ComboBox(new String[]{"ON",  "OFF"}, new Object[]{Boolean.valueOf(true), Boolean.valueOf(false)});
		simCombo.selectByValue(simOn);
		// The mode can be changed only for a new item.
		simCombo.setDisabled(!isNewItem());
			
		
		BagProps bag = content.addWrapped(new StackPanel(5, "Simulation mode", simCombo)); 
		bag.anchor = 3;
		bag.insetBottom = 10;
		
		Container table = new Container();
		table.addSpacerBetween(new BorderInsets(), new BorderInsets(3));
		
		for(Iterator i = filter.limiters.iterator(); i.hasNext();) {
			IntervalCycler row = (IntervalCycler)i.next();
			FieldRow rowItem = new FieldRow();
			
			// The header is added only before the first row, so if there are no limiters the table
			// stays empty. Its five cells (Field, From, blank, Till, blank) match the separator's
			// span of 5.
			if (table.getChildren().size() == 0) {		
				bag = table.addLabel("Field");
				bag.newRow = true;
				bag.anchor = 2;
				
				bag = table.addLabel("From");
				bag.anchor = 2;
				table.addLabel("");
				bag = table.addLabel("Till");
				bag.anchor = 2;				
				table.addLabel("");
				
				bag = table.addWrapped(new SeparatorWidget());
				bag.newRow = true;
				bag.spanX = 5;
				bag.stretch = 1;
			}
			
			boolean depl = !isNewItem();
			
			rowItem.row = row;
			// The row's count value selects the field whose name and type the two editors use.
			TaggedField f = FieldRegistry.findField(row.count);

			bag = table.addLabel(f.getFullName());
			bag.newRow = true;
			bag.anchor = 1;

			rowItem.leftEditor.addToForm(row.offset, f, table);
			rowItem.rightEditor.addToForm(row.range, f, table);
			
			rows.add(rowItem);
		}
		
		bag = content.addWrapped(table);
		bag.newRow = true;
	}
	
	@Override
	public final void fillPanel(ButtonPanel panel) {
		// Apply is offered only for a new setup.
		if (page.isNew())
			panel.addButton("Apply", new ApplyListener4(this));
	}

	@Override
	public final boolean isRunnable() {
		// The left editor is checked before the right one, and the first error stops the loop, so
		// only one message is shown.
		errorMessage = null;
		for(Iterator i = rows.iterator(); i.hasNext(); ) {
			FieldRow row = (FieldRow)i.next();
			errorMessage = row.leftEditor.validate();
			if (errorMessage == null)
				errorMessage = row.rightEditor.validate();
			if (errorMessage != null)
				break;
		}
		
		if (errorMessage != null) {
			Dialog.showMessage(errorMessage, "Error", this, null);
			return false;
		}
		return true;
	}

	@Override
	public final void prepare() {
		for(Iterator i = rows.iterator(); i.hasNext(); ) {
			FieldRow row = (FieldRow)i.next();
			// Editor values are written back onto the shared limiter objects, so the filter itself
			// carries the edits.
			row.row.offset = row.leftEditor.getValue();
			row.row.range = row.rightEditor.getValue();
		}
		simOn = simCombo.getSelectedBoolean();
		// OFF stores null, so the setup is left with no simulation limits.
		page.simulationState = simCombo.getSelectedBoolean().booleanValue() ? filter : null;
	}

}
