package unnamed;

public interface ItemListener {
	void refresh();

	void onItemChosen(Widget item);
}
