/*
 * Task panel for adding a device over SSH, backed by an AddManualDeviceTask model. setModel must
 * supply the model before buildControls, prepare or fillPanel, since each reads settings. The form
 * built here adds the credential and discovery widgets. isRunnable validates them, prepare copies
 * them into the model, and beforeSchedule registers a row handler with the session.
 */
package unnamed;

public class SshSettingsPanel extends TaskPanel {
   AddManualDeviceTask settings;
   TextField usernameField;
   TextField passwordField;
   Checkbox rememberCheckbox;
   Checkbox discoverCheckbox;
   private FormPanel form;

   @Override
   public final Container buildRoot() {
      (this.form = new SshSettingsForm(this)).stretched = true;
      return this.form;
   }

   @Override
   public final void buildControls() {
      FormPanel panel;
      (panel = (FormPanel)this.content).removeAll();
      panel.editing = this.isEditing();
      panel.bind(this.settings.device);
      if (this.isEditing()) {
         panel.refresh();
      }

   }

   @Override
   public final boolean isScrollable() {
      return true;
   }

   @Override
   public final boolean isCompact() {
      return false;
   }

   @Override
   public final void buildSummary(DeviceTask2 task) {
   }

   @Override
   public final boolean isRunnable() {
      // Form validation comes first. Username is checked before password, only while the form is
      // shown. The first failure opens an error dialog and blocks the run.
      if (!((FormPanel)this.content).isFormValid()) {
         return false;
      } else {
         String message = null;
         if (this.form.isShown()) {
            if (this.usernameField.isBlank()) {
               message = "Please, enter SSH username";
            } else if (this.passwordField.isBlank()) {
               message = "Please, enter SSH password";
            }
         }

         if (message != null) {
            Dialog.showMessage(message, "Error", this, (Action)null);
            return false;
         } else {
            return true;
         }
      }
   }

   @Override
   public final void prepare() {
      FormPanel panel = (FormPanel)this.content;
      panel.collectValues();
      // The device is the form's first collected entry. Monitoring and subtree merging are always
      // turned off here.
      this.settings.device = (HardwareItem)panel.entries.get(0);
      this.settings.monitoringEnabled = false;
      // The checkboxes map back to the model fields they were initialized from: discover to
      // sendConfig, remember to overrideExisting.
      this.settings.sendConfig = this.discoverCheckbox.isChecked();
      this.settings.username = this.usernameField.getText();
      this.settings.password = this.passwordField.getText();
      this.settings.overrideExisting = this.rememberCheckbox.isChecked();
      this.settings.mergeSubtree = false;
   }

   @Override
   protected final void beforeSchedule() {
      session.registerHandler((MapEvent)(new SshDeviceRowHandler(this)));
   }

   @Override
   public final void fillPanel(ButtonPanel buttons) {
      // The Add button appears only for a task not yet created.
      if (this.settings.isNew()) {
         buttons.addButton("Add", new StartTaskListener(this));
      }

   }

   @Override
   public final void setModel(DeviceTask2 model) {
      // The model must be an AddManualDeviceTask; any other DeviceTask2 throws ClassCastException.
      this.settings = (AddManualDeviceTask)model;
   }

   @Override
   public final DeviceTask2 getModel() {
      return this.settings;
   }
}
