/*
 * Handles a legend item's change event by asking the owning session to toggle hidden state for
 * that item's channel.
 */
package unnamed;

final class ChannelSelectListener implements EventListener2 {
   private NodeReference channel;
   private RelocateSession owner;

   ChannelSelectListener(RelocateSession owner, NodeReference channel) {
      this.owner = owner;
      this.channel = channel;
   }

   @Override
   public final void actionPerformed(GenericEvent event) {
      this.owner.togglePortHidden(this.channel);
   }
}
