/*
 * Lazily loads vivo_ad.properties once per process and serves its media and banner ids, each
 * defaulting to an empty string.
 */
package com.valrira.util;

import com.valrira.commonlib.utils.LogUtils;

import java.io.InputStream;
import java.util.Properties;

/**
 * vivo广告的id，读取随应用打包的配置文件 vivo_ad.properties
 */
public class FileUtil {
    private static FileUtil instance;
    private final Properties properties = new Properties();

    private FileUtil() {
        // The name resolves relative to this class's package; a missing file ends in the catch and
        // leaves both ids empty.
        try (InputStream in = FileUtil.class.getResourceAsStream("vivo_ad.properties")) {
            properties.load(in);
        } catch (Exception e) {
            LogUtils.e("load vivo_ad.properties", e);
        }
    }

    /**
     * Synchronized so only one instance loads the file.
     */
    public static synchronized FileUtil from() {
        if (instance == null) {
            instance = new FileUtil();
        }
        return instance;
    }

    public String getMediaId() {
        return properties.getProperty("media_id", "");
    }

    public String getBannerId() {
        return properties.getProperty("banner_id", "");
    }
}
