/*
 * Base for settings bound to a RadioSettings target; its binary write and read are empty, so these
 * settings add nothing to serialized output.
 */
package unnamed;

import java.util.ArrayList;
import java.util.List;

public abstract class ConfigSetting extends AbstractOption
{
	public RadioSettings target;
	
	public void setup()
	{
		
	}
	
	@Override
	public final void write2(BinarySerializer binarySerializer)
	{

	}

	@Override
	public final void read(BinarySerializer binarySerializer)
	{

	}
	
	// Builds a list of pairs from alternating arguments
	public static List makePairs(String... args)
	{
		List options = new ArrayList();
		for (int counter = 0; counter != args.length; counter += 2)
		{
			// ("On","enabled","Off","disabled") yields two pairs: label On with key enabled, and
			// label Off with key disabled.
			String labelStr = args[counter];
			String key = args[counter+1];
			LvPair label = new LvPair(labelStr, key);
			options.add(label);
		}
		return options;
	}
}
