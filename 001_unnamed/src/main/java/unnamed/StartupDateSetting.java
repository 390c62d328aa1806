/*
 * Shows and accepts a startup date as MM/dd/yyyy while the config stores it as MMddHHmmyyyy. It
 * uses system.date.timestamp when the target uses timestamps or has an RTC, and system.date
 * otherwise. Both formats are strict, so an out-of-range part such as month 13 fails instead of
 * rolling over.
 */
package unnamed;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;

public final class StartupDateSetting extends ConfigSetting {
    
  private SimpleDateFormat timestampFormat;
  private SimpleDateFormat dateFormat;
  
  public StartupDateSetting() {
      this.key = "p_" + "system.date.timestamp";
      timestampFormat = new SimpleDateFormat("MMddHHmmyyyy");
      dateFormat = new SimpleDateFormat("MM/dd/yyyy");
      timestampFormat.setLenient(false);
      dateFormat.setLenient(false);
  }

  @Override
  public final String getValue() {
      String str = "";
      // setValue uses the same condition to pick the key, so reads and writes stay on one entry.
      if(target.usesTimestamp() || target.hasRtc()) {
          str = target.getString("system.date.timestamp", "");
      } else {
          str = target.getString("system.date", "");
      }
      if(RadioConfigHelper.isBlank(str) == false) {
          try {
              // Hour and minute in the stored string are dropped for display; a stored value that
              // does not parse is returned unchanged.
              Date date = timestampFormat.parse(str);
              str = dateFormat.format(date);
          } catch(ParseException e) {
              // leave the stored value as it is
          }
      }
      return str;
  }

  @Override
  public final void setValue(String value) {
      if(value.isEmpty()) {
          return;
      }
      try {
          // A date parsed from MM/dd/yyyy falls at midnight, so the stored string gets 0000 in its
          // HHmm part.
          Date date = dateFormat.parse(value);
          if(target.usesTimestamp() || target.hasRtc()) {
              target.put("system.date.timestamp", timestampFormat.format(date));  
          } else {
              target.put("system.date", timestampFormat.format(date));  
          }
      } catch(ParseException e) {
          e.printStackTrace();
      }
  }

  @Override
  public final String validate(String value) {
      // Only a non-blank, 10-character string that parses strictly passes, so single-digit month
      // or day forms are rejected.
      if(!RadioConfigHelper.isBlank(value) && value.length() == 10) {
          try {
              dateFormat.parse(value);
              return null;
          } catch(ParseException e) {
              // falls through to the error message
          }
      }
      return " must be a valid date in mm/dd/yyyy format.";
  }

  @Override
  public final boolean isVisible() {
      return target.isSet("p_" + "system.date.status");
  }

  @Override
  public final String getTitle() {
      return "Startup Date";
  }

  @Override
  public final boolean isEditable() {
      return false;
  }    

  @Override
  public final String[] getDependencies() {
      return new String[]{
              "p_" + "system.date.status"
      };
  }
}
