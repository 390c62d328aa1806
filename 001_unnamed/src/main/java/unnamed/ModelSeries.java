/*
 * Series labels that catalog entries carry and that family checks compare against.
 */
package unnamed;

public enum ModelSeries {
    M5,
    M365,
    M3,
    M2,
    M900,
    L40,
    L20,
    M6,
    M25,
    M10,
    AC5,
    AF,
}
