/*
 * Stand-in for the vivo union SDK (sign-in, real name, role report, exit), which no registry here serves
 * and which needs vivo's service: a plain local version that lets the game's code run. It signs in one
 * local account, answers not verified for real name, and shows a real exit dialog.
 */
package com.vivo.unionsdk.open;

/** The order a payment answer is about. */
public class OrderResultInfo {
    private final String cpOrderNumber;

    OrderResultInfo(String cpOrderNumber) {
        this.cpOrderNumber = cpOrderNumber;
    }

    @Override
    public String toString() {
        return "OrderResultInfo{cpOrderNumber=" + cpOrderNumber + "}";
    }
}
