/*
 * Adds SSH-specific controls to the owner's content and stores each widget back on an owner field,
 * where isRunnable and prepare read them. Controls are added only while the form is shown and the
 * owner is editing.
 */
package unnamed;

final class SshSettingsForm extends FormPanel {
   private SshSettingsPanel owner;

   SshSettingsForm(SshSettingsPanel owner) {
      this.owner = owner;
   }

   @Override
   protected final void buildOptions() {
      super.buildOptions();
      if (this.isShown() && this.owner.isEditing()) {
         BagProps props = this.owner.content.addLabel("");
         props.newRow = true;
         props.anchor = 1;
         // The discover checkbox starts from the model's sendConfig, and prepare writes it back
         // there.
         props = this.owner.content.addWrapped(this.owner.discoverCheckbox = (Checkbox)(new Checkbox("Discover Downstream Devices", this.owner.settings.sendConfig)).setDisabled(!this.owner.isEditing()));
         props.anchor = 2;
      }

   }

   @Override
   protected final void buildCredentials() {
      // The username and password fields start empty. The remember checkbox starts from
      // overrideExisting, the same field prepare fills from it.
      if (this.isShown() && this.owner.isEditing()) {
         BagProps props;
         (props = this.owner.content.addLabel("SSH Username")).newRow = true;
         props.anchor = 1;
         (props = this.owner.content.addWrapped(this.owner.usernameField = (TextField)(new TextField("")).setDisabled(!this.owner.isEditing()))).anchor = 2;
         this.owner.usernameField.setMargin(300);
         (props = this.owner.content.addLabel("SSH Password")).newRow = true;
         props.anchor = 1;
         (props = this.owner.content.addWrapped(this.owner.passwordField = (TextField)(new TextField("")).setDisabled(!this.owner.isEditing()))).anchor = 2;
         this.owner.passwordField.setMargin(300);
         (props = this.owner.content.addLabel("")).newRow = true;
         props.anchor = 1;
         (props = this.owner.content.addWrapped(this.owner.rememberCheckbox = (Checkbox)(new Checkbox("Remember SSH credentials", this.owner.settings.overrideExisting)).setDisabled(!this.owner.isEditing()))).anchor = 2;
         // Masking is set after the field is added, so password input is hidden.
         this.owner.passwordField.setMasked(true);
      }
   }
}
