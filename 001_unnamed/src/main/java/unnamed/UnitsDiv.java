/*
 * Group node for one bucket of a grouping. It holds either a range backed by a SubUnit table or a
 * single value, and builds its label from whichever applies. getName builds the label once and
 * caches it in name. The format depends on the root group's attribute kind: an IP range from value
 * and mask, a MAC with a known device's label, a value type's label, or the raw value. The child
 * count is then appended.
 */
package unnamed;

public final class UnitsDiv extends GroupNode
{

    public UnitsDiv()
    {
    }

    @Override
    public final String getName2()
    {
        // The order of precedence is the table range start, then a nonzero numericValue, then
        // value. A numericValue of 0 falls through to value.
        if(table != null)
            return String.valueOf(fromVal);
        if(numericValue != 0L)
            return String.valueOf(numericValue);
        else
            return String.valueOf(value);
    }

    @Override
    public final String getIconPath(String sizeStr)
    {
        // Only a DevicesGroup root keyed on essid gets the SSID folder icon in the new layout. The
        // old layout shows the same folder icon in every case.
        if(findRootGroup() instanceof DevicesGroup)
        {
            DevicesGroup group = findRootGroup();
            if(group.attributeKey.equals("essid"))
                return Widget.sLayoutEnabled ? "artwork/ubntnew_icon_folder_ssid.png" : "artwork/unitdiv_folder.png";
        }
        return Widget.sLayoutEnabled ? "artwork/ubntnew_folder-range.png" : "artwork/unitdiv_folder.png";
    }

    @Override
    public final String getName()
    {
        // The label is built only while name is null, so later changes to value, range or
        // childCount do not show until name is cleared.
        if(name == null)
        {
            if(table == null)
            {
                DevicesGroup dg = findRootGroup();
                MetaField field = dg.attributeKind;
                if(field == DeviceFieldRegistry.ipField)
                {
                    long low = numericValue;
                    long high = low | dg.maskValue;
                    name = (new StringBuilder()).append(IpRangeParser.longToAddress(low)).append(" ... ").append(IpRangeParser.longToAddress(high)).toString();
                } else
                if(field == DeviceFieldRegistry.apMacField)
                {
                    if(value == null || value.toString().isEmpty())
                        name = "";
                    else
                    {
                        // value holds the MAC as a decimal long in string form. The formatted MAC
                        // is also used to look up a device, and that device's display label is
                        // appended in brackets when one is found.
                        MacAddress mac = MacAddress.fromLong(Long.valueOf(value.toString()).longValue());
                        name = mac.toString();
                        Device ap = MainWindow.getContext().getDeviceByName(name);
                        if(ap != null)
                            name = (new StringBuilder()).append(name).append(" [").append(ap.getDisplayLabel()).append("]").toString();
                    }
                } else
                if(field.valueType.hasLabels())
                {
                    // A null or empty label falls back to the value's own text, or to an empty
                    // string when value is null.
                    name = field.valueType.labelFor(value);
                    if(name == null || name.length() == 0)
                        name = value == null ? "" : value.toString();
                } else
                {
                    name = value.toString();
                }
            } else
            {
                // Table-backed buckets show both range ends, each formatted by the table.
                name = (new StringBuilder()).append(table.formatValue(fromVal)).append(" ... ").append(table.formatValue(toVal)).toString();
            }
            name = (new StringBuilder()).append(name).append(" (").append(childCount).append(")").toString();
        }
        return name;
    }

    @Override
    public final String toString()
    {
        // cnt is the index span, printed next to the size of the children list, which is counted
        // separately.
        long cntL = endIndex - startIndex;
        return (new StringBuilder()).append("UnitsDiv [fromVal=").append(fromVal).append(", cnt: ").append(cntL).append(" childCnt ").append(children.size()).append("]").toString();
    }

    long numericValue;
    int fromVal;
    int toVal;
    Object value;
    SubUnit table;
}
