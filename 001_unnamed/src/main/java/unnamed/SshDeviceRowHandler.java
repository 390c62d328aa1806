/*
 * Listener registered with the session before the SSH task is scheduled; refresh notifications go
 * straight to EmptyListener.
 */
package unnamed;

final class SshDeviceRowHandler extends EmptyListener {
   SshDeviceRowHandler(SshSettingsPanel owner) {
   }

   @Override
   public final void onNodeRefreshed(Node2 node, int index) {
      super.onNodeRefreshed(node, index);
   }
}
