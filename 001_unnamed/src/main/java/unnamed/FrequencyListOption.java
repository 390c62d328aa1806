/*
 * Edits the comma-separated scan list in wireless.1.scan_list.channels, always shown to the user
 * as frequencies in MHz. When the target stores channel numbers, each item is converted to a
 * frequency on read and back to a channel on write. Otherwise the text passes through unchanged.
 * The setting is shown only while the frequency list status is set, and then needs at least one
 * entry.
 */
package unnamed;

import java.util.List;
import java.util.StringTokenizer;

public final class FrequencyListOption extends ConfigSetting {

  public FrequencyListOption() {
    key = "p_wireless.1.scan_list.channels";
  }

  @Override
  public String getValue() {
    // Each comma-separated token is converted on its own, so the order of the stored list is kept
    // in the returned string.
    if (target.storesChannelNumbers()) {
      String s = target.getString("wireless.1.scan_list.channels", "");
      StringTokenizer tokenizer = new StringTokenizer(s, ",");
      String freqList = "";
      while (tokenizer.hasMoreElements()) {
        String ch = (String) tokenizer.nextElement();
        // A comma is added only once the result is non-empty, so the output has no leading
        // separator.
        freqList = freqList + ((freqList.length() > 0) ? "," : "");
        freqList = freqList + RadioConfigHelper.channelToFrequency(ch, target);
      }

      return freqList;
    } else {
      return target.getString("wireless.1.scan_list.channels", "");
    }
  }

  @Override
  public void setValue(String value) {
    // Blank input is never converted; it is stored as given, and null is stored as an empty
    // string.
    if (!RadioConfigHelper.isBlank(value) && target.storesChannelNumbers()) {
      StringTokenizer tokenizer = new StringTokenizer(value, ",");
      String chanList = "";
      while (tokenizer.hasMoreElements()) {
        String fr = (String) tokenizer.nextElement();
        chanList = chanList + ((chanList.length() > 0) ? "," : "");
        chanList = chanList + RadioConfigHelper.frequencyToChannel(fr, target);
      }
      target.put("wireless.1.scan_list.channels", chanList);
    } else {
      target.put("wireless.1.scan_list.channels", value != null ? value : "");
    }
  }

  @Override
  public boolean isVisible() {
    return target.isSet("p_wireless.1.scan_list.status");
  }

  @Override
  public String getTitle() {
    return "Frequency List, MHz";
  }

  @Override
  public String[] getDependencies() {
    return new String[] {
      "p_wireless.1.scan_list.status", "p_radio.1.bandwidth", "p_radio.1.chanshift"
    };
  }

  @Override
  public List getOptions() {
    return RadioConfigHelper.getChannelOptions(target);
  }

  @Override
  public String validate(String s) {
    // An empty list is rejected only while the scan list status is on; with it off, blank input is
    // accepted.
    if (RadioConfigHelper.isBlank(s) && target.isSet("p_wireless.1.scan_list.status")) {
      return "Please select at least one frequency.";
    }

    return null;
  }
}
