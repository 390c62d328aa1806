/*
 * One catalog record: a product id, its accepted names with the display name first, and its
 * series; the catalog argument is not stored.
 */
package unnamed;

public final class ModelEntry {
    public String id;
    public String[] names;
    public ModelSeries family;

    ModelEntry(ProductCatalog db, String id, String[] names, ModelSeries family) {
        this.id = id;
        this.names = names;
        this.family = family;
    }
}
