/*
 * Returns a fresh repository on each call, each re-reading the shared box.
 */
package app.db;

public class PurchaseRepositoryProvider {
    public static PurchaseRepository getPurchaseRepository() {
        return new PurchaseRepository();
    }
}
