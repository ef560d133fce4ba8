/*
 * Stand-in for the Umeng update SDK's update description. The stand-in never finds an update, so
 * none is ever filled in.
 */
package com.umeng.update;

public class UpdateResponse {
}
