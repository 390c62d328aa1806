/*
 * Chooses the secondary (extension) channel as None, Lower or Upper, coded as "0", "1" and "2".
 * The offered choices come from the current frequency, minus the channel shift on frequency-based
 * targets, mapped to a channel number by the target. The chosen value is not kept in its own
 * entry. It is stored as a "plus" or "minus" suffix on radio.1.ieee_mode, and read back from that
 * suffix.
 */
package unnamed;

import java.util.ArrayList;
import java.util.List;

public final class ExtensionChannelOption extends ConfigSetting {

  private static final String extensionNoneValue = "0";
  private static final String extensionLowerValue = "1";
  private static final String extensionUpperValue = "2";

  public ExtensionChannelOption() {
    key = "p_radio.1.extensionChannel";
  }

  @Override
  public String[] getDependencies() {
    return new String[] {"p_radio.1.freq"};
  }

  @Override
  public String formatValue(String s) {
    // Any value other than "0" or "1", including unknown codes, is shown as Upper.
    if (s.equals(extensionNoneValue))
      return "None";
    if (s.equals(extensionLowerValue))
      return "Lower";
    return "Upper";
  }

  @Override
  public String getDefaultValue() {
    // getOptions always returns at least one entry, so index 0 exists; the default is the first
    // permitted direction, or None.
    LvPair pair = (LvPair) getOptions().get(0);
    return pair.value;
  }

  @Override
  public List getOptions() {
    List lst = new ArrayList();
    String freq = target.getString("radio.1.freq", "0");
    // A non-numeric frequency string makes Integer.valueOf throw NumberFormatException here.
    int f = Integer.valueOf(freq).intValue();
    if (f != 0) {
      int shift = 0;
      if (target.isFrequencyBased()) {
        String s = target.getString("radio.1.chanshift", "0");
        shift = Integer.valueOf(s).intValue();
      }
      // On frequency-based targets the channel shift is subtracted first, so the channel lookup
      // works on the unshifted frequency; a result of 0 falls through to None.
      f -= shift;
      if (f != 0 && target.supportsExtensionChannel()) {
        // Width comes from the channel bandwidth setting when the target uses one, otherwise from
        // its clock select value.
        int bw = target.usesChannelBandwidth() ? RadioConfigHelper.getChannelWidthInt(target) : target.getClockSelect();
        int channel = target.getExtChannel(bw, f);
        // Channel 7 allows both directions, 5 and 13 only Lower, 3 and 11 only Upper; any other
        // channel yields only None.
        if (channel == 5 || channel == 7 || channel == 13) {
          lst.add(new LvPair(extensionLowerValue, "Lower"));
        }
        if (channel == 3 || channel == 7 || channel == 11) {
          lst.add(new LvPair(extensionUpperValue, "Upper"));
        }
        if (lst.size() == 0) {
          lst.add(new LvPair(extensionNoneValue, "None"));
        }
        return lst;
      }
    }
    lst.add(new LvPair(extensionNoneValue, "None"));
    return lst;
  }

  @Override
  public String getValue() {
    // An IEEE mode ending in "plus" maps to Upper, one ending in "minus" to Lower, and any other
    // mode to None.
    String s = target.getIeeeMode();
    if (s.endsWith("plus")) {
      return extensionUpperValue;
    }
    if (s.endsWith("minus")) {
      return extensionLowerValue;
    }
    return extensionNoneValue;
  }

  @Override
  public void setValue(String s) {
    // The old suffix is stripped before the new one is added, so repeated calls never stack
    // suffixes. For example, a mode ending in "plus" set to "1" ends in "minus", and set to "0" it
    // keeps only the bare mode.
    String mode = target.getIeeeMode();
    if (mode.endsWith("plus")) {
      mode = mode.substring(0, mode.length() - "plus".length());
    } else if (mode.endsWith("minus")) {
      mode = mode.substring(0, mode.length() - "minus".length());
    }

    if (s.equals(extensionLowerValue)) {
      mode += "minus";
    } else if (s.equals(extensionUpperValue)) {
      mode += "plus";
    }

    target.put("radio.1.ieee_mode", mode);
  }

  @Override
  public String validate(String s) {
    return null;
  }

  @Override
  public boolean isVisible() {
    return target.isNotManagedMode() && !target.storesChannelNumbers();
  }

  @Override
  public String getTitle() {
    return "Extension Channel";
  }
}
