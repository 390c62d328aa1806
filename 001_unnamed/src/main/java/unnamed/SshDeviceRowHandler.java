package unnamed;

final class SshDeviceRowHandler extends EmptyListener {
   SshDeviceRowHandler(SshSettingsPanel owner) {
   }

   @Override
   public final void onRowChanged(Node2 node, int index) {
      super.onRowChanged(node, index);
   }
}
