/*
 * Maps integer order status codes to enum constants and to display text. formValue turns a code
 * into a constant, returning UNKOWN for 4 and for any unlisted code. getName uses the constant's
 * code as an index into a string array loaded once from app resources.
 */
package com.acme.travelbox.constants;

import android.content.Context;

import com.acme.travelbox.R;
import com.acme.travelbox.TravelboxApplication;

public enum OrderStatus {
    WAIT_FOR_PAYMENT(0),
    ALREADY_PAY(1),
    FINISH(2),
    SIGNED(3),
    UNKOWN(4),
    FREE_SIGNED(5),
    VERIFICATION(6),
    REFUNDED(7),

    ;

    private final int value;
    private static final String[] nameArrays;

    private OrderStatus(int value) {
        this.value = value;
    }

    public static OrderStatus formValue(int value) {
        switch (value) {
            case 0:
                return WAIT_FOR_PAYMENT;
            case 1:
                return ALREADY_PAY;
            case 2:
                return FINISH;
            case 3:
                return SIGNED;
            case 5:
                return FREE_SIGNED;
            case 6:
                return VERIFICATION;
            case 7:
                return REFUNDED;
            default:
                return UNKOWN;
        }
    }

    static {
        // Runs when the enum class is initialized, so the application context must already exist
        // on first use. The array needs an entry at every index from 0 to 7.
        Context context = TravelboxApplication.getAppContext();
        nameArrays = context.getResources().getStringArray(R.array.order_status_values_text);
    }

    public String getName() {
        return nameArrays[value];
    }
}
