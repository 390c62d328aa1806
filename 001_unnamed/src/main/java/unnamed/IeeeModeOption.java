/*
 * Shows the IEEE 802.11 mode chosen from six fixed codes, each paired with a readable label. The
 * value is read from the target's IEEE mode with any extension-channel suffix cut off. That suffix
 * is managed by ExtensionChannelOption.
 */
package unnamed;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

public final class IeeeModeOption extends ConfigSetting {

  public IeeeModeOption() {
    key = "p_radio.1.ieee_mode";
  }

  @Override
  public String[] getDependencies() {
    return new String[] {"p_radio.1.bandwidth", "p_radio.1.extensionChannel"};
  }

  @Override
  public List getOptions() {
    List lst = new ArrayList();
    lst.add(new LvPair("a", "A"));
    lst.add(new LvPair("b", "B only"));
    lst.add(new LvPair("g", "B/G mixed"));
    lst.add(new LvPair("pureg", "G only"));
    lst.add(new LvPair("11naht", "A/N mixed"));
    lst.add(new LvPair("11nght", "B/G/N mixed"));
    return lst;
  }

  @Override
  public String formatValue(String s) {
    // Returns the label of the first option whose value matches; an unknown code is shown
    // unchanged.
    for (Iterator iterator = getOptions().iterator(); iterator.hasNext(); ) {
      LvPair p = (LvPair) iterator.next();
      if (p.value.equals(s)) return p.key;
    }

    return s;
  }

  @Override
  public String getValue() {
    String s = target.getIeeeMode();

    // strip the extension channel suffix
    if (s.length() <= 6) {
      // Modes of six characters or fewer are returned unchanged, even if they end in a suffix.
      return s;
    }
    // Longer modes keep only their first six characters, so "11nghtplus" reads as "11nght".
    return s.substring(0, 6);
  }

  /**
   * Selecting a mode writes nothing to the target through this setting.
   */
  @Override
  public void setValue(String s) {}

  @Override
  public boolean isVisible() {
    return true;
  }

  @Override
  public String getTitle() {
    return "IEEE 802.11 Mode";
  }

  @Override
  public boolean isHidden() {
    return false;
  }
}
