/*
 * Editor for one "property operator value" condition. The model's field name has the form key,
 * optionally followed by "@interface" and "~current". configureFirst splits it into the property
 * drop-down and optional interface and sample boxes, configureSecond picks operators that suit the
 * value type, and configureLabel fills an enum box or a text field with an optional unit box.
 * layoutControls places them in a fixed order. Each listener calls updateExpression, which writes
 * the controls back into the model; choosing a new property goes through loadProperty instead,
 * which resets the model and rebuilds.
 */
package unnamed;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.StringTokenizer;

public final class PropertyValueEditor extends ButtonGroupNode {
  
  /**
   * Interface and sample-interval boxes exist only when the field name carries "@" or "~". The
   * enum and unit boxes depend on the value type.
   */
  private AutoCompleteBox deviceNameField;
  private AutoCompleteBox currentField;
  private AutoCompleteBox enumField;
  private AutoCompleteBox suffixField;
  
  /**
   * Registry metadata and value type of the current key, set in configureFirst and read by the
   * later configure steps and by updateExpression.
   */
  private MetaField propertyInfo;
  private NumberFormats valueType;

  @Override
  public final void rebuild() {
    // Clearing every optional control before the inherited rebuild means that the configure steps
    // alone decide which controls exist this time.
    deviceNameField = null; currentField = null;
    enumField = null; suffixField = null;
    labelField = null;
    propertyInfo = null; 
    valueType = null;
    super.rebuild();
  }

  @Override
  protected final void initControls() {
    super.initControls();
  }
  
  @Override
  protected final void layoutControls() {
    // items lists only the controls the user can change; a box with a single choice is shown as
    // plain text and left out of it.
    items.clear();
    addChildDefault(firstSlider); items.add(firstSlider);
    if (deviceNameField != null) {
      if (deviceNameField.getItems().size() == 1) {
        addChildDefault(new TextLabel2("@" + deviceNameField.getItems().get(0).label));
      }
      else {
        addChildDefault(new TextLabel2("@")); 
        addChildDefault(deviceNameField); items.add(deviceNameField);
      }
    }
    if (currentField != null) {
      addChildDefault(new TextLabel2("~"));
      addChildDefault(currentField); items.add(currentField);
    }
    addChildDefault(secondSlider); items.add(secondSlider);
    if (labelField != null) {
      // The "-" label matches the sign that configureLabel strips from the text and
      // updateExpression adds back.
      if (valueType.inverted) addChildDefault(new TextLabel2("-"));
      addChildDefault(labelField); items.add(labelField);
    }
    if (enumField != null) {
      addChildDefault(enumField); items.add(enumField);
    }
    if (suffixField != null) {
      if (suffixField.getItems().size() == 1) {
        addChildDefault(new TextLabel2(suffixField.getItems().get(0).label));
      }
      else {
        addChildDefault(suffixField); items.add(suffixField);
      }
    }
  }

  @Override
  protected final void configureFirst() {
    // Example: "k@eth0~current" gives the tokens k, @, eth0, ~ and current, so field is "k",
    // device is "eth0" and current is "current". Delimiters are returned as tokens so that each
    // one marks what the next token means.
    String propertyWithModifiers = model.fieldName, field, device = null, current = null;
    StringTokenizer tokenizer = new StringTokenizer(propertyWithModifiers, "@~", true );
    field = tokenizer.nextToken();
    while (tokenizer.hasMoreTokens()) {
      String token = tokenizer.nextToken();
      if (token.equals("@")) {
        device = tokenizer.nextToken();
      }
      else if (token.equals("~")) {
        current = tokenizer.nextToken();
      }
    }      
    
    // Drop-down keys are all registry fields except the two MAC fields, plus the device-list
    // fields, in sorted order.
    List<String> names = new ArrayList<String>();
    for (MetaField f : DeviceFieldRegistry.allFields) {
      if (f != DeviceFieldRegistry.apMacField && f != DeviceFieldRegistry.remoteMacField) {
        names.add(f.key);
      }
    }
    for (MetaField f : DeviceFieldRegistry.deviceListFields) {
      names.add(f.key);
    }
    Collections.sort(names);
    propertyInfo = DeviceFieldRegistry.fieldByKey(field);
    valueType = propertyInfo.valueType;
    // While the property drop-down has focus, its items, selection and load listener are left as
    // they are.
    if (!isFocused(firstSlider)) {
      Collections.sort(names);
      firstSlider.setItemsFromCollection(names);
      firstSlider.selectByValue(field);
    }
    
    // create the [device] interface name drop-down control
    if (device != null) {
      List ifNames;
      // Wireless fields offer only "ath0", status-indicator fields only "eth0", and any other
      // field offers every registry interface name.
      if (propertyInfo.wireless) {
        ifNames = new ArrayList();
        ifNames.add("ath0");
      } 
      else 
       if (propertyInfo.statusIndicator) {
        ifNames = new ArrayList();
        ifNames.add("eth0");
      } 
      else {
        ifNames = firstInterfaceNames();
      }
      deviceNameField = new AutoCompleteBox(ifNames);
      deviceNameField.selectByValue(device);
      deviceNameField.setHandler(this);
      deviceNameField.setPopupHeight(500);
      deviceNameField.withChangeListener(new NameFieldListener(this));
    }
    
    if (current != null) {
      // The sample-interval box reuses SuffixFieldListener, which also just calls
      // updateExpression.
      currentField = new AutoCompleteBox(DeviceFieldRegistry.sampleIntervalLabels);
      currentField.selectByValue(current);
      currentField.setHandler(this);
      currentField.setPopupHeight(500);
      currentField.withChangeListener(new SuffixFieldListener(this));
    }
    
    if (!isFocused(firstSlider)) {
      firstSlider.withChangeListener(new PropertyLoadListener(this));
    }

    model.setValueType(valueType);

  }

  private static List firstInterfaceNames() {
    List names = new ArrayList();
    for (String name : DeviceFieldRegistry.interfaceNames) names.add(name);
    return names;
  }
  
  public final void updateExpression() {
    // Example: key "k", interface "eth0", text "5" with an inverted type and unit "u" gives field
    // name "k@eth0" and value "-5u". An enum selection is used as the value unchanged.
    String propertyWithModifiers = (String) firstSlider.getSelectedValue(); 
    if (deviceNameField != null) {
      propertyWithModifiers = propertyWithModifiers + "@" + deviceNameField.getSelectedValue();
    }
    if (currentField != null) {
      propertyWithModifiers = propertyWithModifiers + "~" + currentField.getSelectedValue();
    }
    String value;
    if (enumField != null) {
      value = (String) enumField.getSelectedValue();
    }
    else {
      value = labelField.getText().trim();
      if (valueType.inverted) value = "-" + value;
      if (suffixField != null) value += suffixField.getSelectedValue();
    }
    model.fieldName = propertyWithModifiers;
    model.operator = (String) secondSlider.getSelectedValue();
    model.valueText = value;
  }
  
  public final void loadProperty() {
    // The property drop-down is marked focused before rebuild, so configureFirst keeps its items
    // and listener.
    focused = firstSlider;
    MetaField f = DeviceFieldRegistry.fieldByKey( (String) firstSlider.getSelectedValue());
    String name = f.key;
    // Interface-dependent fields default to "@eth0" if they are status indicators, otherwise to
    // the first registry interface name.
    if (f.interfaceDependent) {
      if (f.statusIndicator) {
        name += "@eth0";
      }
      else {
        name += "@" + DeviceFieldRegistry.interfaceNames[0];
      }
    }
    if (f.valueType.preferValues && !f.valueType.hasLabels() &&
        f.interfaceDependent) {
      name += "~current";
    }
    // A numeric type starts at "1" ("-1" when inverted) and a labelled type at its first label;
    // otherwise the first unit name is appended, e.g. "1" plus unit "u" gives "1u".
    String expr = f.valueType.preferValues ? (f.valueType.inverted ? "-1" : "1") : "";
    if (f.valueType.hasLabels()) {
      expr = f.valueType.labels[0];
    }
    else if (f.valueType.hasSubUnits()) {
      expr += f.valueType.subUnits[0].unitName;
    }

    model.fieldName = name; model.setValueType(f.valueType);
    model.valueText = expr; model.operator = "=";
    parent.invalidateLayout();
    rebuild();
  }

  @Override
  protected final void configureLabel() {
    String current = model.valueText;
    // A value starting with a quote loses its first and last characters, so "'abc'" becomes "abc".
    if (current.startsWith("'")) {
      current = current.substring(1, current.length() - 1);
    }
    // A labelled type uses only the enum box: labelField is cleared and the method returns before
    // any text or unit setup.
    if (valueType.hasLabels()) {
      labelField = null;
      enumField = new AutoCompleteBox(valueType.labels);
      enumField.selectByValue(current);
      enumField.setHandler(this);
      enumField.setPopupHeight(500);
      enumField.withChangeListener(new EnumValueListener(this));
      return;
    }
    if (valueType.hasSubUnits()) {
      suffixField = new AutoCompleteBox(valueType.getSubUnitNames());
      suffixField.setHandler(this);
      suffixField.setPopupHeight(500);
      // The first unit name that ends the text is stripped and selected, so if one unit name ends
      // another, the order of subUnits decides which matches. Example: "-10u" becomes "-10".
      for (SubUnit s : valueType.subUnits) {
        if (current.endsWith(s.unitName)) {
          current = current.substring(0, current.length() - s.unitName.length());
          suffixField.selectByValue(s.unitName);
          break;
        }
      }
      suffixField.withChangeListener(new OptionSuffixListener(this));
    }
    if (propertyInfo.valueType.preferValues) {
      if (propertyInfo.valueType.inverted) {
        // The sign is stripped after the unit, so "-10u" ends as "10", and the "-" label in
        // layoutControls stands for it.
        if (current.startsWith("-")) {
          current = current.substring(1);
        }
      }
      labelField.setNumericOnly(true);
    }
    labelField.setText(current);
    labelField.withChangeListener(new ValueFieldListener(this));
  }
  
  @Override
  protected final void configureSecond() {
    // Numeric types with units get the numeric operators, numeric types without units only the
    // equality operators, and every other type the string operators.
    if (propertyInfo.valueType.preferValues && propertyInfo.valueType.subUnits != null) {
      secondSlider.setItemsFromArray(FieldCondition.NUMERIC_OPERATORS);
    }
    else if (propertyInfo.valueType.preferValues) {
      secondSlider.setItemsFromArray(FieldCondition.EQUALITY_OPERATORS);
    }
    else {
      secondSlider.setItemsFromCollection(FieldCondition.STRING_OPERATORS);
    }
    secondSlider.invalidateLayout();
    secondSlider.selectByValue(model.operator);
    secondSlider.withChangeListener(new ConfirmListener2(this));
  }
}
