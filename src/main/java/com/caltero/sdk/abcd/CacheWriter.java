/*
 * Encodes a text record with CryptoUtil and stores it once under a fixed folder on external
 * storage. The file is named after the RomUtils.md5 value of the caller's filename, plus ".txt".
 * writeRecord creates the folder when needed and reports whether a new file was created and
 * written.
 */
package com.caltero.sdk.abcd;

import android.os.Environment;

import java.io.BufferedWriter;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStreamWriter;

public class CacheWriter {
    /**
     * Resolved when the class loads, before any call to writeRecord; every record file sits
     * directly inside this folder.
     */
    public static String recordDirectory = Environment.getExternalStorageDirectory().getPath() + "/" + "bzhd" + "/" + "game";
    public static boolean writeRecord(String text,String filename ) {
        text = CryptoUtil.encode(text);
        File desFile = new File(recordDirectory);
        if(!desFile.exists()){
            desFile.mkdirs();
        }

        desFile = new File(recordDirectory + "/" + RomUtils.md5(filename) + ".txt");
        boolean create = false;
        try {
            // createNewFile returns false when the file already exists, so an existing record is
            // left untouched and the method returns false without writing.
            create = desFile.createNewFile();
            if(create){
                FileOutputStream out = new FileOutputStream(desFile);
                BufferedWriter bw = new BufferedWriter(new OutputStreamWriter(out));
                try {
                    bw.write(text);
                } finally {
                    bw.close();
                }
            }
        } catch (IOException e) {
            e.printStackTrace();
            create = false;
        }
        return create;
    }
}
