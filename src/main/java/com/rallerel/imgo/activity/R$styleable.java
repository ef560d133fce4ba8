/*
 * Holds the styleable tables for six custom views. Each int array lists attribute ids in a fixed
 * order, and each index constant gives the position of one attribute in the array it is named
 * after. Code that reads attribute values through an array looks each one up by these indices, so
 * an array and its constants must change together.
 */
package com.rallerel.imgo.activity;

public final class R$styleable
{

  /**
   * A one-entry array, which is why BlurView_radius is 0.
   */
  public static final int[] BlurView = {
    2130771981
  };
  public static final int BlurView_radius = 0;
  /**
   * The index constants below are not in declaration order. For example, parallax_factor is 0 and
   * circular_parallax is 3, so the fourth entry of this array belongs to circular_parallax.
   */
  public static final int[] ParallaxScroll = {
    2130771977, 2130771978, 2130771979, 2130771980
  };
  public static final int ParallaxScroll_circular_parallax = 3;
  public static final int ParallaxScroll_inner_parallax_factor = 1;
  public static final int ParallaxScroll_parallax_factor = 0;
  public static final int ParallaxScroll_parallax_views_num = 2;
  /**
   * Ten entries, and the ten constants below use each index from 0 to 9 once:
   * progressIndeterminate takes the first slot and linearProgress the last.
   */
  public static final int[] ProgressWheel = {
    2130771988, 2130771989, 2130771990, 2130771991, 2130771992, 2130771993, 2130771994, 2130771995, 2130771996, 2130771997
  };
  public static final int ProgressWheel_matProg_barColor = 1;
  public static final int ProgressWheel_matProg_barSpinCycleTime = 5;
  public static final int ProgressWheel_matProg_barWidth = 8;
  public static final int ProgressWheel_matProg_circleRadius = 6;
  public static final int ProgressWheel_matProg_fillRadius = 7;
  public static final int ProgressWheel_matProg_linearProgress = 9;
  public static final int ProgressWheel_matProg_progressIndeterminate = 0;
  public static final int ProgressWheel_matProg_rimColor = 2;
  public static final int ProgressWheel_matProg_rimWidth = 3;
  public static final int ProgressWheel_matProg_spinSpeed = 4;
  public static final int[] PtrClassicHeader = {
    2130771976
  };
  public static final int PtrClassicHeader_ptr_rotate_ani_time = 0;
  /**
   * Eight entries: ptr_header takes index 0 and ptr_keep_header_when_refresh takes the last index,
   * 7.
   */
  public static final int[] PtrFrameLayout = {
    2130771968, 2130771969, 2130771970, 2130771971, 2130771972, 2130771973, 2130771974, 2130771975
  };
  public static final int PtrFrameLayout_ptr_content = 1;
  public static final int PtrFrameLayout_ptr_duration_to_close = 4;
  public static final int PtrFrameLayout_ptr_duration_to_close_header = 5;
  public static final int PtrFrameLayout_ptr_header = 0;
  public static final int PtrFrameLayout_ptr_keep_header_when_refresh = 7;
  public static final int PtrFrameLayout_ptr_pull_to_fresh = 6;
  public static final int PtrFrameLayout_ptr_ratio_of_header_height_to_refresh = 3;
  public static final int PtrFrameLayout_ptr_resistance = 2;
  /**
   * Five entries, and the five constants below cover indices 0 to 4, starting with edge_size at 0.
   */
  public static final int[] SwipeBackLayout = {
    2130771982, 2130771983, 2130771984, 2130771985, 2130771986
  };
  public static final int SwipeBackLayout_edge_flag = 1;
  public static final int SwipeBackLayout_edge_size = 0;
  public static final int SwipeBackLayout_shadow_bottom = 4;
  public static final int SwipeBackLayout_shadow_left = 2;
  public static final int SwipeBackLayout_shadow_right = 3;

}
