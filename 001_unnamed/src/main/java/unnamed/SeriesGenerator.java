/*
 * Builds an ascending list of Integer values by random partitioning. A total range is split into
 * gaps, and prefix sums turn those gaps into positions. When there are more values than
 * maxInGroup, splitRange first splits the range into groups and then recurses into each group. All
 * randomness comes from one shared, fixed-seed Random.
 */
package unnamed;

import java.util.ArrayList;
import java.util.List;
import java.util.Random;

public final class SeriesGenerator {
	/**
	 * The fixed seed makes each run produce the same sequence for the same order of calls.
	 */
	public static Random random = new Random(1234);

	public static List generateSeries(float groupSize,
									  int min,
									  int max,
									  float deviation,
									  float perGroupDeviation,
									  int depth) {
		List list = new ArrayList();
		for (int i = 0; i != 1; i++) {
			// randomBelow can be negative, so Math.abs keeps numGroups between 5 and 49.
			int numGroups = 5 + Math.abs(randomBelow(45));
			float rand = 0.9F *
				SeriesGenerator.nextRandomFloat();

			// The end of the range is a random position drawn by pickStep, and the tree depth is
			// 1.
			List newGroup = splitRange(min,
				pickStep(min, rand, groupSize),
				numGroups,
				5,
				0.9F,
				rand,
				1);
			list.addAll(newGroup);

			min = (Integer) list.get(list.size() - 1);
		}
		return list;
	}

	/**
	 * Running sum in place, starting from startFrom; gaps [3, 2, 4] from 10 become [13, 15, 19].
	 */
	private static void accumulate(List list, int startFrom) {
		int current = startFrom;
		for (int i = 0; i < list.size(); i++) {
			current += ((Integer) list.get(i));
			list.set(i, current);
		}
	}

	private static List splitRange(int min,
								   int max,
								   int numGroups,
								   int maxInGroup,
								   float deviation,
								   float mainDeviation,
								   int depth) {
		int range = max - min;
		// Leaf case: numGroups values spread over the range.
		if (depth == 0 || numGroups <= maxInGroup) {
			List result = randomPartition(range, numGroups, mainDeviation, false);
			accumulate(result, min);
			return result;
		}

		// how many values go into each group
		List counts = randomPartition(numGroups, maxInGroup, deviation, true);
		// where each group ends
		List groups = randomPartition(range, maxInGroup, mainDeviation, false);
		// Group ends become absolute positions, and each child range runs from the previous end to
		// this one.
		accumulate(groups, min);

		List result = new ArrayList();

		int prev = min;
		for (int i = 0; i < counts.size(); i++) {
			int groupStart = prev;
			int groupEnd = ((Integer) groups.get(i));
			int groupCount = ((Integer) counts.get(i));
			int groupMax = groupCount > maxInGroup ? maxInGroup : groupCount;
			result.addAll(splitRange(groupStart,
				groupEnd,
				groupCount,
				groupMax,
				deviation,
				mainDeviation,
				(depth - 1)));

			prev = groupEnd;
		}


		return result;
	}

	/**
	 * The remainder keeps the sign of nextInt, so the result lies between -(max-1) and max-1; for
	 * example, nextInt -7 with max 5 gives -2.
	 */
	private static int randomBelow(int max) {
		synchronized (random) {
			return random.nextInt() % max;
		}
	}

	private static float nextRandomFloat() {
		synchronized (random) {
			return random.nextFloat();
		}
	}

	/**
	 * Retries until valueOffset plus a random offset falls in [0, range).
	 */
	private static int pickStep(int valueOffset, float rand, float range) {
		int step;
		for (; ; ) {
			step = (int) (range * rand);
			if (step == 0) {
				step = 1;
			}

			int val = valueOffset + randomBelow(step);
			if (val < 0 || !(val < range)) {
				continue;
			} else
				return val;
		}
	}

	/**
	 * Splits range into numValues integers that sum to range, unless clamping to 1 in noZero mode
	 * pushes the sum higher. The first draw is near the average; the remainder is then spread
	 * evenly, and the last value takes whatever is left.
	 */
	private static List randomPartition(int range,
									   int numValues,
										float deviation,
										boolean noZero) {
		List values = new ArrayList();
		int total = 0;

		int average = (int) ((float) range / numValues);
		if (average == 0) {
			average = 1;
		}
		int dev = (int) (average * deviation);
		if (dev == 0) {
			dev = 1;
		}
		int extra;

		if (noZero) {
			for (int i = 0; i != numValues; i++) {
				int val = average + randomBelow(dev);
				values.add(val);
				total += val;
			}
		} else {
			for (int i = 0; i != numValues; i++) {
				// Without noZero, values can start negative, and the spreading step below moves
				// them up.
				int val = randomBelow(average);
				values.add(val);
				total += val;
			}
		}

		// Example: range 10 with 3 values gives an average of 3. Draws [1, -2, 2] total 1, so
		// extra is 9 and portion is 3, giving [4, 1], and the last value is 10 - 5 = 5.
		extra = (range - total);
		if (extra == 0) {
			return values;
		}
		total = 0;

		int portion = extra / numValues;
		for (int i = 0; i != numValues; i++) {
			if (i == numValues - 1) {
				int v = (range - total);
				if (noZero && v <= 0)
					v = 1;
				values.set(i, v);
			} else {
				int val = ((Integer) values.get(i)) + portion;
				if (noZero && val <= 0) {
					val = 1;
				}
				values.set(i, val);
				int item = ((Integer) values.get(i));

				total += item;
			}
		}

		// In noZero mode, any value still at or below zero is logged and causes a
		// RuntimeException.
		if (noZero) {
			for (int i = 0; i != numValues; i++) {
				int item = ((Integer) values.get(i));
				if (item <= 0) {
					logDebug("val: " + values.get(i));
					logDebug("extra: " + portion + " i " + i);
					logDebug("step " + average);
					logDebug("dev " + dev);
					logDebug("num values " + numValues);

					throw new RuntimeException("ASSERTION-FAILED: negative or zero value found!");
				}
			}
		}


		return values;
	}

	private static void logDebug(String s) {
		Loggers.libraryLog.debug(s);
	}
}
