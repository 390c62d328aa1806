package unnamed;

/**
 * The object must be an Integer from 0 to 2. Other values fall outside levelNames.
 */
final class LevelNamer implements Labeler
{
	@Override
	public final String getLabel(final Object o) {
		return Alert.levelNames[(int) o];
	}
}
