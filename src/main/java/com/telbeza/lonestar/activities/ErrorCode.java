package com.telbeza.lonestar.activities;

/**
 * Error codes of the serial-number/voucher availability answer. value is the number compared with
 * its ErrorCode.
 */
enum ErrorCode {
    /**
     * The numbers are given explicitly, so reordering the constants does not change the numbers
     * they match.
     */
    SUCCESS(0),
    PRODUCT_NOT_ASSIGNED(1),
    UNHANDLED_EXCEPTION(2);

    public final int value;

    ErrorCode(int value) {
        this.value = value;
    }
}
