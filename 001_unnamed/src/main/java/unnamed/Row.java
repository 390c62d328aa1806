package unnamed;

import java.util.ArrayList;
import java.util.List;

public final class Row {
	public List children = new ArrayList();
	public Rect bounds;
	public boolean visible;

	protected Row() {
	}
}
