/*
 * Holds the platform storage service and lists its volumes by calling getVolumeList, getPath and
 * isRemovable through reflection, looked up by name at run time. Only path and removeable are
 * filled; the other StorageDeviceInfo fields keep their defaults. Lookup and invocation failures
 * reach the caller as the declared checked exceptions.
 */
package com.rallerel.imgo.vo;

import android.content.Context;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.List;

/**
 * Reads the storage volumes through the hidden StorageManager.getVolumeList and the
 * StorageVolume getters, found by reflection.
 */
public class StorageListMethod {
    private final Object storageManager;

    public StorageListMethod(Context context) {
        storageManager = context.getSystemService(Context.STORAGE_SERVICE);
    }

    /**
     * Each volume's path and removable flag. Returns null when the system gives no volume array.
     */
    public List<StorageDeviceInfo> getVolumeList() throws IllegalAccessException, NoSuchMethodException,
            InvocationTargetException {
        // getMethod finds only public methods; if the name is missing it throws
        // NoSuchMethodException.
        Method getVolumeList = storageManager.getClass().getMethod("getVolumeList");
        Object[] volumes = (Object[]) getVolumeList.invoke(storageManager);
        if (volumes == null) {
            return null;
        }
        List<StorageDeviceInfo> list = new ArrayList<StorageDeviceInfo>();
        for (Object volume : volumes) {
            // The methods are looked up on each volume's own class, so volumes of different
            // runtime classes are handled one by one.
            Method getPath = volume.getClass().getMethod("getPath");
            Method isRemovable = volume.getClass().getMethod("isRemovable");
            StorageDeviceInfo info = new StorageDeviceInfo();
            info.path = (String) getPath.invoke(volume);
            info.removeable = (Boolean) isRemovable.invoke(volume);
            list.add(info);
        }
        return list;
    }
}
