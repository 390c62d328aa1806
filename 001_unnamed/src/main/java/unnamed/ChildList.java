package unnamed;

import java.util.ArrayList;
import java.util.List;

public final class ChildList {
	public List children = new ArrayList();
	public Bounds bounds;
	public boolean visible;

	protected ChildList() {
	}
}
