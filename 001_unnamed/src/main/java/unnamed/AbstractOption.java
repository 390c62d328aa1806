package unnamed;

import java.util.ArrayList;
import java.util.Comparator;
import java.util.List;

/**
 * Base for configuration options. The defaults below describe a visible, editable, free-text
 * option with no choices, default, dependencies or validation. Subclasses override whatever
 * differs.
 */
public abstract class AbstractOption extends BaseOption {

	private static List enabledChoices;
	private static List boolChoices;
	/**
	 * One comparator instance is shared by every option. It orders choices by the integer value of
	 * LvPair.value.
	 */
	private static Comparator comparator = new NumericValueComparator();

	static {
		new StringValueComparator();
	}

	public Comparator getComparator() {
		return comparator;
	}

	/**
	 * @return The value for this configuration option.
	 */
	public abstract String getValue();

	/**
	 * Set a value on this configuration option.
	 * 
	 * @param value
	 */
	public abstract void setValue(String value);

	/**
	 * Validate the specified value against this configuration option.
	 * 
	 * @param pValue
	 * @return Error message if validation fails, or null
	 */
	public String validate(String pValue) {
		return null;
	}

	/**
	 * @return Whether or not this item is read-only
	 */
	public boolean isReadOnly() {
		return false;
	}

	/**
	 * @return Whether or not this item is visible
	 */
	public abstract boolean isVisible();

	/**
	 * @return Shared "enabled"/"disabled" choices
	 */
	public static List getEnabledChoices() {
		// Built on the first call and cached after that. Every caller gets the same list instance,
		// so callers must not modify it. Concurrent first calls may each build a list, and the
		// last assignment wins.
		if (enabledChoices == null) {
			ArrayList list = new ArrayList();
			list.add(new LvPair("enabled", "Enabled"));
			list.add(new LvPair("disabled", "Disabled"));
			enabledChoices = list;
		}
		return enabledChoices;
	}

	/**
	 * @return Shared "1"/"0" choices
	 */
	public static List getBooleanChoices() {
		// Cached the same way as getEnabledChoices. The values here are "1"/"0" instead of
		// "enabled"/"disabled", for settings stored as digits.
		if (boolChoices == null) {
			ArrayList list = new ArrayList();
			list.add(new LvPair("1", "Enabled"));
			list.add(new LvPair("0", "Disabled"));
			boolChoices = list;
		}
		return boolChoices;
	}

	/**
	 * @return Whether or not this option is applicable for this device
	 */
	public boolean isApplicable() {
		return true;
	}

	/**
	 * @return The default value for this configuration option.
	 */
	public String getDefaultValue() {
		return null;
	}

	/**
	 * @return Whether or not this option is a multi-select list.
	 */
	public boolean isMultiSelect() {
		return false;
	}

	/**
	 * @return The list of configuration items which are dependencies for
	 *         whether or not this configuration item is visible.
	 */
	public String[] getDependencies() {
		// null means visibility depends on no other item.
		return null;
	}

	/**
	 * @return Whether or not this item is a checkbox
	 */
	public boolean isToggle() {
		return false;
	}

	/**
	 * @return List of options, or null if not a drop-down
	 */
	public List getOptions() {
		// null, not an empty list, marks an option that is not a drop-down.
		return null;
	}

	/**
	 * @return A formatted version of the value, suitable for display to a user
	 */
	public String formatValue(String pValue) {
		return pValue;
	}

	/**
	 * @return Whether or not the user can edit this item
	 */
	public boolean isEditable() {
		return true;
	}

	/**
	 * @return Whether or not the settings on this page are to be persisted.
	 */
	public boolean isPersisted() {
		return true;
	}

	/**
	 * @param pCandidate
	 *            A candidate value
	 * @return Whether or not the specified value is allowed to be set for this
	 *         option.
	 */
	public boolean isAllowed(String pCandidate) {
		return true;
	}

	/**
	 * @return Whether or not this config option is valid
	 */
	public boolean isValid() {
		return false;
	}

	/**
	 * @return Whether or not this item is kept out of the editor on this device
	 */
	public boolean isHidden() {
		return false;
	}

	/**
	 * @return Whether or not an empty value is refused
	 */
	public boolean isRequired() {
		return false;
	}

	/**
	 * @return Whether or not this item belongs to the advanced settings
	 */
	public boolean isAdvanced() {
		return false;
	}

	/**
	 * @return Whether or not the choices are shown sorted by getComparator()
	 */
	public boolean isOrdered() {
		return false;
	}

	/**
	 * @return Whether or not this option brings its own comparator
	 */
	public boolean hasComparator() {
		return false;
	}

	public static void logDebug(String s) {
		Loggers2.confLog.debug(s);
	}
}
