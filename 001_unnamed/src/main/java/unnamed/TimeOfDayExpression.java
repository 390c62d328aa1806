/*
 * Expression node for a TIME_OF_DAY(start - end) condition backed by a TimeRangeFilter, with times
 * held as seconds since midnight. setModel caches both times. When active, rebuild adds hour and
 * minute combos for each end, and otherwise a single summary button. isEditable requires the end
 * to be later than the start. clearValue writes the pickers, or the cached seconds when no pickers
 * exist, back into the filter.
 */
package unnamed;

public final class TimeOfDayExpression extends ExprNode {
  
  /**
   * Pads to two digits, e.g. 7 becomes "07"; formatTime also uses it for minutes.
   */
  private static String formatHour(int hour) {
    if (hour < 10) return "0" + hour;
    else return String.valueOf(hour);
  }

  private TimeRangeFilter expression;
  private TimeSpan fromTime, toTime;
  /**
   * Cached times that keep the values between rebuilds; rebuild refreshes them from the pickers
   * before discarding them.
   */
  private int startSeconds, endSeconds;

  private TimeSpan createTimePicker(int seconds) {
    
    // Example: 34200 seconds gives 9 hours and 30 minutes.
    final int hrs = seconds / 3600, min = (seconds % 3600) / 60;
    
    TimeSpan ts = new TimeSpan();
    
    ts.hours = new ComboBox();
    for(int i = 0; i != 24; i++) {
      ts.hours.addItem(formatHour(i) + " hrs.", i);
    }
    // Minutes come only in steps of ten, so a stored minute such as 25 has no matching entry.
    ts.minutes = new ComboBox(new String[] {"00 min.", "10 min.", "20 min.", "30 min.", "40 min.", "50 min."},
                              new Object[] {0, 10, 20, 30, 40, 50});
    
    ts.hours.selectByValue(hrs);
    ts.minutes.selectByValue(min);        

    ts.hours.setMaxWidth(80);
    ts.minutes.setMaxWidth(80);
    
    // The picker adds its combos straight to this node, so the order of calls in rebuild fixes
    // where they appear.
    addChildDefault(ts.hours);
    addChildDefault(new TextLabel2(":").setBorderWidth(spacing));
    addChildDefault(ts.minutes);
    
    return ts;
    
  }
  
  private String formatTime(int seconds) {
    // Example: 34200 seconds formats as "09:30".
    return formatHour(seconds / 3600) + ":" +
           formatHour((seconds % 3600) / 60);
  }

  @Override
  public final void setModel(Condition t) {
    expression = (TimeRangeFilter) t;
    startSeconds = expression.startTime;
    endSeconds = expression.endTime;
  }

  @Override
  public final boolean isEditable() {
    if (fromTime != null) {
      // The check is strict: equal times are rejected, and an interval crossing midnight (start
      // later than end) is too.
      if (fromTime.totalSeconds() >= toTime.totalSeconds()) {
        Dialog.showMessage("End-time in TIME_OF_DAY expression should be greater than start-time", 
                           "Error", this, null);
        return false;
      }
    }
    else if (startSeconds >= endSeconds){
      Dialog.showMessage("End-time in TIME_OF_DAY expression should be greater than start-time", 
                         "Error", this, null);
      return false;
    }
    return true;
  }

  @Override
  public final void clearValue() {
    if (fromTime != null) {
      expression.startTime = fromTime.totalSeconds();
      expression.endTime = toTime.totalSeconds();
    }
    else {
      expression.startTime = startSeconds;
      expression.endTime = endSeconds;
    }
  }

  @Override
  public final Condition getModel() {
    return expression;
  }

  @Override
  public final void rebuild() {
    // Picker values are saved before removeAll so that switching to the inactive view keeps what
    // the user chose.
    if (fromTime != null &&
        toTime != null) {
      startSeconds = fromTime.totalSeconds();
      endSeconds = toTime.totalSeconds();
    }
    removeAll();
    setLayout(new BoxLayout(2, 2));
    if(active) {
      addChildDefault(new TextLabel2("TIME_OF_DAY( ").setBorderWidth(spacing));
      
      fromTime = createTimePicker(startSeconds);
      addChildDefault(new TextLabel2(" - ").setBorderWidth(spacing));
      toTime = createTimePicker(endSeconds);
      addChildDefault(new TextLabel2(")").setBorderWidth(spacing));
    } else {
      // Pickers are cleared in the inactive view so that isEditable and clearValue fall back to
      // the cached seconds.
      fromTime = null;
      toTime = null;
            
      addChildDefault(new PushButton( new StringBuilder()
        .append("TIME_OF_DAY( ")
        .append(formatTime(startSeconds))
        .append(" - ")
        .append(formatTime(endSeconds))
        .append(")").toString(), new ReleaseEventHandler(this)).setBorderWidth(spacing).setDisabled(locked));
    }
  }
  
  /**
   * Left empty, so no outline is drawn around this node.
   */
  @Override
  protected final void drawOutline(GlCanvas g) {
  }
  
  @Override
  public final boolean isContainer() {
    return true;
  }

  @Override
  public final void expand() {
  }
  
}
