/*
 * Static directory helper. makeDir returns false if the path is an existing regular file or if
 * mkdirs cannot create it.
 */
package com.obvalin.pangpan.frame.utils;

import java.io.File;

public final class FileUtils {

    private FileUtils() {
        throw new UnsupportedOperationException("u can't instantiate me...");
    }

    /**
     * 创建目录(含父目录), 已存在时直接返回 true
     */
    public static boolean makeDir(String dirPath) {
        File dir = new File(dirPath);
        return dir.isDirectory() || dir.mkdirs();
    }
}
