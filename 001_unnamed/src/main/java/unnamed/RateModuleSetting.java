/*
 * Chooses the radio's data rate module, an advanced setting whose storage key and options depend
 * on the firmware. Firmware 5.6 or later uses radio.ratemodule with three choices; older firmware
 * uses radio.rate_module with two. getValue, setValue and getOptions all branch on the same
 * isFirmware56OrLater check, so the stored value and the offered choices always use the same key
 * family.
 */
package unnamed;

import java.util.ArrayList;
import java.util.List;

public final class RateModuleSetting extends ConfigSetting {
       public RateModuleSetting() {

    this.key = "p_radio.rate_module";
    
}

  @Override
  public final String getValue() {
    if (target.isFirmware56OrLater()) {
        return target.getString("radio.ratemodule", "ath_rate_sample");
    } else {
        return target.getString("radio.rate_module", "atheros");
    }
  }
  
  @Override
  public final void setValue(String value) {
    if (target.isFirmware56OrLater()) {
      target.put("radio.ratemodule", value);
    }
    else {
      target.put("radio.rate_module", value);
    }
  }
  
  
  @Override
  public final boolean isVisible() {
    boolean result = this.target.isFirmware56OrLater();
    
    // On older firmware the setting is still shown for air gateway or fiber station platforms, or
    // when the firmware version string compares at or above "5.5.4".
    result = result || ProductCatalog.isAirGateway(target.platform)
                    || ProductCatalog.isFiberStation(target.platform)
                    || target.firmwareVersion.compareTo("5.5.4") >= 0;
    
    return result;
  }
  
  
  @Override
  public final List getOptions() {
    List options = new ArrayList();
    
    if (target.isFirmware56OrLater()) {
      options.add(new LvPair("ath_rate_sample", "Optimistic"));
      options.add(new LvPair("ath_rate_onoe", "Conservative"));
      options.add(new LvPair("ath_rate_minstrel", "EWMA"));
    }
    else {
      options.add(new LvPair("atheros", "Default"));
      options.add(new LvPair("ewma_ht", "Alternative"));
    }
    
    return options;
  }
  
  @Override
  public final String getTitle() {
    return "Data Rate Module";
  }
  
  @Override
  public final boolean isAdvanced() {
    return true;
  }
}
