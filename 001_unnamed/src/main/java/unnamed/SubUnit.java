/*
 * One scaling step of a number format: values below the limit are divided by the divisor and shown
 * with the unit name, or with altName for display when it is set.
 */
package unnamed;

public final class SubUnit {
    public long limit;
    public long divisor;
    public String unitName;
    public String altName;
    public boolean fractional;
    public int startIndex;
    
    public String getDisplayName() {
        return altName != null ? altName : unitName;
    }

    public int parseValue(String input) {
        // Strips the unit suffix and scales back up. For example, "1.5KB" with divisor 1024 gives
        // 1536; the int cast truncates any fraction.
        float val = Float.valueOf(input.substring(0, input.length() - unitName.length()));
        return (int) (val * divisor);
    }
    
    public String formatValue(int pValue) {
    	return NumberFormats.formatter.format(pValue / (float)divisor) + unitName;
    }
    
    @Override
    public String toString() {
    	return "SubUnit [till=" + limit + ", divisor=" + divisor + ", name=" + unitName + "]";
    }
 }
