/*
 * Keeps a map from device id to TrafficLimits for devices that have gateway info, and feeds
 * synthetic heartbeat records into the device manager's heartbeat queue. attach must run first,
 * because every other method uses network; it seeds SeriesGenerator.random and registers each
 * known device. start and addDevice call ensureWorker, which starts a background thread on run()
 * when the map has entries and no worker exists. run() records one heartbeat per eligible device
 * about once a second and ends itself when the map empties. generateBulkHeartbeats instead walks a
 * time range in fixed steps and pushes each step's heartbeats straight into the segment store.
 */
package unnamed;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Random;

/**
 * Generates synthetic heartbeats for devices that have traffic limits configured.
 */
public final class HeartbeatGenerator implements Runnable {
	/**
	 * Null whenever no worker thread runs; the thread sets it back to null itself, which is what
	 * lets ensureWorker start a fresh one later.
	 */
	private volatile Thread worker;
    private DeviceManager network;

    /**
     * Device id (Integer) to that device's TrafficLimits; run and registerDevice read and change
     * it only while holding this object's lock.
     */
    private Map devices = new HashMap();
	
    /**
     * Steps run from startTime inclusive to endTime exclusive: start 0, end 180, interval 60 gives
     * steps 0, 60 and 120, each recording one heartbeat per device. An interval of zero or less
     * never reaches endTime.
     */
    public final void generateBulkHeartbeats(int startTime, int endTime, int interval) {
        log("generating bulk hartbeats for "+devices.size()+" devices, from "+TimeUtils.formatDefault(startTime)+" till "+TimeUtils.formatDefault(endTime));
        
        Message3 mv1 = network.createHandler().getHeartbeatQueue();
        SegmentStore2 l = network.getSegmentStore();
        
        int sent = 0;
        int time = startTime;
        
        Map limits = new HashMap();
        // The id of the tx throughput field for interface ath0 becomes each cycler's count, which
        // is written as the field id in every record.
        int txMetricId = FieldRegistry.findFieldByName(DeviceFieldRegistry.txThroughputField.kind, "ath0").id;
        for (Iterator i = devices.keySet().iterator() ; i.hasNext(); ) {
            Integer deviceId = (Integer) i.next();
            
            // A fresh cycler per device with offset 245760 and range 655360; the bulk run uses
            // these instead of the device's configured limits.
            IntervalCycler h = new IntervalCycler();
            h.count = txMetricId;
            h.offset = 240 * 1024;
            h.range = 640 * 1024;
            
            limits.put(deviceId, h);
        }
        
	    for (; time < endTime; time += interval) {

	        for (Iterator i = devices.keySet().iterator() ; i.hasNext(); ) {
	            Integer deviceId = (Integer) i.next();
	            
	            IntervalCycler h = (IntervalCycler) limits.get(deviceId);

	            Device node = network.getDevice(deviceId.intValue());
				    
				List fields = new ArrayList();
				fields.add(Integer.valueOf(h.count));
				// Integer division by 8 of the cycler's next value.
				fields.add(Integer.valueOf(h.nextValue() / 8));
				
				mv1.record(node, time, fields);
	            
	            sent++;
	            
	            // Logs only on steps whose time is a multiple of 60, once for each device on such
	            // a step.
	            if (time % 60 == 0) {
	            	//----- log status
	                log("generating for time "+TimeUtils.formatDefault(time)+", total hbs "+sent);
	            }
	        }
	        
	        //----- hand the collected heartbeats to the scene handler
	        Message3 mv = (Message3) mv1.takeSnapshot();
	        // Packets go to the store in list order, so one step's data is processed before the
	        // next step is recorded.
	        List list = mv.getPackets();

	        for (Iterator i = list.iterator() ; i.hasNext(); ) {
	            MonitorPacket hb = (MonitorPacket) i.next();
	            l.processHeartbeat(hb);
	        }
	    }
	    
	    //----- commit data
	    network.getSegmentStore().flushAll();
        
    	log("bulk-heartbeat generation finished");

    }
	
	@Override
	public final void run() {
		// The queue is fetched once and reused on every pass.
		Message3 mv1 = network.createHandler().getHeartbeatQueue();
		while (true) {
			try {
				// A pause before each pass, so an emptied map is noticed at the start of the next
				// pass; interruptions are swallowed.
				Thread.sleep( 1000);
			} catch (Throwable ignored) {
			}
			
			// Held for the whole pass so registerDevice cannot change the map while it is being
			// iterated.
			synchronized (this) {
				if (devices.isEmpty()) {
					//----- no devices left, the worker stops
					worker = null;
					return;
				}
				
				for (Iterator i = devices.keySet().iterator() ; i.hasNext(); ) {
					Integer deviceId = (Integer) i.next();
					
					TrafficLimits h = (TrafficLimits) devices.get(deviceId);

					Device node = network.getDevice(deviceId.intValue());
					// Only devices whose status is reachable and whose limits are not enabled get
					// a record.
					if (node.isStatusReachable() && !h.enabled) {
						List fields = new ArrayList();
						// The field list alternates field id and value, one pair per limiter.
						for (Iterator i2 = h.limiters.iterator(); i2.hasNext(); ) {
							IntervalCycler h1 = (IntervalCycler) i2.next();
							
							TaggedField q = FieldRegistry.findField(h1.count);
							
							fields.add(Integer.valueOf(h1.count));
							
							//--- advance the values and store
							int a = h1.nextValue();
							// For field kinds 12 and 13 the value is divided by 8 before it is
							// stored.
							if (q.isSpecialKind()) {
								a /=8;
							} 
							fields.add(Integer.valueOf(a));
						}              
					
						mv1.record(node, TimeUtils.timestampNow(), fields);
					}
		        }
			}
		}
	}

	
	public final void attach(DeviceManager net) {
		this.network = net;
		
        SeriesGenerator.random = new Random(System.currentTimeMillis());

        for (Iterator i = network.getDeviceList().iterator() ; i.hasNext(); ) {
            Device node = (Device) i.next();
            registerDevice(node);
        }
	}
	
	/**
	 * attach runs only on the first start; later calls keep the manager they first received.
	 */
	public final void start(DeviceManager network) {
		if (this.network == null) {
			attach(network);
		}
		
		ensureWorker();
	}
	
	/**
	 * A device without gatewayInfo is removed, so run stops generating for it; for the others,
	 * nulling sequence and fixedStep resets each cycler's state.
	 */
	private synchronized void registerDevice(Device node) {
		TrafficLimits limits = node.gatewayInfo;
		if (limits != null) {
            //----- clear any previous sequence state
			if (limits.limiters != null) {
		        for (Iterator i = limits.limiters.iterator(); i.hasNext(); ) {
		            IntervalCycler h = (IntervalCycler) i.next();
		            
		            h.sequence = null;
		            h.fixedStep = null;
				}
			}
			
			devices.put(node.id, limits);
		} else {
			devices.remove(Integer.valueOf(node.id));
		}
	}
	
	
	/**
	 * Synchronized so that registering and the worker check cannot interleave with a pass of run.
	 */
	public final synchronized void addDevice(Device o) {
		registerDevice(o);
		
		ensureWorker();
	}

	/**
	 * Starts worker thread if there are any devices and this thread was not already started, otherwise does nothing.
	 */
	private void ensureWorker() {
		if (!devices.isEmpty() && worker == null) {
			worker = new Thread(this);
			worker.start();
		}
	}
	
	
    private final static void log(String str) {
        Loggers2.serverLog.debug(str);
    }


}
