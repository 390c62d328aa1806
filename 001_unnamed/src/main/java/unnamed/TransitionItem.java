package unnamed;

import java.util.List;

public class TransitionItem extends Node2 {
	public String name;
	public int transType;
	public int transTime;
	public int displayTime;
	public int repeatType;
	public static final String[] TRANS_TYPE_NAMES = { "Slide", "Flip" };
	public static final Object[] TRANS_TYPE_VALUES = { 0, 1 };
	public static final String[] REPEAT_TYPE_NAMES = { "Loop", "1 time", "2 times", "3 times" };
	public static final Object[] REPEAT_TYPE_VALUES = { 0, 1, 2, 3 };	

	public TransitionItem() {
		transType = 0;
		transTime = 1000;
		displayTime = 2000;
		repeatType = 0;
	}

	public TransitionItem(String name) {
		transType = 0;
		transTime = 1000;
		displayTime = 2000;
		repeatType = 0;
		this.name = name;
	}

	@Override
    public final String getName() {
		return name;
	}
	
	@Override
    public final List getChildren() {
		return children;
	}
	
	@Override
	public final void write2(BinarySerializer serializer) {
		super.write2(serializer);
		serializer.writeString(name, 10);
		serializer.writeInt(transType, 11);
		serializer.writeInt(transTime, 12);
		serializer.writeInt(displayTime, 13);
		serializer.writeInt(repeatType, 14);
	}
	
	@Override
	public final void read(BinarySerializer in) {
		super.read(in);
		name = in.readString(10);
		transType = in.readInt(11);
		transTime = in.readInt(12);
		displayTime = in.readInt(13);
		repeatType = in.readInt(14);
	}
	
	public final int countSlides() {
		int count = 0;
		for (Node2 child : (List<Node2>) children) {
			if (child instanceof ViewPoint) {
				++count;
			}
		}
		return count;
	}
	
	@Override
	public final String getString(String field) {
		if (field.equals("transType")) {
			return TRANS_TYPE_NAMES[transType];
		} else {
			return field.equals("repeatType") ? REPEAT_TYPE_NAMES[repeatType] : (field.equals("transTime") ? formatSeconds(transTime) :
					(field.equals("displayTime") ? formatSeconds(displayTime) :  
						super.getString(field)));
		}
	}
	
	private static String formatSeconds(int millis) {
		float seconds = (float) millis / 1000.0f;
		if ((int) seconds == seconds) {			
			return String.format("%ds", Integer.valueOf((int) seconds));
		}

		return String.format("%ss", Float.valueOf(seconds));
	}
	
	@Override
	public final String getIconPath(String key) {
		return "artwork/play_icon.png";
	}
}
