package unnamed;

final class ChannelSelectListener implements EventListener2 {
   private NodeReference channel;
   private ChartPane owner;

   ChannelSelectListener(ChartPane owner, NodeReference channel) {
      this.owner = owner;
      this.channel = channel;
   }

   @Override
   public final void actionPerformed(GenericEvent event) {
      this.owner.toggleHiddenPort(this.channel);
   }
}
