package unnamed;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

// Country (ISO 3166 numeric code) whose regulatory domain the radio follows; changing it
// reloads the device's channel list (MassConfigPanel -> RadioSettings.setCountry)
public final class CountryCodeOption extends ConfigSetting {

    // countries a device locked to the FCC domain ($radio1_ccode_fixed) may choose
    private static final String[] FCC_COUNTRIES = {
        "84", "124", "188", "214", "222", "320", "340", "388", "484", "530", "591", "630", "780", "840"
    };

    public CountryCodeOption() {
        key = "p_radio.1.countrycode";
    }

    @Override
    public final List getOptions() {
        boolean fcc = target.getInt("$radio1_ccode_fixed", 0) == 1;
        List codes = Arrays.asList(FCC_COUNTRIES);
        List lst = new ArrayList();
        String[] table = DeviceFieldRegistry.countryCodeNames;
        for (int i = 0; i + 1 < table.length; i += 2) {
            if (!fcc || codes.contains(table[i])) {
                lst.add(new LvPair(table[i], table[i + 1]));
            }
        }
        return lst;
    }

    @Override
    public final String formatValue(String value) {
        for (Object o : getOptions()) {
            LvPair pair = (LvPair) o;
            if (pair.value.equals(value))
                return pair.key;
        }
        return value;
    }

    @Override
    public final String getValue() {
        return target.getCountryCode();
    }

    @Override
    public final void setValue(String value) {
        target.put("radio.1.countrycode", value);
        target.put("radio.countrycode", value);
    }

    @Override
    public final boolean isVisible() {
        return true;
    }

    @Override
    public final boolean isRequired() {
        return true;
    }

    @Override
    public final String getTitle() {
        return "Country Code";
    }
}
