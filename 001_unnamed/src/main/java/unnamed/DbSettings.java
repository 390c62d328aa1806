/*
 * Mutable holder of title, prefix, count, date format and on/off flags.
 */
package unnamed;

import java.text.SimpleDateFormat;

public final class DbSettings {
  public String title;
  public String prefix;
  public int count;
  public SimpleDateFormat dateFormat;

  public boolean enabled, compressed, shared, showPrefix, readOnly;

}
