package unnamed;

public final class ProductCatalogHolder {
    public static ProductCatalog getInstance() {
        return instance;
    }

    private static final ProductCatalog instance = new ProductCatalog((byte) 0);
}
