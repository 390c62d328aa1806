/*
 * Names seven rate levels, 0 to 6, through parallel names and values arrays. fromName takes the
 * multiplier prefix in any case, and getDisplayValue caches the full label for the current value.
 */
package unnamed;

public class MimoRateAttribute
	extends ValueRecord {
	public static final String names[] = {
		"1/4x (QPSK SISO)",  "1x (QPSK SISO)", "2x (QPSK MIMO)",
		"4x (16QAM MIMO)",  "6x (64QAM MIMO)", "8x (256QAM MIMO)",
		"10x (1024QAM MIMO)" };

	public static final Object values[] = {
		new Integer(0), new Integer(1), new Integer(2), new Integer(3), new Integer(4),
		new Integer(5), new Integer(6) };

	public MimoRateAttribute() {
	}

	/**
	 * Only the bare prefix matches: '4x' gives 3, while the full label '4x (16QAM MIMO)' gives -1.
	 */
	public static int fromName(String name) {
		String nameLC = name.toLowerCase();
		if (nameLC.equals("0x"))
			return 0;
		if (nameLC.equals("1x"))
			return 1;
		if (nameLC.equals("2x"))
			return 2;
		if (nameLC.equals("4x"))
			return 3;
		if (nameLC.equals("6x"))
			return 4;
		if (nameLC.equals("8x"))
			return 5;
		if (nameLC.equals("10x"))
			return 6;
		return -1;
	}

	@Override
	public final String getDisplayValue(Object obj) {
		if (device.status != 2)
			return null;
		if (cachedRank != value) {
			// Values outside 0..6 display as 'Undefined'.
			cachedLabel = value >= 0 && value < names.length && names[value] != null ? names[value] : "Undefined";
			cachedRank = value;
		}
		return cachedLabel;
	}

	@Override
	public final boolean isAvailable(Object obj) {
		// A value of -1, which fromName returns on a miss, or an offline device makes the rate
		// unavailable.
		if (value != -1 && device.isOnline())
			return true;
		return false;
	}

	@Override
	public final Attribute copy() {
		return new MimoRateAttribute();
	}
}
