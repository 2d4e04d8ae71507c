/*
 * Holds int ids for the package's raw resources, one public static final constant per file name.
 * The values use type byte 0x11, and their entry indices start at 0 and rise by one per field in
 * ASCII name order, as in the mipmap class. Many names come in pairs that share a stem and end in
 * _frag and _vert.
 */
package com.xk.doutuan;

public final class R$raw {
  /**
   * actor_frag and actor_vert are entries 0 and 1; because _frag sorts before _vert, the _frag id
   * of an adjacent pair is one less than its _vert id.
   */
  public static final int actor_frag = 0x7f110000;

  public static final int actor_vert = 0x7f110001;

  public static final int add_frame_frag = 0x7f110002;

  public static final int add_frame_vert = 0x7f110003;

  public static final int base_frag = 0x7f110004;

  public static final int base_vert = 0x7f110005;

  /**
   * base_vert2 follows base_vert because a name that is a prefix of another sorts first.
   */
  public static final int base_vert2 = 0x7f110006;

  public static final int beauty_frag = 0x7f110007;

  public static final int bg_mesh_d_frag = 0x7f110008;

  public static final int blackedge_frag = 0x7f110009;

  public static final int blackedge_vert = 0x7f11000a;

  public static final int butterfly_frag = 0x7f11000b;

  /**
   * butterfly_test_frag and butterfly_test_vert sort between butterfly_frag (0x0b) and
   * butterfly_vert (0x0e), so that pair's ids are three apart rather than adjacent.
   */
  public static final int butterfly_test_frag = 0x7f11000c;

  public static final int butterfly_test_vert = 0x7f11000d;

  public static final int butterfly_vert = 0x7f11000e;

  public static final int commonpic_flag = 0x7f11000f;

  public static final int commonpic_vert = 0x7f110010;

  public static final int commonvideo_frag = 0x7f110011;

  public static final int commonvideo_vert = 0x7f110012;

  public static final int dark_corner_frag = 0x7f110013;

  public static final int dark_corner_vert = 0x7f110014;

  public static final int drama_picinpic_frag = 0x7f110015;

  public static final int drama_picinpic_vert = 0x7f110016;

  public static final int drama_picinpic_video_frag = 0x7f110017;

  public static final int drama_picinpic_video_vert = 0x7f110018;

  public static final int drama_video_frag = 0x7f110019;

  public static final int drama_video_vert = 0x7f11001a;

  public static final int filter_frag = 0x7f11001b;

  public static final int filter_vert = 0x7f11001c;

  public static final int join_bitmap_frag = 0x7f11001d;

  public static final int join_bitmap_vert = 0x7f11001e;

  public static final int join_video_frag = 0x7f11001f;

  public static final int join_video_vert = 0x7f110020;

  public static final int joinsource_mask_frag = 0x7f110021;

  public static final int joinsource_mask_vert = 0x7f110022;

  public static final int line_frag = 0x7f110023;

  public static final int long_video_frag = 0x7f110024;

  public static final int long_video_frag_forvideo = 0x7f110025;

  public static final int long_video_vert = 0x7f110026;

  public static final int lut_filter = 0x7f110027;

  public static final int mask_frag = 0x7f110028;

  public static final int mask_vert = 0x7f110029;

  public static final int materialpic_frag = 0x7f11002a;

  public static final int materialpic_vert = 0x7f11002b;

  public static final int maxtrix_frag = 0x7f11002c;

  public static final int mill_video_frag = 0x7f11002d;

  public static final int mill_video_vert = 0x7f11002e;

  public static final int sticker_text_vert = 0x7f11002f;

  public static final int subtitle_frag = 0x7f110030;

  public static final int text_move_frag = 0x7f110031;

  public static final int text_move_vert = 0x7f110032;

  /**
   * Last entry, index 0x33 (51), giving 52 ids from 0x7f110000 to 0x7f110033.
   */
  public static final int two_h_jigsaw = 0x7f110033;

  private R$raw() {}
}
