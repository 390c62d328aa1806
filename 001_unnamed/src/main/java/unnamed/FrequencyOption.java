/*
 * Selects the operating frequency in MHz, with "0" meaning Auto. On frequency-based targets the
 * value is kept directly in radio.1.freq. Otherwise it is converted to and from a channel number
 * stored in radio.1.channel. Choices are the helper's channel options with Auto placed first. When
 * the frequency list is enabled and non-empty, validation allows only frequencies on that list.
 */
package unnamed;

import java.util.Comparator;
import java.util.List;

public final class FrequencyOption extends ConfigSetting {

  private static final Comparator comparator = new FrequencyComparator();

  public FrequencyOption() {
    key = "p_radio.1.freq";
  }

  @Override
  public String getValue() {
    if (target.isFrequencyBased()) {
      return target.getString("radio.1.freq", "0");
    }
    String channel = target.getString("radio.1.channel", "0");
    // A stored channel of "0" is converted like any other channel; the result is whatever
    // channelToFrequency returns for it.
    String frequency = RadioConfigHelper.channelToFrequency(channel, target);
    return frequency;
  }

  @Override
  public void setValue(String s) {
    if (target.isFrequencyBased()) {
      target.put("radio.1.freq", s);
    } else {
      // The frequency is stored only as its channel-number equivalent, so the MHz value is rebuilt
      // from the channel on the next read.
      String channel = RadioConfigHelper.frequencyToChannel(s, target);
      target.put("radio.1.channel", channel);
    }
  }

  @Override
  public String[] getDependencies() {
    return new String[] {
      "p_radio.1.bandwidth", "p_radio.1.chanshift", "p_wireless.1.scan_list.status",
      "p_wireless.1.scan_list.channels"
    };
  }

  @Override
  public String formatValue(String s) {
    // "0" is shown as Auto and any other value as the number followed by MHz, for example "5180"
    // becomes "5180 MHz".
    if (s.equals("0")) {
      return "Auto";
    }
    return s + " MHz";
  }

  @Override
  public String getDefaultValue() {
    return "0";
  }

  @Override
  public List getOptions() {
    List lst = RadioConfigHelper.getChannelOptions(target);
    // Auto is inserted at index 0 of the list returned by getChannelOptions, so that list must
    // accept additions.
    lst.add(0, new LvPair("0", "Auto"));
    return lst;
  }

  /**
   * Returns an error message if the frequency is not in the enabled frequency list.
   */
  @Override
  public String validate(String s) {
    // Auto ("0") always passes. A specific frequency is checked only while the scan list status is
    // set.
    if (!"0".equals(s) && target.isSet("p_wireless.1.scan_list.status")) {

      List flist = RadioConfigHelper.splitCommaList(target.getString("wireless.1.scan_list.channels", ""));
      // An empty scan list places no restriction on the frequency.
      if (!flist.isEmpty()) {

        // The list holds frequencies or channel numbers, matching how the target stores them. The
        // candidate is converted to that same form before the membership test.
        if (!flist.contains(target.isFrequencyBased() ? s : RadioConfigHelper.frequencyToChannel(s, target))) {
          return "Please select frequency from Frequency List or 'Auto'";
        }
      }
    }

    return null;
  }

  @Override
  public boolean isVisible() {
    // Hidden in managed mode, where ApLockOption and the frequency list are used instead.
    return !target.isManagedMode();
  }

  @Override
  public String getTitle() {
    return "Frequency, MHz";
  }

  /**
   * Options are ordered with the shared FrequencyComparator, which compares the pair values as
   * strings.
   */
  @Override
  public boolean isOrdered() {
    return true;
  }

  @Override
  public Comparator getComparator() {
    return FrequencyOption.comparator;
  }

  @Override
  public boolean hasComparator() {
    return true;
  }
}
