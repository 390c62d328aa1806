/*
 * Callback interface that receives the list of animation tasks updated in one pass.
 */
package unnamed;

import java.util.List;

public interface AnimationListener2 {
	void onAnimationsUpdated(List frames);
}
