/*
 * Turns simulation on for a list of devices by sending each device's node its own copy of a
 * TrafficLimits object. prepare builds the entries, notes each node's current mode in its message,
 * and creates limits initialised from the device manager. The limits are serialised under key 50.
 */
package unnamed;

import java.util.Iterator;
import java.util.List;

public class SimulationSetup extends DeviceListTask
{

    public SimulationSetup()
    {
    }

    @Override
    public final void write2(BinarySerializer out)
    {
        super.write2(out);
        out.writeObject(simulationState, 50);
    }

    @Override
    public final void read(BinarySerializer in)
    {
        super.read(in);
        simulationState = (TrafficLimits)in.readValue(50, null);
    }

    @Override
    public final DeviceTask2 prepare(List selectedDevices, DeviceManager s, boolean reload)
    {
        super.prepare(selectedDevices, s, reload);
        for (Iterator itr = devices.iterator(); itr.hasNext();)
        {
            TaskItem item = (TaskItem)itr.next();
            // A node reported offline is shown as simulation ON.
            item.message = (new StringBuilder("Simulation mode is currently ")).append(item.node.isOffline() ? "ON" : "OFF").toString();
        }

        simulationState = new TrafficLimits();
        simulationState.initLimits(s);
        return this;
    }

    @Override
    public final String getShortName()
    {
        return "Simulation Setup";
    }

    @Override
    public final void execute()
    {
        // The label reads OFF only when no limits are set; the loop sends a clone to every device
        // regardless.
        String label = simulationState != null ? "ON" : "OFF";
        for (Iterator itr = devices.iterator(); itr.hasNext();)
        {
            TaskItem ti = (TaskItem)itr.next();
            // Each device gets its own clone, so no two share one limits object.
            TrafficLimits limits = (TrafficLimits)BinarySerializer.clone(simulationState);
            session.sendSettings(ti.node, limits);
            ti.status = 2;
            ti.message = (new StringBuilder("Simulation turned ")).append(label).toString();
        }

        finish(1, (new StringBuilder("Simulation for ")).append(devices.size()).append(" device(s) turned ").append(label).toString());
    }

    public TrafficLimits simulationState;

    @Override
    public final String getTypeName() {
        return "Applying simulation parameters";
    }
}
