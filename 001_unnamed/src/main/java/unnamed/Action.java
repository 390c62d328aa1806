package unnamed;

/**
 * Generic on action button
 */
public interface Action 
{

	 /**
	  * Called when action is initiated
	  */
	 void onAction();
}
