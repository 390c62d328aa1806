/*
 * Edits the device-discovery settings held in access. applyEnabled lays out a heading and
 * label/field rows, isValid checks each field's range, and save writes the parsed values back.
 * Batch time is kept in milliseconds but shown and edited in seconds.
 */
package unnamed;

public class DeviceDiscoverySettings extends ConfigForm
{
	private TextField
		batchSizeField,
		batchTimeField,
		retryCountField,
		durationField;
	private ComboBox
		resolveRoutersCombo;

	public DeviceDiscoverySettings()
	{
		super();
	}

	/**
	 * Used by ControlPanelView, whose reflective lookup needs this exact parameter type.
	 */
	public DeviceDiscoverySettings(ControlPanelView daemon)
	{
		super();
		this.parent3 = daemon;
	}

	@Override
	protected final void applyEnabled(boolean enabled)
	{
		// ItemTag 3 marks the heading, 1 each label and 2 each input.
		contentPanel.addChild(new LabeledField("Device Discovery Settings"),
				new ItemTag(3));
		contentPanel.addChild(new TextLabel2("Broadcast Discovery Duration (s)"),
				new ItemTag(1));
		durationField = addField(durationField, enabled,
				Integer.toString(access.discoveryScanDuration), 65);
		contentPanel.addChild(durationField,
				new ItemTag(2));
		contentPanel.addChild(new TextLabel2("IP Range Scan Batch Size"),
				new ItemTag(1));
		batchSizeField = addField(batchSizeField, enabled,
				Integer.toString(access.discoveryBatchSize), 65);
		contentPanel.addChild(batchSizeField,
				new ItemTag(2));
		contentPanel.addChild(new TextLabel2("IP Range Scan Batch Time (s)"),
				new ItemTag(1));
		// Milliseconds are shown as seconds, so 2500 becomes "2.5".
		batchTimeField = addField(batchTimeField, enabled,
				Float.toString(access.discoveryBatchTimeMs / 1000.0f), 65);
		contentPanel.addChild(batchTimeField,
				new ItemTag(2));
		contentPanel.addChild(new TextLabel2("IP Range Scan Retry Count"),
				new ItemTag(1));
		retryCountField = addField(retryCountField, enabled,
				Integer.toString(access.discoveryMaxRetries), 65);
		contentPanel.addChild(retryCountField,
				new ItemTag(2));
		contentPanel.addChild(new TextLabel2("Resolve Third-Party Routers"),
				new ItemTag(1));
		resolveRoutersCombo = new ComboBox(
				new String[] {"No", "Yes"},
				new Object[] {0, 1});
		resolveRoutersCombo.selectByValue(access.isResolveThirdPartyRouters()?
				1 : 0);
		// The combo follows readOnly, while the text fields follow the enabled argument.
		resolveRoutersCombo.setDisabled(readOnly);
		resolveRoutersCombo.setMargin(65);
		// Every change of the combo calls this form's cancel().
		resolveRoutersCombo.addChangeListener(new SettingsRefreshAction(this));
		contentPanel.addChild(resolveRoutersCombo,
				new ItemTag(2));
	}

	@Override
	protected final Boolean isValid()
	{
		// Bounds are passed inclusive, and && stops at the first failing field. Batch time is
		// checked in seconds, 0 to 60.
		return validateInt(durationField, 1, 3600) &&
				validateInt(batchSizeField, 0, 1000) &&
				validateFloat(batchTimeField, 0, 60) &&
				validateInt(retryCountField, 0, 100);
	}

	@Override
	protected final void save()
	{
		access.discoveryScanDuration = durationField.getInteger();
		access.discoveryBatchSize = batchSizeField.getInteger();
		// Converts back to milliseconds, truncated by the int cast: "2.5" gives 2500, and "0.0015"
		// gives 1.
		access.discoveryBatchTimeMs = (int)(1000.0f *
				batchTimeField.getFloat());
		access.discoveryMaxRetries = retryCountField.getInteger();
		// Yes (value 1) stores true, and No (value 0) stores false.
		access.setResolveThirdPartyRouters(
			resolveRoutersCombo.getSelectedInteger().intValue() == 1);
	}
}
