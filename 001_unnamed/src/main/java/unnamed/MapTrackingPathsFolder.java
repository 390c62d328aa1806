package unnamed;

import java.util.List;

public class MapTrackingPathsFolder extends NamedNode {
    public MapTrackingPathsFolder() {
        super("Map View Tracking Paths");
    }

    @Override
    public final String getIconPath(String key) {
    	return Widget.sLayoutEnabled ? "artwork/ubntnew_icon_folder.png" :
    		"artwork/folder.png";
    }
    
    @Override
    public final List getChildren() {
        return children;
    }
}
