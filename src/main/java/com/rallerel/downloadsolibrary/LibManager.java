/*
 * Process-wide singleton that starts library updates and supplies the file helpers the updater
 * uses. beginUpdate stores the listener, and runUpdate builds a LibUpdater only when the shared
 * UpdateCallback is not flagged as updating, so only one update runs at a time. The update task
 * clears that flag when it finishes. The class also provides the lib directory, recursive delete,
 * file copy and the satisfied preference flag.
 */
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
    /**
     * The first call creates the instance with that caller's Context; later calls return the same
     * object and ignore their argument.
     */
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
    /**
     * The updating flag is set here before the updater starts, and only the update task clears it,
     * so a call made during a run does nothing. The running updater keeps the listener it was
     * built with, so a listener passed to a later beginUpdate gets no callbacks until a new run
     * starts.
     */
    private synchronized void runUpdate(ArrayList<UpdateLibSoItem> items) {
        if (!callback.isUpdating()) {
            callback.setUpdating(true);
            updater = new LibUpdater(context, listener, callback);
            updater.runAsync(items);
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
    /**
     * Deletes depth-first so that each directory is empty before its own delete; a path that is
     * neither a file nor a directory, such as one that does not exist, is left alone.
     */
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
    
    /**
     * Copies in 1444-byte chunks and prints the running byte count. A missing, non-file or
     * unreadable source returns without touching the target, and any exception is printed and
     * swallowed, so callers get no failure signal.
     */
    public void copyFile(String sourcePath, String targetPath) {
        try {
            int copied = 0;
            File sourceFile = new File(sourcePath);
            File targetFile = new File(targetPath);
            if ((!sourceFile.exists()) || (!sourceFile.isFile()) || (!sourceFile.canRead()))
               return;
            if (!targetFile.getParentFile().exists()) {
               targetFile.getParentFile().mkdirs();
            }
            if (targetFile.exists()) {
               targetFile.delete();
            }
            if (!sourceFile.exists()) {
               return;
            }
            InputStream inputstream = new FileInputStream(sourcePath);
            FileOutputStream fileoutputstream = new FileOutputStream(targetPath);
            byte buffer[] = new byte[1444];
            do {
                int count = inputstream.read(buffer);
                if (count == -1) {
                   break;
                }
                copied += count;
                System.out.println(copied);
                fileoutputstream.write(buffer, 0, count);
            } while (true);
            
            inputstream.close();
            fileoutputstream.close();
        } catch (Exception exception) {
        	exception.printStackTrace();
        }
    }
    
    public void setPlayerLibSatisfied(boolean satisfied) {
        prefs.edit().putBoolean("is_palyer_lib_satisfy", satisfied).commit();
    }
    
    public String getFilesDirPath() {
        return context.getFilesDir().getAbsolutePath();
    }
    
}
