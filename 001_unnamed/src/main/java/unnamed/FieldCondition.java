package unnamed;

import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * "field operator value" on a device field. The value text is read by the field's value type
 * (quotes around a text are dropped); the comparison follows the operator and the kind of value
 * (Integer, Long such as addresses, text). A device without a value of that kind does not match.
 */
public class FieldCondition extends Condition {
    public static final Object[] EQUALITY_OPERATORS = new Object[]{"=", "!="};
    public static final Object[] NUMERIC_OPERATORS = new Object[]{"=", "!=", ">", ">=", "<", "<="};
    public static final List STRING_OPERATORS = Arrays.asList(new Object[]{"=", "!=", ">", ">=", "<", "<=", "contains", "starts with", "ends with"});
    public String fieldName;
    public String operator;
    public String valueText;
    protected Object value;
    private NumberFormats valueType;
    private ValueComparator comparator;

    public FieldCondition() {
    }

    public FieldCondition(String fieldName, String operator, String valueText) {
        this.fieldName = fieldName;
        this.operator = operator;
        this.valueText = valueText;
    }

    public final void setValueType(NumberFormats valueType) {
        this.valueType = valueType;
    }

    @Override
    public void update(Object context) {
        if (this.valueType == null) {
            MetaField field = DeviceFieldRegistry.fieldByKey(this.fieldName);
            if (field == null) {
                throw new RuntimeException("field not found with name " + this.fieldName + " in property expression");
            }

            this.valueType = field.valueType;
        }

        String text = this.valueText;
        if (text.length() >= 2 && text.startsWith("'") && text.endsWith("'")) {
            text = text.substring(1, text.length() - 1);
        }

        this.value = this.valueType.valueFor(text);
        this.comparator = (ValueComparator) this.comparatorsFor(this.value).get(this.operator);
    }

    @Override
    public final boolean matches(Object device) {
        Object current = ((Device) device).getObject(this.fieldName);
        return current != null && this.comparator != null && current.getClass() == this.value.getClass()
                && this.comparator.compare(current, this.value);
    }

    private Map comparatorsFor(Object value) {
        Map map = new HashMap();
        if (value instanceof Integer) {
            map.put("=", new IntEquals(this));
            map.put("!=", new NotEquals(this));
            map.put(">", new IntGreaterThan(this));
            map.put(">=", new IntGreaterOrEqual(this));
            map.put("<", new IntLessThan(this));
            map.put("<=", new IntLessOrEqual(this));
            map.put("contains", new NeverMatch1(this));
            map.put("starts with", new NeverMatch2(this));
            map.put("ends with", new NeverMatch3(this));
        } else if (value instanceof Long) {
            map.put("=", new LongEquals(this));
            map.put("!=", new NotEqualsSecond(this));
            map.put(">", new LongGreaterThan(this));
            map.put(">=", new LongGreaterOrEqual(this));
            map.put("<", new LongLessThan(this));
            map.put("<=", new LongLessOrEqual(this));
            map.put("contains", new NeverMatch4(this));
            map.put("starts with", new IpStartsWith(this));
            map.put("ends with", new IpEndsWith(this));
        } else if (value instanceof String) {
            map.put("=", new CaseInsensitiveEquals(this));
            map.put("!=", new CaseInsensitiveNotEquals(this));
            map.put(">", new CaseInsensitiveGreaterThan(this));
            map.put(">=", new CaseInsensitiveGreaterOrEqual(this));
            map.put("<", new CaseInsensitiveLessThan(this));
            map.put("<=", new CaseInsensitiveLessOrEqual(this));
            map.put("contains", new ContainsIgnoreCase(this));
            map.put("starts with", new StartsWith(this));
            map.put("ends with", new EndsWith(this));
        }

        return map;
    }

    @Override
    public final void write2(BinarySerializer bs) {
        bs.writeString(this.fieldName, 1);
        bs.writeString(this.operator, 2);
        bs.writeString(this.valueText, 3);
    }

    @Override
    public final void read(BinarySerializer bs) {
        this.fieldName = bs.readString(1);
        this.operator = bs.readString(2);
        this.valueText = bs.readString(3);
    }
}
