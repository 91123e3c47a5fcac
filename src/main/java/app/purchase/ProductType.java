package app.purchase;

/** Product types of purchase options */
public enum ProductType {
    INAPP(1),
    SUBS(2);

    private final int value;

    ProductType(int i) {
        this.value = i;
    }

    public final int getValue() {
        return this.value;
    }
}
