/*
 * Builds the list of maximum transmit rates for the current radio setup and stores the choice in
 * radio.1.rate.mcs on frequency-based targets or radio.1.rate.max on others. getOptions puts
 * together CCK, OFDM and HT rate tables by IEEE mode and chain count. It then scales them by PHY
 * mode or channel width, labels each with a formatted Mbps figure, and trims the list under legacy
 * security modes. getDefaultValue and formatValue both rebuild this list on every call.
 */
package unnamed;

import java.text.DecimalFormat;
import java.text.DecimalFormatSymbols;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.Comparator;
import java.util.Iterator;
import java.util.List;

public final class TxRateOption extends ConfigSetting {

  /**
   * Base rate tables in Mbps; htRates20 and htRates40 list 20 MHz and 40 MHz HT rates for one
   * chain, indexed by MCS 0 to 7.
   */
  private static float cckRates[] = {1.0F, 2.0F, 5.5F, 11F};
  private static float ofdmRates[] = {6F, 9F, 12F, 18F, 24F, 36F, 48F, 54F};
  private static float htRates20[] = {6.5F, 13F, 19.5F, 26F, 39F, 52F, 58.5F, 65};
  private static float htRates40[] = {15F, 30F, 45F, 60F, 90F, 120F, 135F, 150F};

  /**
   * A fixed '.' decimal separator keeps formatted rates like "5.5" the same under every default
   * locale.
   */
  private final DecimalFormatSymbols symbols = new DecimalFormatSymbols();
  private final DecimalFormat rateFormat;

  private static final Comparator rateComparator = new TxRateComparator();

  public TxRateOption() {
    symbols.setDecimalSeparator('.');
    // The "#.##" pattern drops trailing zeros, so 6.0 formats as "6" and 58.5 as "58.5".
    rateFormat = new DecimalFormat("#.##", symbols);
    key = "p_radio.1.txrate";
  }

  @Override
  public String[] getDependencies() {
    return new String[] {"p_radio.1.bandwidth", "p_wireless.1.security"};
  }

  private static float[] concatRates(float left[], float right[]) {
    float result[] = new float[left.length + right.length];
    for (int i = 0; i != left.length; i++) {
      result[i] = left[i];
    }
    for (int i = 0; i != right.length; i++) {
      result[left.length + i] = right[i];
    }
    return result;
  }

  @Override
  public boolean isOrdered() {
    return true;
  }

  @Override
  public Comparator getComparator() {
    return rateComparator;
  }

  @Override
  public List getOptions() {

    List list = new ArrayList();

    // With a fixed MCS the list holds one entry whose value and label are both "MCS-" plus the
    // index, for example "MCS-7".
    if (target.usesFixedMcs()) {
      String mcsIndex = target.getString("radio.1.rate.mcs", "0");
      String auto = "MCS-" + mcsIndex;
      list.add(new LvPair(auto, auto));
      return list;
    }

    float divisor = 1.0F;
    float multiplier = 1.0F;
    float rates[] = new float[]{};

    //obtain parameters which rates depend on

    int chanbw = Integer.valueOf(target.getString("radio.1.chanbw", "0"));
    // phyMode stays -1 when the target uses channel bandwidth, which rules out CCK rates and the
    // 40 MHz branches below.
    int phyMode = -1;
    if (!target.usesChannelBandwidth()) {
      phyMode = target.mapCode(target.getClockSelect());
    }

    // The chain count defaults to 1 and sets how many copies of the HT table are added.
    int nrChains = target.getInt("$radio1_chains", 1);

    // without an explicit channel width the PHY mode scales the rates
    if (chanbw == 0) {
      // The scaling applies only when chanbw is 0: code 1 halves every rate, 2 quarters it, and 84
      // doubles it. Code 69 leaves the scale at 1 and is used below to select 40 MHz tables.
      switch (phyMode) {
        case 1:
          divisor = 2.0F;
          break;
        case 2:
          divisor = 4.0F;
          break;
        case 69:
          multiplier = 1.0F;
          break;
        case 84:
          multiplier = 2.0F;
          break;
        default:
          break;
      }
    }

    // check if CCK rates are applicable
    String mode = target.getIeeeMode();
    boolean cck = mode.equals("b") || mode.equals("g");
    // CCK rates are added only for b or g modes with phyMode 0.
    if (cck && phyMode == 0) {
      rates = concatRates(rates, cckRates);
    }

    // check if OFDM rates are applicable
    mode = target.getIeeeMode();
    // OFDM rates are added for any mode starting with "a", and for g and pureg.
    boolean ofdm = mode.equals("a") || mode.startsWith("a") || mode.equals("g") || mode.equals("pureg");
    if (ofdm) {
      rates = concatRates(rates, ofdmRates);
    }

    // check if 11n rates are applicable
    if (target.isHtMode()) {
      // Chain c adds a copy of the table multiplied by c. With two chains at 20 MHz, the first
      // eight entries are 6.5 to 65 and the next eight are 13 to 130.
      for (int c = 1; c <= nrChains; c++) { // add all chains
        int n = rates.length;
        rates = phyMode == 69 ? concatRates(rates, htRates40) : concatRates(rates, htRates20);
        for (int i = n; i < rates.length; i++) {
          rates[i] *= (float) c;
        }
      }
    } else {
      // Legacy rates are sorted ascending. HT rates keep their table order, so each array index
      // equals its MCS index.
      Arrays.sort(rates);
    }

    //and construct lv map

    boolean legacy = target.isNotManagedMode();
    boolean mcs = target.isHtMode();
    // Iterating from the last index makes the list start with the highest index, which is the
    // highest rate for sorted legacy tables.
    for (int i = rates.length - 1; i >= 0; i--) {
      // In HT mode the stored value is the array index, which is the MCS number, while r2 holds
      // the rate used for the label.
      float r = mcs ? i : rates[i];
      float r2 = rates[i];

      float r40 = 0.0F;
      String description = "";

      if (target.isFrequencyBased()) {
        description = "MCS " + i + " - ";
      }

      if (phyMode == 69) {
        if (!legacy) { // apply 40 MHz rates
          int idx = i % 8;
          // Integer division of i by 8 gives the chain: i = 9 yields idx 1 and k 2, so r2 = 26 and
          // r40 = 60, labelled "26 [60]".
          int k = (int) Math.round(Math.floor(i / 8) + 1.0D); // chain index
          r2 = htRates20[idx] * (float) k;
          r40 = htRates40[idx] * (float) k;
        }
      }

      r2 = r2 * (multiplier / divisor);
      r40 = r40 * (multiplier / divisor);

      // An explicit channel width scales rates against their native width. chanbw 10 halves r2 and
      // quarters r40.
      if (chanbw > 0) {
        r2 = r2 * ((float) chanbw / 20.0F);
        r40 = r40 * ((float) chanbw / 40.0F);
      }

      // r2 is rounded to one decimal place, while the bracketed r40 figure goes through long
      // division and shows whole Mbps.
      String key = description + rateFormat.format(Math.round(10.0 * r2) / 10.0F);
      if (r40 != 0.0F) {
        key += " [" + Math.round(10.0 * r40) / 10L + "]";
      }
      // Frequency-based targets store the rounded number (the MCS index in HT mode); others store
      // the formatted rate plus "M", such as "5.5M".
      if (target.isFrequencyBased()) {
        list.add(new LvPair(String.valueOf(Math.round(r)), key));
      } else {
        list.add(new LvPair(rateFormat.format(r) + "M", key));
      }
    }

    // with WEP or TKIP security only the 13 lowest rates are offered
    ConfigSetting option = target.getSetting("p_wireless.1.security");
    String security = option.getValue();
    if ((security.startsWith("wep") || security.equals("wpa") ||
            security.equals("wpatkip") || security.equals("wpa2") ||
            security.equals("wpa2tkip")) && list.size() > 13) {
      // Entries are dropped from the front, which holds the highest indices added first, so the
      // last 13 built remain.
      while (list.size() > 13)
        list.remove(0);
    }

    return list;
  }

  @Override
  public String getDefaultValue() {
    List opts = getOptions();
    // An empty option list falls back to "0".
    if (opts != null && opts.size() > 0) {
      // sorted from highest to lowest rate; the last entry is used
      Collections.sort((List) opts, rateComparator);
      LvPair last = (LvPair) opts.get(opts.size() - 1);
      return last.value;
    }
    return "0";
  }

  @Override
  public String getValue() {

    // An absent entry reads as "-1" on both kinds of target.
    if (target.isFrequencyBased()) {
      String value = target.getString("radio.1.rate.mcs", "-1");
      return value;
    } else {
      String value = target.getString("radio.1.rate.max", "-1");
      return value;
    }
  }

  @Override
  public void setValue(String value) {

    if (target.isFrequencyBased()) {
      target.put("radio.1.rate.mcs", value);
    } else {
      target.put("radio.1.rate.max", value);
    }
  }

  @Override
  public boolean isVisible() {
    return true;
  }

  @Override
  public String getTitle() {
    return "Max TX Rate, Mbps";
  }

  @Override
  public String formatValue(String value) {

    // convert only in mcs mode

    if (target.isFrequencyBased()) {
      // Stored MCS values are shown with their rate labels by rebuilding the options; other
      // targets show the stored value unchanged.
      for (Iterator iterator = getOptions().iterator(); iterator.hasNext(); ) {
        LvPair p = (LvPair) iterator.next();
        if (p.value.equals(value)) return p.key;
      }
    }

    return value;
  }
}
