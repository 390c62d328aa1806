package unnamed;

import java.util.Comparator;

final class StringValueComparator implements Comparator {
	@Override
	public final int compare(Object first, Object second) {
		ChannelOption firstOption;
		ChannelOption secondOption;
		firstOption = (ChannelOption) first;
		secondOption = (ChannelOption) second;
		return firstOption.value.compareTo(secondOption.value);
	}
}
