/*
 * Maps each activation mode to a string code; BaseActivity compares activationType with
 * VOUCHER_BASED.value.
 */
package com.telbeza.lonestar.activities;

enum ActivationType {
    SERIAL_NUMBER_BASED("1"),
    VOUCHER_BASED("2"),
    SERIALNUMBER_VOUCHER_BASED("3");

    public final String value;

    ActivationType(String value) {
        this.value = value;
    }

}
