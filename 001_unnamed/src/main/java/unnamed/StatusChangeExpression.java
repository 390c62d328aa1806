/*
 * Expression node for a STATUS_CHANGE(from => to) condition backed by a ChannelFilter. When
 * active, rebuild shows two status combos whose listeners write each choice straight into the
 * filter. Otherwise it shows a single button that calls commitEdit. isEditable rejects a pair in
 * which both sides are the same real status, and clearValue copies both combos back into the
 * filter.
 */
package unnamed;

public final class StatusChangeExpression extends ExprNode {
  
  /**
   * Filter edited by this node, set through setModel and written to by the combo listeners.
   */
  ChannelFilter expression;
  /**
   * Both combos stay null until the node is first rebuilt while active, and isEditable and
   * clearValue treat null as nothing to check or copy.
   */
  ComboBox fromStatus;
  ComboBox toStatus;

  @Override
  public final boolean isContainer() {
    return true;
  }

  @Override
  protected final void drawOutline(GlCanvas g) {
  }

  @Override
  public final void setModel(Condition t) {
    expression = (ChannelFilter) t;
  }

  @Override
  public final boolean isEditable() {
    if (fromStatus == null) return true;
    int f = fromStatus.getSelectedInteger();
    int t = toStatus.getSelectedInteger();
    // Equal values are allowed only when both are -1, since "any status" to "any status" is still
    // a valid pair.
    if (f == t && f != -1) {
      Dialog.showMessage("From-status in STATUS_CHANGE expression should not be the same as to-status", 
                         "Error", this, null);
      return false;
    }
    return true;
  }

  @Override
  public final void clearValue() {
    if (fromStatus != null) {
      expression.fromStatus = fromStatus.getSelectedInteger();
      expression.toStatus = toStatus.getSelectedInteger();
    }
  }

  @Override
  public final Condition getModel() {
    return expression;
  }
  
  private static ComboBox createStatusMenu(int value) {
    ComboBox cb = new ComboBox();
    // Status indices 4 and 5 are never offered, and -1 is added last as the "any status" choice.
    for(int i = 0; i != Device.statusLabels.length; i++) {
      if (i == 5) continue;
      if (i == 4) continue;
      cb.addItem(Device.statusLabels[i], i);
    }
    cb.addItem("[ANY STATUS]", -1);
    cb.selectByValue(value);
    cb.setMaxWidth(120);
    return cb;
  }
  
  private static String statusName(int value) {
    // Any value other than -1 indexes Device.statusLabels directly, including 4 and 5, which the
    // menu leaves out.
    if (value == -1) return "[ANY STATUS]";
    return Device.statusLabels[value];
  }

  @Override
  public final void rebuild() {
    removeAll();
    // Children are cleared first because rebuild switches between the combo layout and the
    // single-button layout.
    setLayout(new BoxLayout(2, 2));
    if(active) {
      fromStatus = createStatusMenu(expression.fromStatus);
      toStatus = createStatusMenu(expression.toStatus);
      fromStatus.addChangeListener(new FromStatusListener(this));
      toStatus.addChangeListener(new ToStatusListener(this));
      addChildDefault(new TextLabel2("STATUS_CHANGE(").setBorderWidth(spacing));
      addChildDefault(fromStatus);
      addChildDefault(new TextLabel2(" => ").setBorderWidth(spacing));
      addChildDefault(toStatus);
      addChildDefault(new TextLabel2(")").setBorderWidth(spacing));
    } else {
      // The button is disabled while the node is locked.
      addChildDefault(new PushButton("STATUS_CHANGE( " + statusName(expression.fromStatus) + " => "
                                     + statusName(expression.toStatus) + " )", 
                                     new StatusChangeFieldListener(this)).setDisabled(locked));
    }
  }

  @Override
  public final void expand() {
  }

}
