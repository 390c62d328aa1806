/*
 * Expression editor for trigger rules. newNodeFor maps each condition class to its editor node,
 * and buildMenu offers buttons for the special expressions, with three of them switchable by
 * public flags. Each insert method builds a fresh condition and passes it through
 * insertExpression, which replaces the selected node only if that node is a container and the
 * optional validator agrees. getRoot2 supplies the default hostname condition.
 */
package unnamed;

import java.util.List;

public final class TriggerRuleEditor extends ExpressionEditor {
   
  public boolean statusChangeEnabled =  true;
  public boolean timeOfDayEnabled =  true;
  public boolean groupMembershipEnabled =  true;
  
  @Override
  protected final ExprNode newNodeFor(Condition t) {
    // A null condition is only logged; no instanceof test matches null, so it falls through to the
    // superclass.
    if (t == null) {
      logDebug("oooops");
    }
    if (t instanceof FieldCondition) {
      return new PropertyValueEditor();
    }
    else if (t instanceof ChainFilter) {
      return new UnderTopologyExpression();
    }
    else if (t instanceof DeviceGroupFilter) {
      return new MemberOfDeviceGroupExpression();
    }
    else if (t instanceof ChannelFilter) {
      return new StatusChangeExpression();
    }
    else if (t instanceof TimeRangeFilter) {
      return new TimeOfDayExpression();
    }
    else {
      return super.newNodeFor(t);
    }
  }
  
  public final boolean hasStatusChangeExpression() {
    // True as soon as any node in the tree is a StatusChangeExpression.
    for (ExprNode node : (List<ExprNode>) nodes) {
      if (node instanceof StatusChangeExpression) {
        return true;
      }
    }
    return false;
  }

  @Override
  public final void buildMenu(Container c) {
    // The topology-relation button is always present, while the other three depend on the enabled
    // flags.
    c.addChildDefault(new Button2("Topology Relation").withChangeListener(new TopologyRelationListener(this)));
    if (statusChangeEnabled) {
      c.addChildDefault(new Button2("Device Status Change").withChangeListener(new StatusChangeListener(this)));
    }
    if (timeOfDayEnabled) {
      c.addChildDefault(new Button2("Time of Day").withChangeListener(new TimeOfDayListener(this)));
    }
    if (groupMembershipEnabled) {
      c.addChildDefault(new Button2("Device Group Membership").withChangeListener(new GroupMembershipListener(this)));
    }
  }
  
  private void insertExpression(Condition t, String s, ExpressionValidator m) {
    // Only container nodes may be replaced, and both the status-change and time-of-day nodes
    // report themselves as containers. With no validator the replacement is unconditional;
    // otherwise validate must return true.
    if (getSelectedNode().isContainer()) {
      if (m == null) {
        replaceNode(getSelectedNode(), t);
      }
      else if (m.validate()) {
        replaceNode(getSelectedNode(), t);
      }
    }
    else {
      Dialog.showMessage(new StringBuilder().append("Please, select <property ~ value> expression to replace it with device ")
                                            .append(s)
                                            .append(" expression").toString(), "Error", this, null); 
    }
    // The root is laid out again even when nothing was replaced.
    getRoot().invalidateLayout();
  }
  
  public final void insertTimeOfDay() {
    insertExpression(new TimeRangeFilter(), "time-interval", null);
  }
  
  public final void insertStatusChange() {
    insertExpression(new ChannelFilter(), "status-change", null);
  }

  public final void insertTopologyRelation() {
    MainWindow.getContext();
    insertExpression(new ChainFilter(null), "topology-relation", 
                     new TopologyRelationValidator(this));
  }

  public final void insertGroupMembership() {
    insertExpression(new DeviceGroupFilter(null), "group-membership", 
                     new GroupMembershipValidator(this));
  }

  @Override
  public final FieldCondition getRoot2() {
    PropertyPathField p = new PropertyPathField();
    // The value is a quoted literal, and PropertyValueEditor.configureLabel strips the quotes
    // before showing it.
    p.fieldName = DeviceFieldRegistry.hostnameField.key; p.operator = "="; p.valueText = "''";
    return p;
  }

}
