/*
 * Holds the SDK version name and derives its integer version code from it.
 */
package com.valrira.commonlib;

public class Config {
    public static final String SDK_VERSION_NAME = "1.5.2";
    private static int sdkVersionCode;
    public static  final int SDK_VERSION_CODE = getVersionCode(SDK_VERSION_NAME);

    public Config() {
    }

    public static int getVersionCode(String versionName) {
        if(sdkVersionCode == 0) {
            String[] parts = versionName.split("\\.");
            // Minor and patch are padded to two digits and joined: "1.5.2" gives 1, 05 and 02, so
            // 10502.
            sdkVersionCode = Integer.parseInt(parts[0] + (parts[1].length() == 1 ? "0" + parts[1] : parts[1]) + (parts[2].length() == 1 ? "0" + parts[2] : parts[2]));
        }

        return sdkVersionCode;
    }
}
