/*
 * Finds writable storage volumes and picks a download location. getStorageDevices chooses a
 * listing strategy by API level: below 14 it parses /proc/mounts and vold.fstab, and otherwise it
 * asks StorageListMethod. If that yields null, it falls back to the primary external storage
 * alone. Each strategy fills in total sizes, bumps the per-kind counters and assigns display
 * names. getSdCardPath caches the chosen path in preferences, and the download-dir methods build a
 * Movies folder under it.
 */
package com.rallerel.imgo.util;

import android.annotation.SuppressLint;
import android.content.Context;
import android.os.Build;
import android.os.Environment;
import android.os.StatFs;
import android.text.TextUtils;

import com.rallerel.imgo.global.ImgoApplication;
import com.rallerel.imgo.vo.SdCardSizeComparator;
import com.rallerel.imgo.vo.StorageDeviceInfo;
import com.rallerel.imgo.vo.StorageListMethod;

import java.io.File;
import java.io.IOException;
import java.lang.reflect.InvocationTargetException;
import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Iterator;
import java.util.List;
import java.util.Scanner;

public class StorageManager {
    /**
     * 外置存储显示的名称
     */
    private final String externalStorageLabel = "外置存储";
    /**
     * 内置存储显示的名称
     */
    private final String internalStorageLabel = "内置存储";
    /**
     * Per-kind counts, incremented as volumes are accepted and read when display names are
     * numbered. The two setters overwrite them.
     */
    private int externalSdCardCount = 0;// 外置存储卡的个数
    private int internalSdCardCount = 0;// 内置存储卡的个数

    /**
     * Captured once in the constructor, and used by getTotalSize and the /proc/mounts listing to
     * choose API-specific paths.
     */
    private int sdkVersion = 0;
    private Context context;

    /**
     * Shared across instances and replaced on each getStorageDevices call. It ends up null when
     * even the fallback finds no mounted external storage.
     */
    public static List<StorageDeviceInfo> storageDevices = null;

    public StorageManager() {
        sdkVersion = android.os.Build.VERSION.SDK_INT;
        context = ImgoApplication.getAppContext();
    }

    /**
     * Renders a byte count with one decimal and a B, K, M or G suffix in steps of 1024. For
     * example, 1536 gives "1.5K", 0 gives "0B", and any negative size gives an empty string.
     */
    public static String formatSize(long size) {
        String suffix = "";
        if (size < 0) {
            suffix = "";
        } else {
            DecimalFormat df = new DecimalFormat("#.0");
            if (size < 1024) {
                // Zero is handled separately because the "#.0" pattern would render it as ".0".
                if (size == 0) {
                    suffix = size + "B";
                } else
                    suffix = df.format((double) size) + "B";
            } else if (size < 1048576) {
                suffix = df.format((double) size / 1024) + "K";
            } else if (size < 1073741824) {
                suffix = df.format((double) size / 1048576) + "M";
            } else {
                suffix = df.format((double) size / 1073741824) + "G";
            }
            if (suffix.charAt(0) == '.') {
                suffix = "0" + suffix;
            }
        }
        return suffix;
    }

    /**
     * 用 SdCardSizeComparator 对存储列表排序
     *
     * @param storageDevices
     */
    private void sortStorageList(List<StorageDeviceInfo> storageDevices) {
        // Null and single-element lists are left as they are. Otherwise the order comes entirely
        // from SdCardSizeComparator, and getSdCardPath takes element 0 afterwards.
        if (storageDevices != null && storageDevices.size() > 1) {
            Collections.sort(storageDevices, new SdCardSizeComparator()); // 排序
        }
    }

    /**
     * Returns the free bytes on the file system holding path, computed as available blocks times
     * block size. It returns 0 for a null path or when StatFs throws, so 0 means either full or
     * unreadable.
     */
    @SuppressLint("NewApi")
    public static long getAvailableSize(String path) {
        long size = 0;
        if (path != null) {
            try {
                StatFs stat = new StatFs(path);
                long blockSize;
                long availableBlocks;
                // The long getters exist from API 18. Earlier versions use the int getters, which
                // are widened so the product is still computed in long.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR2) {
                    blockSize = stat.getBlockSizeLong();
                    availableBlocks = stat.getAvailableBlocksLong();
                } else {
                    blockSize = stat.getBlockSize();
                    availableBlocks = stat.getAvailableBlocks();
                }
                size = availableBlocks * blockSize;
            } catch (Exception e) {
                Logger.log(StorageManager.class, e.getMessage(), e);
            }
        }
        return size;
    }

    /**
     * Uses the app's external files directory when external storage is mounted, and the internal
     * files directory otherwise. It appends /Log/, creates the folder if missing, and returns the
     * path with a trailing slash.
     */
    public static String getLogDirectory() {
        String state = Environment.getExternalStorageState();
        File dir = null;
        if (state.equals(Environment.MEDIA_MOUNTED)) {
            dir = ImgoApplication.getAppContext().getExternalFilesDir(null);
        } else {
            dir = ImgoApplication.getAppContext().getFilesDir();
        }
        String path = dir.getAbsolutePath() + "/Log/";
        File childFp = new File(path);
        if (!childFp.exists()) {
            childFp.mkdirs();
        }
        return path;
    }

    /**
     * 获取外置存储SD卡
     */
    private List<StorageDeviceInfo> getExternalStorageList() {
        // Returns null rather than an empty list when external storage is not mounted.
        List<StorageDeviceInfo> data = null;
        if (isExternalStorageMounted()) {
            data = new ArrayList<StorageDeviceInfo>();

            StorageDeviceInfo info = new StorageDeviceInfo();
            String dir = Environment.getExternalStorageDirectory().toString();
            // The primary external storage is marked removable and counted as external regardless
            // of the hardware.
            info.removeable = true;
            info.path = dir;
            info.totalSize = getTotalSize(dir);
            info.displayName = externalStorageLabel;
            data.add(info);
            externalSdCardCount++;
        }
        return data;
    }

    /**
     * 获取api 14及以上手机的所有SD卡信息
     */
    private List<StorageDeviceInfo> getVolumeStorageList() throws IllegalAccessException, NoSuchMethodException,
            InvocationTargetException {
        // Keeps only the reported volumes that are existing, writable directories. It fills in
        // their total size, counts them by removability, and then numbers their display names per
        // kind in list order.
        List<StorageDeviceInfo> data = new ArrayList<StorageDeviceInfo>();

        StorageListMethod storageList = new StorageListMethod(context);
        List<StorageDeviceInfo> list = storageList.getVolumeList();
        // A null list propagates as null, so getStorageDevices falls back to the primary external
        // storage.
        if (list == null) {
            return null;
        }

        int size = list.size();
        for (int i = 0; i < size; i++) {
            StorageDeviceInfo info = list.get(i);

            String dir = info.path;
            File file = new File(dir);
            // 如果路径不存在或者路径不是目录或者不具备写入权限都不能作为存储路径
            if (!file.exists() || !file.isDirectory() || !file.canWrite()) {
                continue;
            }
            // 排除的条件提交后再加计数
            info.totalSize = getTotalSize(dir);
            data.add(info);
            if (info.removeable) {
                externalSdCardCount++;
            } else {
                internalSdCardCount++;
            }
        }

        Logger.log(StorageManager.class, "-----mExternalSdCardCounts:" + externalSdCardCount + ",----mInternalSdCardCounts=" + internalSdCardCount);

        // Names are numbered only when a kind has more than one volume. For example, two removable
        // volumes and one internal volume become external label 1, external label 2 and the bare
        // internal label.
        int internalIndex = 1;
        int externalIndex = 1;
        for (StorageDeviceInfo volume : data) {
            if (volume.removeable) {
                if (externalSdCardCount == 1) {
                    volume.displayName = externalStorageLabel;
                } else {
                    volume.displayName = externalStorageLabel + externalIndex;
                }
                externalIndex++;
            } else {
                if (internalSdCardCount == 1) {
                    volume.displayName = internalStorageLabel;
                } else {
                    volume.displayName = internalStorageLabel + internalIndex;
                }
                internalIndex++;
            }
        }
        return data;
    }

    /**
     * 获取api 14以下手机的sd卡
     *
     * @throws IOException
     */
    private List<StorageDeviceInfo> getProcMountsStorageList() throws IOException {
        // Candidates come from two sources: vold block mounts in /proc/mounts and dev_mount
        // entries in vold.fstab, each seeded with the default card path for the API level. A
        // non-empty candidate survives only if both sources list it and it equals its canonical
        // path.
        List<StorageDeviceInfo> data = new ArrayList<StorageDeviceInfo>();
        List<String> mVold = new ArrayList<String>();

        List<String> mMountPaths = new ArrayList<String>();
        if (sdkVersion < Build.VERSION_CODES.JELLY_BEAN) {
            mVold.add("/mnt/sdcard");
            mMountPaths.add("/mnt/sdcard");
        } else {
            mVold.add("/storage/sdcard0");
            mMountPaths.add("/storage/sdcard0");
        }

        File mountFile = new File("/proc/mounts");
        if (mountFile.exists()) {
            Scanner mountScanner = new Scanner(mountFile);
            while (mountScanner.hasNext()) {
                String line = mountScanner.nextLine();
                // In /proc/mounts, field 1 of each line is the mount point.
                if (line.startsWith("/dev/block/vold/")) {
                    String[] mLines = line.split(" ");
                    if (mLines != null && mLines.length > 1) {
                        String mountPath = mLines[1];// 挂载路径
                        // The default paths are already seeded, so they are skipped here to avoid
                        // duplicates.
                        if (!mountPath.equals("/mnt/sdcard") && !mountPath.equals("/storage/sdcard0")) {
                            mVold.add(mountPath);
                        }
                    }
                }
            }
            mountScanner.close();
        }

        File voldFile = new File("/system/etc/vold.fstab");
        if (voldFile.exists()) {
            Scanner voldScanner = new Scanner(voldFile);
            while (voldScanner.hasNext()) {
                String line = voldScanner.nextLine();
                if (line.startsWith("dev_mount")) {
                    String[] mLines = line.split(" ");
                    if (mLines != null && mLines.length > 2) {
                        // In a dev_mount line, field 2 is the mount point, and anything from a
                        // colon onward is cut off; for example, "/mnt/x:y" becomes "/mnt/x".
                        String mountPath = mLines[2];
                        if (mountPath.contains(":")) {
                            mountPath = mountPath.substring(0, mountPath.indexOf(":"));
                        }

                        if (!mountPath.equals("/mnt/sdcard") && !mountPath.equals("/storage/sdcard0")) {
                            mMountPaths.add(mountPath);
                        }
                    }
                }
            }
            voldScanner.close();
        }

        Iterator<String> itor = mVold.iterator();
        while (itor.hasNext()) {
            String thisaddr = itor.next();
            if (!TextUtils.isEmpty(thisaddr) && !mMountPaths.contains(thisaddr)) {
                itor.remove();
            }
        }
        mMountPaths.clear();
        List<String> mRealVold = new ArrayList<String>();
        for (String voldPath : mVold) {
            // getCanonicalPath resolves symlinks, so a path that aliases another location fails
            // this equality and is dropped.
            if (voldPath.equals(new File(voldPath).getCanonicalPath())) {
                mRealVold.add(voldPath);
            }
        }
        mVold.clear();

        int count = mRealVold.size();
        for (int i = 0; i < count; i++) {
            String path = mRealVold.get(i);
            // A single surviving path counts as internal only when the platform reports
            // non-removable external storage. With several paths, the first counts as internal and
            // the rest as removable.
            if (count == 1) {
                StorageDeviceInfo info = new StorageDeviceInfo();
                if (hasNonRemovableStorage()) {
                    info.path = path;
                    info.totalSize = getTotalSize(path);
                    info.removeable = false;
                    // A volume whose total size reads 0, including one StatFs cannot read, is
                    // neither listed nor counted.
                    if (info.totalSize > 0) {
                        data.add(info);
                        internalSdCardCount++;
                    }
                } else {
                    info.path = path;
                    info.removeable = true;
                    info.totalSize = getTotalSize(path);
                    if (info.totalSize > 0) {
                        data.add(info);
                        externalSdCardCount++;
                    }
                }
            } else {
                StorageDeviceInfo info = new StorageDeviceInfo();
                if (i == 0) {
                    info.path = path;
                    info.removeable = false;
                    info.totalSize = getTotalSize(path);
                    if (info.totalSize > 0) {
                        data.add(info);
                        internalSdCardCount++;
                    }
                } else {
                    info.path = path;
                    info.removeable = true;
                    info.totalSize = getTotalSize(path);
                    if (info.totalSize > 0) {
                        data.add(info);
                        externalSdCardCount++;
                    }
                }
            }
        }

        // Uses the same numbering scheme as getVolumeStorageList.
        int internalIndex = 1;
        int externalIndex = 1;
        for (StorageDeviceInfo volume : data) {
            if (volume.removeable) {
                if (externalSdCardCount == 1) {
                    volume.displayName = externalStorageLabel;
                } else {
                    volume.displayName = externalStorageLabel + externalIndex;
                }
                externalIndex++;
            } else {
                if (internalSdCardCount == 1) {
                    volume.displayName = internalStorageLabel;
                } else {
                    volume.displayName = internalStorageLabel + internalIndex;
                }
                internalIndex++;
            }
        }

        return data;
    }

    private static boolean hasNonRemovableStorage() {
        // isExternalStorageRemovable exists only from API 9, so on older versions this reports
        // false and a lone card is treated as removable.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.GINGERBREAD && Environment.isExternalStorageRemovable() == false) { // 判断是否是内置存储
            return true;
        }
        return false;
    }

    private boolean isExternalStorageMounted() {
        return Environment.MEDIA_MOUNTED.equals(Environment.getExternalStorageState());
    }

    /**
     * Returns total bytes as block count times block size, or 0 for a null path or a StatFs
     * failure. Unlike getAvailableSize, it checks the API level captured in the constructor.
     */
    @SuppressLint("NewApi")
    public long getTotalSize(String path) {
        long size = 0;
        if (path != null) {
            try {
                StatFs stat = new StatFs(path);
                long blockSize;
                long blockCount;
                if (sdkVersion >= Build.VERSION_CODES.JELLY_BEAN_MR2) {
                    blockSize = stat.getBlockSizeLong();
                    blockCount = stat.getBlockCountLong();
                } else {
                    blockSize = stat.getBlockSize();
                    blockCount = stat.getBlockCount();
                }
                size = blockSize * blockCount;
            } catch (Exception e) {
                Logger.log(StorageManager.class, e.getMessage(), e);
            }
        }
        return size;
    }

    /**
     * 获取所有在手机上可用的sd卡信息
     */
    public List<StorageDeviceInfo> getStorageDevices() {
        storageDevices = new ArrayList<StorageDeviceInfo>();

        // Any exception from the /proc/mounts parse yields null. The volume-list branch catches
        // only the listed exceptions, so any other exception reaches the caller.
        if (sdkVersion < Build.VERSION_CODES.ICE_CREAM_SANDWICH) {
            try {
                storageDevices = getProcMountsStorageList();
            } catch (Exception e) {
                storageDevices = null;
            }
        } else {
            try {
                storageDevices = this.getVolumeStorageList();
            } catch (IllegalArgumentException excption) {
                storageDevices = null;
            } catch (SecurityException e) {
                storageDevices = null;
            } catch (NoSuchMethodException e) {
                storageDevices = null;
            } catch (IllegalAccessException e) {
                storageDevices = null;
            } catch (InvocationTargetException e) {
                storageDevices = null;
            }
        }

        // Only a null result falls back to the primary external storage; an empty list is returned
        // as is.
        if (storageDevices == null) {
            storageDevices = this.getExternalStorageList();
        }
        return storageDevices;
    }


    /**
     * Overwrites the count that decides whether volumes of that kind get numbered names on the
     * next listing.
     */
    public void setExternalSdCardCount(int count) {
        externalSdCardCount = count;
    }

    public void setInternalSdCardCount(int count) {
        internalSdCardCount = count;
    }

    /**
     * Returns the path cached under sdCard_download. Only when that value is empty does it list
     * devices, pick one and cache the choice, and a cached path is never rechecked.
     */
    public String getSdCardPath() {
        String sdCardPath = PrefUtil.getString("sdCard_download", "");
        if (TextUtils.isEmpty(sdCardPath)) {
            List<StorageDeviceInfo> sdCardDeviceInfoList = getStorageDevices();
            if (sdCardDeviceInfoList != null && sdCardDeviceInfoList.size() != 0) {
                // With several devices, each one's available size is filled in before sorting, and
                // the first element after sorting is chosen.
                if (sdCardDeviceInfoList.size() > 1) {
                    for (StorageDeviceInfo info : sdCardDeviceInfoList) {
                        info.availableSize = getAvailableSize(info.path);
                    }
                    sortStorageList(sdCardDeviceInfoList);
                }
                sdCardPath = sdCardDeviceInfoList.get(0).path;
            }
            // An empty string is stored when no device is found, so the next call lists devices
            // again.
            PrefUtil.putString("sdCard_download", sdCardPath);
        }
        return sdCardPath;
    }

    public String getAlternateSdCardPath() {
        // Returns the first listed device whose path differs from the cached one. With no cached
        // path or fewer than two devices, it returns the cached value, possibly empty. It always
        // lists devices and never writes the preference.
        String sdCardPath = PrefUtil.getString("sdCard_download", "");
        List<StorageDeviceInfo> sdCardDeviceInfoList = getStorageDevices();
        if (!TextUtils.isEmpty(sdCardPath) && sdCardDeviceInfoList != null && sdCardDeviceInfoList.size() > 1) {
            for (StorageDeviceInfo info : sdCardDeviceInfoList) {
                if (info.path.equals(sdCardPath)) {
                    continue;
                }
                sdCardPath = info.path;
                break;
            }
        }
        return sdCardPath;
    }

    public String getDownloadDir() {
        String sdCardPath = getSdCardPath();
        String dir = null;
        // Builds a fixed Movies folder under the app's data area on the chosen card and creates it
        // if missing. Returns null when no card path is known.
        if (!TextUtils.isEmpty(sdCardPath)) {
            dir = sdCardPath + "/Android/data/com.rallerel.imgo.activity/files/Movies/";
            File file = new File(dir);
            if (!file.exists()) {
                file.mkdirs();
            }
        }
        return dir;
    }

    public String getAlternateDownloadDir() {
        String sdCardPath = getAlternateSdCardPath();
        String dir = null;
        if (!TextUtils.isEmpty(sdCardPath)) {
            // Same layout as getDownloadDir, but on the alternate card.
            dir = sdCardPath + "/Android/data/com.rallerel.imgo.activity/files/Movies/";
            File file = new File(dir);
            if (!file.exists()) {
                file.mkdirs();
            }
        }
        return dir;
    }


}
