/*
 * TaskItem holding tx and rx SampleStats plus a list of TrafficSample indexed by sequence number.
 * updateSample grows that list and feeds values that are not missing into the stats. Property
 * names such as txCurr map to a comparator, a raw value and formatted text; names not matched go
 * to the superclass, or give null for comparators. Serialization adds tags 40 and 41 after the
 * superclass fields; samples, watchers and finished are not written.
 */
package unnamed;

import java.util.ArrayList;
import java.util.Comparator;
import java.util.List;

public class TrafficStats extends TaskItem {
    //---------------- aggregate data  
    public SampleStats txStats = new SampleStats();
    /**
     * The value -1000 marks a missing value throughout these stats.
     */
    public SampleStats rxStats = new SampleStats();
    /**
     * Index in the list equals the sample's sequence number; created on first update.
     */
    public List samples;
    public List watchers;
    public volatile boolean finished;
    
    
    public TrafficStats() {
		super();
	}
    public TrafficStats(Device owner) {
		super(owner);
	}
    

	//------------ serde
	@Override
    public final void write2(BinarySerializer iy) {
    	super.write2(iy);
    	
    	iy.writeObject(txStats,  40);
    	iy.writeObject(rxStats,  41);
    }

	@Override
	public final void read(BinarySerializer iy) {
    	super.read(iy);

    	txStats = (SampleStats) iy.readValue(40, null);
    	rxStats = (SampleStats) iy.readValue(41, null);
    }
    
    
    /**
     * With an empty list and seq 2, placeholders are added at indexes 0, 1 and 2 and index 2 is
     * then updated. A negative seq adds nothing, and get throws IndexOutOfBoundsException.
     */
    public final TrafficSample updateSample(int txValue, int rxValue, int seq) {
    	//----- maintain collection of numeric series
    	if (samples == null) {
    		samples = new ArrayList();
    	}
    	

    	// -1000 marks a missing value
    	while (samples.size() - 1 < seq) {
    		// Each placeholder starts with both values missing and gets its own index as its
    		// sequence number.
    		samples.add(new TrafficSample(deviceId, -1000, -1000, samples.size()));
    	}
    	
		TrafficSample sample = (TrafficSample) samples.get(seq);    		
		

    	// A missing value leaves both the stats and the sample untouched, so an earlier value in
    	// that slot stays.
    	if (txValue != -1000) {
    		txStats.addSample(txValue);
    		sample.txVal = txValue;
    	}
    	
    	if (rxValue != -1000) {
    		rxStats.addSample(rxValue);
    		sample.rxVal = rxValue;
    	}
    	
    	return sample;
    }
    
    //---------- item maintenance
	@Override
    public final String getPath(String resourcePath) {
    	// Paths come from the owning node.
    	return node.getPath(resourcePath);
    }
    
	@Override
    public final Comparator getComparator(String name) {
    	// The names match those in getObject and getString; for any other name the caller gets
    	// null.
    	if (name.equals("txCurr")) {
    		return new TxCurrComparator(this);
    	} else if (name.equals("txMin")) {
    		return new TxMinComparator(this);
    	} else if (name.equals("txMax")) {
    		return new TxMaxComparator(this);
    	} else if (name.equals("txAvg")) {
    		return new TxAvgComparator(this);
    	} else if (name.equals("txTotal")) {
    		return new TxTotalComparator(this);
    	} else if (name.equals("rxCurr")) {
    		return new RxCurrComparator(this);
    	} else if (name.equals("rxMin")) {
    		return new RxMinComparator(this);
    	} else if (name.equals("rxMax")) {
    		return new RxMaxComparator(this);
    	} else if (name.equals("rxAvg")) {
    		return new RxAvgComparator(this);
    	} else if (name.equals("rxTotal")) {
    		return new RxTotalComparator(this);
    	} else if (name.equals("rxAvgPlusTxAvg")) {
    		return new RxAvgPlusTxAvgComparator(this);
    	}
    	return null;
    }
    
	@Override
    public final Object getObject(String name) {
		if (name.equals("txCurr")) {
			return Integer.valueOf(txStats.lastValue);
		} else if (name.equals("txMin")) {
			return Integer.valueOf(txStats.minValue);
		} else if (name.equals("txMax")) {
			return Integer.valueOf(txStats.maxValue);
		} else if (name.equals("txAvg")) {
			return Integer.valueOf(txStats.average);
		} else if (name.equals("rxCurr")) {
			return Integer.valueOf(rxStats.lastValue);
		} else if (name.equals("rxMin")) {
			return Integer.valueOf(rxStats.minValue);
		} else if (name.equals("rxMax")) {
			return Integer.valueOf(rxStats.maxValue);
		} else if (name.equals("rxAvg")) {
			return Integer.valueOf(rxStats.average);
		} else if (name.equals("txTotal")) {
			// Long division by 8: a sum of 1003 gives 125. A sum of -1000 is divided like any
			// other and gives -125.
			return Long.valueOf(txStats.sum / 8);
		} else if (name.equals("rxTotal")) {
			return Long.valueOf(rxStats.sum / 8);
		} else if (name.equals("rxAvgPlusTxAvg")) {
			// When both averages are -1000 this gives -2000.
			return Integer.valueOf(rxStats.average + txStats.average);
		}
    
		return super.getObject(name);
	}

	@Override
	public final String getString(String property) {
		if (property.equals("txCurr")) {
			return SpeedTest.formatMbps(txStats.lastValue);
		} else if (property.equals("txMin")) {
			return SpeedTest.formatMbps(txStats.minValue);
		} else if (property.equals("txMax")) {
			return SpeedTest.formatMbps(txStats.maxValue);
		} else if (property.equals("txAvg")) {
			return SpeedTest.formatMbps(txStats.average);
		} else if (property.equals("rxCurr")) {
			return SpeedTest.formatMbps(rxStats.lastValue);
		} else if (property.equals("rxMin")) {
			return SpeedTest.formatMbps(rxStats.minValue);
		} else if (property.equals("rxMax")) {
			return SpeedTest.formatMbps(rxStats.maxValue);
		} else if (property.equals("rxAvg")) {
			return SpeedTest.formatMbps(rxStats.average);
		} else if (property.equals("txTotal")) {
			// A sum of -1000 is passed on unchanged as the missing marker; otherwise it is divided
			// by 8, so 8000 gives 1000.
			return SpeedTest.formatMegabytes(txStats.sum == -1000L ? -1000L : txStats.sum / 8);
		} else if (property.equals("rxTotal")) {
			return SpeedTest.formatMegabytes(rxStats.sum == -1000L ? -1000L : rxStats.sum / 8);
		} else if (property.equals("rxAvgPlusTxAvg")) {
			// Gives -1000 only when both averages are missing; with rx 500 and tx -1000 the sum
			// -500 is formatted.
			return SpeedTest.formatMbps(rxStats.average == -1000 && txStats.average == -1000 ? -1000 : rxStats.average + txStats.average);
		}
		return super.getString(property); 	
	} 
}
