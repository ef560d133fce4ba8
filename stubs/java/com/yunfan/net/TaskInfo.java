/*
 * Stand-in for the Yunfan P2P engine's task information.
 */
package com.yunfan.net;

public class TaskInfo {

    /** Length of the source in bytes; 0 until the task has run and the source has told it. */
    public long filelen;
}
