package unnamed;

import java.util.Iterator;
import java.util.List;

final class HeartbeatTask implements Runnable {

   HeartbeatTask(ClientEvents owner, Message3 packet) {
      this.owner = owner;
      this.packet = packet;
   }

   @Override
   public final void run() {
      // Heartbeats arriving during login are dropped, not queued.
      if(this.owner.client.loggingIn)
      {
    	  return;
      }
      // With wrapItems, the packet is cloned so the handlers work on their own copy.
      Message3 message = (this.owner.client.wrapItems)?(Message3)BinarySerializer.clone(packet):packet;
      List packets = message.getPackets();

      Iterator iterator = packets.iterator();
      while (iterator.hasNext()) {
         MonitorPacket monitorPacket = (MonitorPacket) iterator.next();
         this.owner.client.handlerState.processHeartbeat(monitorPacket);
      }
      this.owner.client.log("client:: " + packets.size() + " heartbeat packets handled locally");
   }

   private ClientEvents owner;
   private Message3 packet;
}
