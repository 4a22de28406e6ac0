/*
 * Stand-in for the vivo union SDK (sign-in, real name, role report, exit), which no registry here serves
 * and which needs vivo's service: a plain local version that lets the game's code run. It signs in one
 * local account, answers not verified for real name, and shows a real exit dialog.
 */
package com.vivo.unionsdk.open;

public class VivoConstants {
    public static final int PAYMENT_RESULT_CODE_SUCCESS = 0;
    public static final int PAYMENT_RESULT_CODE_CANCEL = -1;
    public static final int PAYMENT_RESULT_CODE_FAILED = -2;
    public static final int PAYMENT_RESULT_CODE_UNKNOWN = -100;
}
