package unnamed;

public class AllResourcesFolder extends NamedNode {
	public AllResourcesFolder() {
        this.name = "All Resources";
    }

    @Override
    public final boolean canContain(Node2 node) {
        return false;
    }
}
