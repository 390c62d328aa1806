package unnamed;

public interface GridListener {
	void refresh();

	void onItemChosen(Component item);
}
