/*
 * Accumulates field samples into running averages per sub-segment interval of a scale and appends
 * each average to a block buffer in the layout queryStats reads. advanceTo closes intervals the
 * given time has passed, and addValue only accumulates; both forward to parentStats first, so
 * parent scales see the same samples.
 */
package unnamed;

public final class StatsRecord2 extends FieldStats {
	
	private long 			sum;
	private int				count;
	private int				baseValue;
	private int				nextBoundary;
	private int				interval;
	private ScaleInfo		scale;
	
	
	public StatsRecord2( int fieldId, byte[] rawData, int dataOffset, int dataLength, ScaleInfo scale) {
		super(fieldId, rawData, dataOffset, dataLength);
		this.scale = scale;
	}

	public StatsRecord2( TaggedField fieldDef, ScaleInfo scale ) {
		super(fieldDef);
		this.scale = scale;
	}

	@Override
    public final int getHeaderSize() {
		// The header is long sum, int count, int nextBoundary and int interval: 8+4+4+4 = 20
		// bytes.
		return 20;
	}
	
	@Override
    public final void writeHeader( ByteBuffer2 buffer ) {
		buffer.writeLong( sum );
		buffer.writeInt( count );
		buffer.writeInt( nextBoundary );
		buffer.writeInt( interval );
	}

	@Override
    public final void readHeader() {
		ByteBuffer2 headerBuf = new ByteBuffer2( rawData, dataOffset, dataLength );
		sum = headerBuf.readLong();
		count = headerBuf.readInt();
		nextBoundary = headerBuf.readInt();
		interval = headerBuf.readInt();
		// Parsing moves dataOffset and dataLength past the header, so the remaining range covers
		// only the value blocks.
		baseValue = nextBoundary-interval;
		dataOffset+=this.getHeaderSize();
		dataLength-=this.getHeaderSize();
	}
	
	@Override
	public final void advanceTo( int time ) {
		if( buffer == null ) parseBuffer();
		if( parentStats != null ) {
			parentStats.advanceTo(time);
		}
		
		// Only strictly later times close the interval. With interval 60 and nextBoundary 120,
		// time 130 writes the average at 120 and moves on to 180. Time 300 also passes 180, so it
		// realigns to the sub-segment holding 300 and opens a new block, since values within a
		// block sit at fixed steps. A zero nextBoundary means no interval has started.
		if( time > nextBoundary ) {
			if( nextBoundary != 0 ) {
				flushAverage( nextBoundary );
				nextBoundary+=interval;
				if( time >= nextBoundary ) {
					interval = scale.subSegmentLen;
					baseValue = scale.subSegmentStart(time);
					nextBoundary = baseValue+interval;
					lastPos =-1; // force flush new block
				} else {
					baseValue = nextBoundary-interval;
				}
			} else {
				interval = scale.subSegmentLen;
				baseValue = scale.subSegmentStart(time);
				nextBoundary = baseValue+interval;
			}
			sum = 0;
			count=0;
		}
	}
	
	@Override
	public final void addValue( int value ) {
		if( parentStats != null ) {
			parentStats.addValue(value);
		}
		
		sum += value;
		count++;
	}
	
	
	private void flushAverage( int time ) {
		
		// A new block starts when none is open or when the buffer has passed 50000 bytes.
		if( ( lastPos == -1 ) || ( buffer.limit > 50000 ) ) {
			lastPos = buffer.limit;
			buffer.writeZeroShort(); // length
			buffer.writeInt( time ); // start
			buffer.writeShort( interval );  // interval
			buffer.putShort( buffer.limit - lastPos, lastPos);
		} 
		
		// Integer average, so sum 7 over 2 samples gives 3; an empty interval writes 0.
		int value = this.count != 0 ? (int)(sum/this.count) : 0;
		buffer.writeSized( value , fieldDef.size );
		buffer.putShort( buffer.limit - lastPos, lastPos);
	}
	

	@Override
	public final void flush() {
		// Writes the open interval's average and marks it closed; without a buffer, nothing is
		// written or reset.
		if( nextBoundary != 0 ) {
			if( buffer != null ) {
				flushAverage( nextBoundary );
				nextBoundary = 0;
				count = 0;
				sum = 0;
			}
		}
	}

}
