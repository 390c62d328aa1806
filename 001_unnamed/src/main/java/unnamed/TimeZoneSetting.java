/*
 * Lets the user pick a time zone stored as system.timezone, with GMT as the default. getOptions
 * builds a fresh list of 32 value/label pairs on each call. The list runs from twelve hours behind
 * GMT to twelve hours ahead and includes half-hour offsets and one 5:45 offset.
 */
package unnamed;

import java.util.ArrayList;
import java.util.List;

public final class TimeZoneSetting extends ConfigSetting {
    
  public TimeZoneSetting() {
      this.key = "p_" + "system.timezone";
  }

  @Override
  public final String getValue() {
      // The default applies only when the entry is missing; a stored value outside the options
      // list is still returned.
      return target.getString("system.timezone", "GMT");
  }

  @Override
  public final void setValue(String value) {
      target.put("system.timezone", value);
  }

  @Override
  public final String validate(String value) {
      // There is no check here, so any string is accepted, including one outside the option list.
      return null;
  }

  @Override
  public final boolean isVisible() {
      return true;
  }

  @Override
  public final List getOptions() {
      // Each stored value has the opposite sign of the offset in its label: GMT+5 is labelled five
      // hours behind GMT, and GMT-8 is labelled eight hours ahead.
      List time_zones = new ArrayList();
      time_zones.add(new LvPair("GMT+12", "(GMT-12:00) International Date Line West"));
      time_zones.add(new LvPair("GMT+11", "GMT-11:00) Midway Island, Samoa"));
      time_zones.add(new LvPair("GMT+10", "GMT-10:00) Hawaii"));
      time_zones.add(new LvPair("GMT+9", "GMT-09:00) Alaska"));
      time_zones.add(new LvPair("GMT+8", "GMT-08:00) Pacific Standard Time"));
      time_zones.add(new LvPair("GMT+7", "GMT-07:00) Mountain Standard Time"));
      time_zones.add(new LvPair("GMT+6", "GMT-06:00) Central Standard Time"));
      time_zones.add(new LvPair("GMT+5", "GMT-05:00) Eastern Standard Time"));
      // Fractional offsets are written as hours:minutes; GMT+4:30 here is labelled four and a half
      // hours behind.
      time_zones.add(new LvPair("GMT+4:30", "GMT-04:30) Caracas"));
      time_zones.add(new LvPair("GMT+4", "GMT-04:00) Eastern Caribbean Time"));
      time_zones.add(new LvPair("GMT+3:30", "GMT-03:30) Newfoundland"));
      time_zones.add(new LvPair("GMT+3", "GMT-03:00) Greenland, Buenos Aires"));
      time_zones.add(new LvPair("GMT+2", "GMT-02:00) Mid-Atlantic"));
      time_zones.add(new LvPair("GMT+1", "GMT-01:00) Cape Verde Time"));
      // This is the only entry with no sign, and it matches the default that getValue returns.
      time_zones.add(new LvPair("GMT", "(GMT) Western Europe Time"));
      time_zones.add(new LvPair("GMT-1", "GMT+01:00) Central European Time"));
      time_zones.add(new LvPair("GMT-2", "GMT+02:00) Eastern European Time"));
      time_zones.add(new LvPair("GMT-3", "GMT+03:00) Baghdad, Riyadh, St. Petersburg"));
      time_zones.add(new LvPair("GMT-3:30", "GMT+03:30) Tehran"));
      time_zones.add(new LvPair("GMT-4", "GMT+04:00) Abu Dhabi, Muscat, Baku, Tbilisi"));
      time_zones.add(new LvPair("GMT-4:30", "GMT+04:30) Kabul"));
      time_zones.add(new LvPair("GMT-5", "GMT+05:00) Ekaterinburg, Islamabad, Karachi, Tashkent"));
      time_zones.add(new LvPair("GMT-5:30", "GMT+05:30) Bombay, Calcutta, Madras, New Delhi"));
      time_zones.add(new LvPair("GMT-5:45", "GMT+05:45) Kathmandu"));
      time_zones.add(new LvPair("GMT-6", "GMT+06:00) Almaty, Dhaka, Colombo"));
      time_zones.add(new LvPair("GMT-7", "GMT+07:00) Bangkok, Hanoi, Jakarta"));
      time_zones.add(new LvPair("GMT-8", "GMT+08:00) Beijing, Perth, Singapore, Hong Kong"));
      time_zones.add(new LvPair("GMT-9", "GMT+09:00) Tokyo, Seoul, Osaka, Sapporo, Yakutsk"));
      time_zones.add(new LvPair("GMT-9:30", "GMT+09:30) Adelaide, Darwin"));
      time_zones.add(new LvPair("GMT-10", "GMT+10:00) Eastern Australia, Guam, Vladivostok"));
      time_zones.add(new LvPair("GMT-11", "GMT+11:00) Magadan, Solomon Islands, New Caledonia"));
      // The last entry ends the list, which runs in increasing eastward order from the first.
      time_zones.add(new LvPair("GMT-12", "GMT+12:00) Auckland, Wellington, Fiji, Kamchatka"));
      return time_zones;
  }

  @Override
  public final String getTitle() {
      return "Time Zone";
  }

  @Override
  public final boolean isEditable() {
      return true;
  }
}
