/*
 * Button handler that asks the owning rule editor to insert a time-of-day expression in place of
 * the selected node.
 */
package unnamed;

final class TimeOfDayListener implements EventListener2 {

  private TriggerRuleEditor owner;

  TimeOfDayListener(TriggerRuleEditor editor) {
    owner = editor;
  }

  @Override
  public final void actionPerformed(GenericEvent event) {
    owner.insertTimeOfDay();
  }

}
