/*
 * Turns numeric field values into display text in two ways. Enumerated fields use parallel label,
 * key and value arrays. Scaled quantities use an ordered list of sub-units, each with an upper
 * limit, a divisor and a unit name; a value is shown in the first unit whose limit it stays under.
 * The array constructor builds the sub-units, and valueFor parses text back through the same
 * tables. formatDuration separately renders seconds as a day count plus hh:mm:ss.
 */
package unnamed;

import java.text.DecimalFormat;

/**
 * Provides arbitrary string representation to numeric list fields.
 *
 */

public class NumberFormats implements ValueFormatter {
	/**
	 * labels, keys and values are parallel: position i in each array describes the same entry.
	 */
	public String[] labels;
	public String[] keys;
	public boolean sorted;
	public boolean preferValues = true;
	public Object[] values;
	public int index;
	public int count;
	public SubUnit[] subUnits;
	public int maxIndex = 100000;
	public boolean inverted;
	public static final DecimalFormat formatter = new DecimalFormat("#####0.##");
	public boolean enabled = true;
	public static long UNSET = Long.MAX_VALUE;
	public int offset = 0;
	// an example value shown by the editors, the factor of the raw value and whether it has a minimum
	public int sampleValue;
	public int scale = 1;
	public boolean hasMinimum;
	private SubUnit lastSubUnit;
	
	/**
	 * Splits seconds into days, hours, minutes and seconds. For example, 90061 is 1 day with 3661
	 * seconds left, which gives "1 day 01:01:01".
	 */
	public static String formatDuration(int duration) {
		int days     = duration / 86400;
		int seconds  = duration % 86400;
		int hours    = seconds  / 3600;
		seconds      = seconds  % 3600;
		int minutes  = seconds  / 60;
		seconds      = seconds  % 60;

		// Each part is padded to two characters by %2s, and the spaces are then turned into zeros.
		// The day prefix appears only when days is above zero.
		return (days > 0 ? days + (days == 1 ? " day " : " days ") : "") +
		String.format("%2s", String.valueOf(hours)).replace(' ', '0') + ":" + 
		String.format("%2s", String.valueOf(minutes)).replace(' ', '0') + ":" + 
		String.format("%2s", String.valueOf(seconds)).replace(' ', '0') ;
	}
	
	public NumberFormats() {
		
	}

    public NumberFormats(Object[] pData) {
        buildSubUnits(pData);
    }

	/**
	 * When values is set, the argument is used as an Integer index straight into labels. Otherwise
	 * keys is searched for an equal entry, and a value with no match gives empty text.
	 */
	public final String labelFor(Object pValue) {
		if (values != null) {
			return labels[((Integer)pValue).intValue()];
		}
		
		for (int i = 0; i != keys.length; i++) {
			if (keys[i].equals(pValue)) {
				return labels[i];
			}
		}
		
		return "";
	}
	
	public final String formatInt(int value) {
		// Sub-units are tried in array order, so they must be listed by rising limit. A value at
		// or above every limit gives empty text.
		for (SubUnit unit : subUnits) {
			if (value < unit.limit) {
				if (unit.fractional) {
					float div = ((float)value) / unit.divisor;
					return formatter.format(div) + " " + unit.unitName;
				} else {
					return (Math.round(value / unit.divisor)) + " " + unit.unitName;
				}
			} 
		}
		
		return "";
	}
	
	public final String formatFloat(float value) {
		for (SubUnit unit : subUnits) {
			if (value < unit.limit) {
				if (unit.fractional) {
					float div = ((float)value) / unit.divisor;
					return formatter.format(div) + " " + unit.unitName;
				} else {
					return (value / unit.divisor) + " " + unit.unitName;
				}
			} 
		}
		
		return "";
	}
	
	public final String formatLong(long value) {
		for (SubUnit unit : subUnits) {
			// The last sub-unit accepts any value, even one past its limit. For example, with
			// units (1024, 1, "B") and (1048576, 1024, "KB"), a value of 2000000 is still shown in
			// KB as 2000000/1024.
			if (value < unit.limit || unit == lastSubUnit) {
				// The first sub-unit (startIndex 0) is printed as a whole quotient. Later units go
				// through the shared decimal format with up to two fraction digits.
				if (unit.startIndex == 0) {
					return (value / unit.divisor) + " " + unit.unitName;
				} else {
					double div = ((double)value) / unit.divisor;
					return formatter.format(div) + " " + unit.unitName;
				}
			} 
		}
		
		return "";
	}
	
	@Override
	public final String getLabel(Object value) {
		// Indexes outside labels give null. The argument must be an Integer.
		int valueAsInt = ((Integer)value).intValue();
		
		if (valueAsInt >= 0 & valueAsInt < labels.length) {
			return labels[valueAsInt];
		}
		
		return null;
	}
	
    public final boolean hasSubUnits() {
        return subUnits != null;
    }

    public final boolean hasLabels() {
        return labels != null;
    }
    
    public final SubUnit getLastSubUnit() {
    	return subUnits[subUnits.length - 1];
    }
    
    public final String[] getSubUnitNames() {
    	String[] ret = new String[subUnits.length];
    	int index = 0;
    	for (SubUnit u : subUnits) {
    		ret[index++] = u.unitName;
    	}
		return ret;
    }
    
    public int getType() {
    	// Gives 1 when valueFor returns entries from values, and 3 when it returns entries from
    	// keys.
    	return preferValues ? 1 : 3;
    }
    
    /**
     * Labels take priority: a matching label returns the value or key at the same position, and no
     * match returns null. With sub-units only, text ending in a unit name is scaled by that unit;
     * for example, "2KB" with divisor 1024 gives 2048. Any other text must be a plain integer.
     * With neither table, the text is returned unchanged.
     */
    public Object valueFor(String input) {
        if (labels != null) {
            int i = 0;

            for (String label : labels) {
                if (label.equals(input)) {
                    return preferValues ? values[i] : keys[i];
                }
                i++;
            }

            return null;

        } else if (subUnits != null) {
            SubUnit u = findSubUnit(input);
            return u != null ? u.parseValue(input) : Integer.valueOf(input);
        } else {
            return input;
        }
    }

    public final SubUnit findSubUnit(String pInput) {
    	if (subUnits == null) {
    		Loggers2.serverLog.debug("oooops");
    	}
        // Unit names are checked as suffixes in array order, and the first match wins. Null means
        // no unit name ends the input.
        for (SubUnit unit : subUnits) {
            if (pInput.endsWith(unit.unitName)) {
                return unit;
            }
        }
        return null;
    }

	// the data holds triples of limit, divisor and unit name
	private void buildSubUnits(Object[] pSubs) {
		// Builds one sub-unit per triple, and the limit and the divisor may each be an Integer or
		// a Long. For example, {1024, 1, "B", 1048576, 1024, "KB"} gives two units with startIndex
		// 0 and 3.
		subUnits = new SubUnit[pSubs.length / 3];
		int index = 0;
		int subIndex = 0;
		
		while (index < pSubs.length) {
			Object limitObject = pSubs[index];
			Object divisorObject = pSubs[index + 1];
			SubUnit unit = subUnits[subIndex] = new SubUnit();
			unit.startIndex = index;
			
			if (limitObject instanceof Integer) {
				unit.limit = ((Integer)limitObject).intValue();
			} else {
				unit.limit = ((Long)limitObject).longValue();
			}
			
			if (divisorObject instanceof Integer) {
				unit.divisor = ((Integer)divisorObject).intValue();
			} else {
				unit.divisor = ((Long)divisorObject).longValue();
			}
			
			subIndex++;
			// Skips the limit and the divisor, and reading the name then consumes the third slot,
			// so index moves three places per triple.
			index += 2;
			unit.unitName = (String)pSubs[index++];
			
			if (index != 0) {
				unit.fractional = true;
			}
		}
		
		// Kept so that formatLong can let the last unit take values beyond its limit.
		lastSubUnit = subUnits[subUnits.length - 1];
	}
}
