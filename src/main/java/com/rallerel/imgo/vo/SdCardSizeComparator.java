/*
 * Orders storage volumes by availableSize, largest first. Equal sizes compare as 0, so a stable
 * sort keeps them in their original order.
 */
package com.rallerel.imgo.vo;

import java.util.Comparator;

/**
 * Puts the volume with the most free space first.
 */
public class SdCardSizeComparator implements Comparator<StorageDeviceInfo> {

    @Override
    public int compare(StorageDeviceInfo lhs, StorageDeviceInfo rhs) {
        // Comparing directly, instead of subtracting two longs and narrowing to int, keeps the
        // sign right for any sizes.
        if (lhs.availableSize > rhs.availableSize) {
            return -1;
        } else if (lhs.availableSize < rhs.availableSize) {
            return 1;
        }
        return 0;
    }
}
