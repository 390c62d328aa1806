/*
 * Edits the second user's name and shows it only while the read-only account status key is set.
 */
package unnamed;

public final class ReadOnlyAccountName extends ConfigSetting {
  
  /**
   * The p_-prefixed key differs from the config name users.2.name that getValue and setValue use.
   */
  public ReadOnlyAccountName() {
      this.key = "p_" + "users.2.name";
  }

  @Override
  public final boolean isEditable() {
      return false;
  }

  @Override
  public final String getValue() {
      return target.getString("users.2.name", "");
  }

  @Override
  public final void setValue(String value) {
      target.put("users.2.name", value);
  }

  @Override
  public final String validate(String value) {
      if(value.trim().length() == 0) {
          return "Please input account name.";
      }
      // The value is compared untrimmed and case-sensitively with the first user's name, so only
      // an exact match is rejected.
      if(value.equals(target.get("users.1.name"))) {
          return "Must be different from administrator name.";
      }
      return super.validate(value);
  }

  @Override
  public final boolean isVisible() {
      return target.isSet("p_users.2.status");
  }    

  @Override
  public final String[] getDependencies() {
      // Names the same status key that isVisible checks.
      return new String[]{
              "p_" + "users.2.status"
      };
  }

  @Override
  public final String getTitle() {
      return "Read-Only Account Name";
  }
}
