/*
 * Reads a whole file into memory and returns it as one Base64 string without line breaks.
 */
package com.main.JFAndroidClient.utils;

import android.util.Base64;

import java.io.DataInputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;

/**
 * 图片转换
 */
public class ImageUtil {

    /**
     * 图片文件转 Base64 字符串
     */
    public static String bitmapToString(String path) throws IOException {
        File file = new File(path);
        // The buffer is sized from file.length(); if the file is shorter when read, readFully
        // throws EOFException.
        byte[] bytes = new byte[(int) file.length()];
        DataInputStream in = new DataInputStream(new FileInputStream(file));
        try {
            in.readFully(bytes);
        } finally {
            in.close();
        }
        return Base64.encodeToString(bytes, Base64.NO_WRAP);
    }
}
