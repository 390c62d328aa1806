package unnamed;

public final class ModelDatabaseHolder {
    public static ModelDatabase getInstance() {
        return instance;
    }

    private static final ModelDatabase instance = new ModelDatabase((byte) 0);
}
