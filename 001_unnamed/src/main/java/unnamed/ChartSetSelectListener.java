/*
 * Applies the chart set chosen in the options menu to the owning pane.
 */
package unnamed;

final class ChartSetSelectListener implements EventListener2 {
   private ChartedFieldSet chartSet;
   private ChartPane owner;

   ChartSetSelectListener(ChartPane owner, ChartedFieldSet chartSet) {
      this.owner = owner;
      this.chartSet = chartSet;
   }

   @Override
   public final void actionPerformed(GenericEvent event) {
      this.owner.selectSeries(this.chartSet);
   }
}
