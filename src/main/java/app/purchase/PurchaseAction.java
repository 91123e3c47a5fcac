/*
 * Tells observers whether the running flow was started as a purchase or a restore.
 */
package app.purchase;

public enum PurchaseAction {
    PURCHASE,
    RESTORE
}
