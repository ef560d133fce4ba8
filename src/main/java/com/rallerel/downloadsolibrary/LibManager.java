package com.rallerel.downloadsolibrary;

import android.content.Context;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;

import com.rallerel.common.lib.LibFiles;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.util.ArrayList;

public class LibManager {
    private LibUpdater updater;
    private UpdateListener listener = null;
    private UpdateCallback callback = new UpdateCallback();
    private final SharedPreferences prefs;
    private Context context;
    public static LibManager instance = null;
    public static synchronized LibManager getInstance(Context mContext) {
        if (LibManager.instance == null) {
            LibManager.instance = new LibManager(mContext);
        }
        return LibManager.instance;
    }
    private LibManager(Context mContext) {
        this.context = mContext;
        prefs = PreferenceManager.getDefaultSharedPreferences(context);
    }
    private synchronized void runUpdate(ArrayList<UpdateLibSoItem> arraylist) {
        if (!callback.isUpdating()) {
            callback.setUpdating(true);
            updater = new LibUpdater(context, listener, callback);
            updater.runAsync(arraylist);
        }
    }
    public String getLibDir() {
        File file = context.getDir("imgo_update_lib", 0);
        return file.getAbsolutePath();
    }
    
    public synchronized void beginUpdate(UpdateListener updateListener, ArrayList<UpdateLibSoItem> updateLibSoItem) {
        listener = updateListener;
        runUpdate(updateLibSoItem);
    }
    public void deleteRecursive(File file) {
        if (file.isFile()) {
            file.delete();
        } else {
            if (file.isDirectory()) {
                File[] files = file.listFiles();
                if ((files == null) || (files.length == 0)) {
                    file.delete();
                } else {
                    for (int i = 0; i < files.length; i++) {
                        deleteRecursive(files[i]);
                    }
                    file.delete();
                }
            }
        }
    }
    
    public void extractToFilesDir(String filename) {
        LibFiles.extract(filename, getFilesDirPath());
    }
    
    public void copyFile(String s, String s1) {
        try {
            int i = 0;
            File file = new File(s);
            File file1 = new File(s1);
            if ((!file.exists()) || (!file.isFile()) || (!file.canRead()))
               return;
            if (!file1.getParentFile().exists()) {
               file1.getParentFile().mkdirs();
            }
            if (file1.exists()) {
               file1.delete();
            }
            if (!file.exists()) {
               return;
            }
            InputStream inputstream = new FileInputStream(s);
            FileOutputStream fileoutputstream = new FileOutputStream(s1);
            byte abyte0[] = new byte[1444];
            do {
                int j = inputstream.read(abyte0);
                if (j == -1) {
                   break;
                }
                i += j;
                System.out.println(i);
                fileoutputstream.write(abyte0, 0, j);
            } while (true);
            
            inputstream.close();
            fileoutputstream.close();
        } catch (Exception exception) {
        	exception.printStackTrace();
        }
    }
    
    public void setPlayerLibSatisfied(boolean flag) {
        prefs.edit().putBoolean("is_palyer_lib_satisfy", flag).commit();
    }
    
    public String getFilesDirPath() {
        return context.getFilesDir().getAbsolutePath();
    }
    
}
