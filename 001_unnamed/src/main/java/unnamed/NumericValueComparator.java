package unnamed;

import java.util.Comparator;

final class NumericValueComparator implements Comparator {
	@Override
	public final int compare(Object first, Object second) {
		ChannelOption firstOption;
		ChannelOption secondOption;
		firstOption = (ChannelOption) first;
		secondOption = (ChannelOption) second;
		return Integer.valueOf(firstOption.value).compareTo(
				Integer.valueOf(secondOption.value));
	}
}
