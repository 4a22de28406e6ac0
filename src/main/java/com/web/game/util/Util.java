/*
 * Deletes a file, or a folder tree depth first.
 */
package com.web.game.util;

import java.io.File;

public class Util {

    /**
     * 删除文件或整个文件夹
     *
     * @return 删除成功返回true，文件不存在或未删除返回false
     */
    public static boolean deleteFile(File file) {
        if (file == null || !file.exists()) {
            return false;
        }
        // Children go first because File.delete fails on a folder that is not empty. Their results
        // are ignored, so the last delete shows whether anything was left.
        File[] children = file.listFiles();
        if (children != null) {
            for (File child : children) {
                deleteFile(child);
            }
        }
        return file.delete();
    }
}
