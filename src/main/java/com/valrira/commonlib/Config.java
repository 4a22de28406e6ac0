package com.valrira.commonlib;

public class Config {
    public static final String SDK_VERSION_NAME = "1.5.2";
    private static int sdkVersionCode;
    /**
     * Built from the version string; "1.5.2" pads the minor and patch parts to two digits, giving
     * "1"+"05"+"02" = 10502.
     */
    public static  final int SDK_VERSION_CODE = getVersionCode("1.5.2");

    public Config() {
    }

    public static int getVersionCode(String versionName) {
        // Computed once and cached; later calls return the first result whatever name is passed. A
        // name with fewer than three dot parts throws.
        if(sdkVersionCode == 0) {
            String[] tmp = versionName.split("\\.");
            sdkVersionCode = Integer.valueOf((new StringBuilder(String.valueOf(tmp[0]))).append(tmp[1].length() == 1?"0" + tmp[1]:tmp[1]).append(tmp[2].length() == 1?"0" + tmp[2]:tmp[2]).toString()).intValue();
        }

        return sdkVersionCode;
    }
}
