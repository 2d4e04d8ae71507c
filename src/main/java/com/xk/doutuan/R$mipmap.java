/*
 * Holds int ids for the package's mipmap images, one public static final constant per image name,
 * read by other code as R$mipmap.name. Each value packs three parts in the Android resource-id
 * layout: top byte 0x7f for the package, next byte 0x0f for this resource type, and a low 16-bit
 * entry index. The indices start at 0 and rise by one per field in the order the fields are
 * listed, which is ASCII order of the names. The class keeps no state and has no methods to call;
 * it is only a table of constants.
 */
package com.xk.doutuan;

/**
 * Declared final so it cannot be subclassed. Each field is a static final int set by a constant
 * expression, so Java copies its value into any class that reads it when that class is compiled. A
 * changed value here therefore reaches callers only after they are recompiled too.
 */
public final class R$mipmap {
  /**
   * Entry index 0 of this type. 0x7f0f0000 splits into package 0x7f, type 0x0f and entry 0x0000,
   * which is 2131689472 in decimal. The top byte 0x7f is below 0x80, so every id in this class is
   * a positive int.
   */
  public static final int alipay_icon_60 = 0x7f0f0000;

  public static final int arrow_down_gray = 0x7f0f0001;

  public static final int arrow_up_gray = 0x7f0f0002;

  public static final int authorization_management = 0x7f0f0003;

  public static final int back = 0x7f0f0004;

  public static final int back_60 = 0x7f0f0005;

  public static final int back_white_s = 0x7f0f0006;

  public static final int bg_auth_dialog_top = 0x7f0f0007;

  public static final int bg_blue_cover = 0x7f0f0008;

  /**
   * The thirteen bg_effect_ names share a prefix, so ASCII ordering keeps them in one consecutive
   * run, from 0x7f0f0009 for bg_effect_actor to 0x7f0f0015 for bg_effect_zan.
   */
  public static final int bg_effect_actor = 0x7f0f0009;

  public static final int bg_effect_aixinv2 = 0x7f0f000a;

  public static final int bg_effect_fanxin = 0x7f0f000b;

  public static final int bg_effect_hudie = 0x7f0f000c;

  public static final int bg_effect_jiaoluo = 0x7f0f000d;

  public static final int bg_effect_juzhen = 0x7f0f000e;

  public static final int bg_effect_none = 0x7f0f000f;

  public static final int bg_effect_paopao = 0x7f0f0010;

  public static final int bg_effect_qiche = 0x7f0f0011;

  public static final int bg_effect_qipao = 0x7f0f0012;

  public static final int bg_effect_text = 0x7f0f0013;

  public static final int bg_effect_xuehua = 0x7f0f0014;

  public static final int bg_effect_zan = 0x7f0f0015;

  public static final int bg_folder = 0x7f0f0016;

  /**
   * bg_frame_1 through bg_frame_6 hold consecutive ids 0x7f0f0017 to 0x7f0f001c, so frame n sits
   * at 0x7f0f0016 + n; for n = 3 that gives 0x7f0f0019. This offset holds only while the six names
   * stay adjacent, and because digits sort as characters, a name ending in _10 would fall between
   * _1 and _2.
   */
  public static final int bg_frame_1 = 0x7f0f0017;

  public static final int bg_frame_2 = 0x7f0f0018;

  public static final int bg_frame_3 = 0x7f0f0019;

  public static final int bg_frame_4 = 0x7f0f001a;

  public static final int bg_frame_5 = 0x7f0f001b;

  public static final int bg_frame_6 = 0x7f0f001c;

  public static final int bg_login = 0x7f0f001d;

  public static final int bg_mine_head = 0x7f0f001e;

  public static final int bg_no_douyin_account = 0x7f0f001f;

  /**
   * bg_pay_score comes before bg_pay_score_unselect because a name that is a prefix of another
   * sorts first; the same rule puts back ahead of back_60.
   */
  public static final int bg_pay_score = 0x7f0f0020;

  public static final int bg_pay_score_unselect = 0x7f0f0021;

  public static final int bg_pay_top = 0x7f0f0022;

  public static final int bg_red_pop = 0x7f0f0023;

  public static final int bg_share_top = 0x7f0f0024;

  public static final int bg_shop_order_top = 0x7f0f0025;

  public static final int bg_splash_bottom = 0x7f0f0026;

  public static final int bg_tips = 0x7f0f0027;

  public static final int bg_uid_tips = 0x7f0f0028;

  public static final int bg_update_top = 0x7f0f0029;

  public static final int bg_wallet = 0x7f0f002a;

  public static final int btn_circle = 0x7f0f002b;

  public static final int cancellation_account = 0x7f0f002c;

  public static final int clear_cache = 0x7f0f002d;

  public static final int current_version = 0x7f0f002e;

  /**
   * The fourteen drama_ images form one run from 0x7f0f002f to 0x7f0f003c.
   */
  public static final int drama_addvideo = 0x7f0f002f;

  public static final int drama_icon_changtui = 0x7f0f0030;

  public static final int drama_icon_juzhen = 0x7f0f0031;

  public static final int drama_icon_lvjinig = 0x7f0f0032;

  public static final int drama_icon_mask = 0x7f0f0033;

  public static final int drama_icon_meiyan = 0x7f0f0034;

  public static final int drama_icon_mofa = 0x7f0f0035;

  public static final int drama_icon_picinpic = 0x7f0f0036;

  public static final int drama_icon_shoushen = 0x7f0f0037;

  public static final int drama_icon_shouyao = 0x7f0f0038;

  public static final int drama_icon_texiao = 0x7f0f0039;

  public static final int drama_icon_tiaojie = 0x7f0f003a;

  public static final int drama_icon_videofinish = 0x7f0f003b;

  public static final int drama_icon_xiaotou = 0x7f0f003c;

  /**
   * dramma_icon_cha and dramma_icon_gou follow every drama_ name because at the fifth character
   * '_' (0x5F) sorts before 'm' (0x6D).
   */
  public static final int dramma_icon_cha = 0x7f0f003d;

  public static final int dramma_icon_gou = 0x7f0f003e;

  public static final int dt_trademark = 0x7f0f003f;

  public static final int forgot_password = 0x7f0f0040;

  public static final int get_cash_alipay_icon = 0x7f0f0041;

  public static final int get_cash_next = 0x7f0f0042;

  /**
   * home_msg and its three suffixed variants take entries 0x43 to 0x46, with the bare name first
   * since it is a prefix of the others.
   */
  public static final int home_msg = 0x7f0f0043;

  public static final int home_msg_close = 0x7f0f0044;

  public static final int home_msg_icon = 0x7f0f0045;

  public static final int home_msg_unread = 0x7f0f0046;

  public static final int hot_goods = 0x7f0f0047;

  /**
   * The ic_ block starts here at entry 0x48 (72) and ends with ic_zl_award at 0xdb (219), 148
   * consecutive ids.
   */
  public static final int ic_add = 0x7f0f0048;

  public static final int ic_add_chuchuang_video = 0x7f0f0049;

  public static final int ic_add_pic = 0x7f0f004a;

  public static final int ic_add_round = 0x7f0f004b;

  public static final int ic_add_shop_window = 0x7f0f004c;

  public static final int ic_alipay_logo = 0x7f0f004d;

  public static final int ic_arrow_down = 0x7f0f004e;

  public static final int ic_arrow_down_order = 0x7f0f004f;

  public static final int ic_arrow_down_white = 0x7f0f0050;

  public static final int ic_arrow_right = 0x7f0f0051;

  public static final int ic_arrow_up = 0x7f0f0052;

  public static final int ic_arrow_up_order = 0x7f0f0053;

  public static final int ic_back = 0x7f0f0054;

  public static final int ic_back_hotvideo = 0x7f0f0055;

  public static final int ic_back_white = 0x7f0f0056;

  public static final int ic_balance = 0x7f0f0057;

  public static final int ic_beauty_s_arrow = 0x7f0f0058;

  public static final int ic_big_play = 0x7f0f0059;

  public static final int ic_big_warn = 0x7f0f005a;

  public static final int ic_bubble = 0x7f0f005b;

  /**
   * Checked and unchecked variants are not neighbours: ic_checked is 0x7f0f005c while ic_uncheck
   * is 0x7f0f00ce, 0x72 (114) entries later. Code that switches an image's state must name both
   * constants rather than derive one id from the other.
   */
  public static final int ic_checked = 0x7f0f005c;

  public static final int ic_checked_blue = 0x7f0f005d;

  public static final int ic_checked_orange = 0x7f0f005e;

  public static final int ic_checked_red = 0x7f0f005f;

  public static final int ic_circle_close = 0x7f0f0060;

  public static final int ic_ck_award = 0x7f0f0061;

  public static final int ic_clean = 0x7f0f0062;

  public static final int ic_close = 0x7f0f0063;

  public static final int ic_close_dialog = 0x7f0f0064;

  public static final int ic_close_state = 0x7f0f0065;

  public static final int ic_close_white = 0x7f0f0066;

  public static final int ic_code_disabled = 0x7f0f0067;

  public static final int ic_compare = 0x7f0f0068;

  public static final int ic_copy_video = 0x7f0f0069;

  public static final int ic_dash_line = 0x7f0f006a;

  public static final int ic_detail_pause = 0x7f0f006b;

  public static final int ic_detail_play = 0x7f0f006c;

  public static final int ic_dialog_close = 0x7f0f006d;

  public static final int ic_dim_corner = 0x7f0f006e;

  public static final int ic_down_load = 0x7f0f006f;

  public static final int ic_down_video = 0x7f0f0070;

  public static final int ic_download = 0x7f0f0071;

  public static final int ic_download_gray = 0x7f0f0072;

  public static final int ic_download_left = 0x7f0f0073;

  public static final int ic_download_white = 0x7f0f0074;

  public static final int ic_dy_logo = 0x7f0f0075;

  public static final int ic_effect_new = 0x7f0f0076;

  public static final int ic_empty_tiktok = 0x7f0f0077;

  /**
   * ic_eye_close_black sorts before ic_eye_closed because '_' comes before 'd', and ic_eye_open
   * comes before ic_eye_open_balck as the shorter prefix. The four eye images therefore occupy
   * entries 0x78 through 0x7b.
   */
  public static final int ic_eye_close_black = 0x7f0f0078;

  public static final int ic_eye_closed = 0x7f0f0079;

  public static final int ic_eye_open = 0x7f0f007a;

  public static final int ic_eye_open_balck = 0x7f0f007b;

  public static final int ic_fail_mill = 0x7f0f007c;

  public static final int ic_failed = 0x7f0f007d;

  public static final int ic_fans = 0x7f0f007e;

  public static final int ic_fengjin = 0x7f0f007f;

  public static final int ic_free = 0x7f0f0080;

  public static final int ic_gray_ck_award = 0x7f0f0081;

  public static final int ic_gray_zl_award = 0x7f0f0082;

  public static final int ic_has_downloaded = 0x7f0f0083;

  public static final int ic_help = 0x7f0f0084;

  public static final int ic_hidd_close = 0x7f0f0085;

  public static final int ic_hidd_open = 0x7f0f0086;

  public static final int ic_home_goods_list_select = 0x7f0f0087;

  public static final int ic_hongbao = 0x7f0f0088;

  public static final int ic_index_checked = 0x7f0f0089;

  public static final int ic_index_uncheck = 0x7f0f008a;

  public static final int ic_indicator_checked = 0x7f0f008b;

  public static final int ic_indicator_uncheck = 0x7f0f008c;

  public static final int ic_instructions_wallet = 0x7f0f008d;

  public static final int ic_invent_friend_btn = 0x7f0f008e;

  public static final int ic_is_pay = 0x7f0f008f;

  public static final int ic_launcher = 0x7f0f0090;

  public static final int ic_left_right_flip = 0x7f0f0091;

  public static final int ic_loading = 0x7f0f0092;

  public static final int ic_loading_small = 0x7f0f0093;

  public static final int ic_logo_small = 0x7f0f0094;

  public static final int ic_material_indicator = 0x7f0f0095;

  public static final int ic_menu_code = 0x7f0f0096;

  public static final int ic_menu_machine = 0x7f0f0097;

  public static final int ic_menu_order = 0x7f0f0098;

  public static final int ic_menu_school = 0x7f0f0099;

  public static final int ic_menu_user = 0x7f0f009a;

  public static final int ic_mine_agrement_privacy = 0x7f0f009b;

  public static final int ic_mine_agrement_user = 0x7f0f009c;

  public static final int ic_mine_clear = 0x7f0f009d;

  public static final int ic_mine_code_manager = 0x7f0f009e;

  public static final int ic_mine_favourtie = 0x7f0f009f;

  public static final int ic_mine_feedback = 0x7f0f00a0;

  public static final int ic_mine_income = 0x7f0f00a1;

  public static final int ic_mine_jd = 0x7f0f00a2;

  public static final int ic_mine_pdd = 0x7f0f00a3;

  public static final int ic_mine_sn = 0x7f0f00a4;

  public static final int ic_mine_tb = 0x7f0f00a5;

  public static final int ic_mine_vph = 0x7f0f00a6;

  public static final int ic_my_recommender = 0x7f0f00a7;

  public static final int ic_new_orange = 0x7f0f00a8;

  public static final int ic_not_free = 0x7f0f00a9;

  public static final int ic_one = 0x7f0f00aa;

  public static final int ic_orange_arrow = 0x7f0f00ab;

  public static final int ic_pass = 0x7f0f00ac;

  public static final int ic_pause = 0x7f0f00ad;

  public static final int ic_play = 0x7f0f00ae;

  public static final int ic_play_detail = 0x7f0f00af;

  public static final int ic_play_hotvideo = 0x7f0f00b0;

  public static final int ic_play_hotvideo_detail = 0x7f0f00b1;

  public static final int ic_preview_close = 0x7f0f00b2;

  public static final int ic_puzzle_check = 0x7f0f00b3;

  public static final int ic_puzzle_edit = 0x7f0f00b4;

  public static final int ic_puzzle_uncheck = 0x7f0f00b5;

  public static final int ic_recommender = 0x7f0f00b6;

  public static final int ic_refresh = 0x7f0f00b7;

  public static final int ic_refused = 0x7f0f00b8;

  public static final int ic_save_success = 0x7f0f00b9;

  public static final int ic_scale = 0x7f0f00ba;

  public static final int ic_search = 0x7f0f00bb;

  public static final int ic_select_dy = 0x7f0f00bc;

  public static final int ic_select_video = 0x7f0f00bd;

  public static final int ic_selected_yellow = 0x7f0f00be;

  public static final int ic_shop = 0x7f0f00bf;

  public static final int ic_source_play = 0x7f0f00c0;

  public static final int ic_source_select = 0x7f0f00c1;

  public static final int ic_source_title = 0x7f0f00c2;

  public static final int ic_source_unselect = 0x7f0f00c3;

  public static final int ic_star = 0x7f0f00c4;

  public static final int ic_success = 0x7f0f00c5;

  public static final int ic_tabindicator = 0x7f0f00c6;

  public static final int ic_tabindicator_wallet = 0x7f0f00c7;

  public static final int ic_tag_blue = 0x7f0f00c8;

  public static final int ic_tag_bottom_orange = 0x7f0f00c9;

  public static final int ic_tag_new = 0x7f0f00ca;

  public static final int ic_talk = 0x7f0f00cb;

  public static final int ic_tanhao = 0x7f0f00cc;

  public static final int ic_thumb = 0x7f0f00cd;

  /**
   * ic_uncheck and its three variants sit together at 0xce to 0xd1, like ic_checked and its
   * variants at 0x5c to 0x5f. The suffix sets differ, though: _red appears only among the checked
   * names and _gray only among the unchecked ones, so a lookup by suffix cannot assume a
   * counterpart exists.
   */
  public static final int ic_uncheck = 0x7f0f00ce;

  public static final int ic_uncheck_blue = 0x7f0f00cf;

  public static final int ic_uncheck_gray = 0x7f0f00d0;

  public static final int ic_uncheck_orange = 0x7f0f00d1;

  public static final int ic_unexpand = 0x7f0f00d2;

  public static final int ic_update_close = 0x7f0f00d3;

  public static final int ic_used = 0x7f0f00d4;

  public static final int ic_vedio_back_gray = 0x7f0f00d5;

  public static final int ic_video_select = 0x7f0f00d6;

  public static final int ic_waiting = 0x7f0f00d7;

  public static final int ic_wallet = 0x7f0f00d8;

  public static final int ic_warn = 0x7f0f00d9;

  public static final int ic_white_back = 0x7f0f00da;

  public static final int ic_zl_award = 0x7f0f00db;

  /**
   * icon_ names follow every ic_ name because 'ic_' and 'ico' differ at the third character and
   * '_' sorts before 'o'. This block spans 0xdc (220) to 0x10a (266), 47 entries.
   */
  public static final int icon_back_circle = 0x7f0f00dc;

  public static final int icon_clean_edt = 0x7f0f00dd;

  public static final int icon_drama_checked = 0x7f0f00de;

  public static final int icon_drama_d = 0x7f0f00df;

  public static final int icon_drama_delete = 0x7f0f00e0;

  public static final int icon_drama_l = 0x7f0f00e1;

  public static final int icon_drama_m = 0x7f0f00e2;

  /**
   * Within icon_drama_magic_, each _checked id is followed directly by its _uncheck id, since 'c'
   * sorts before 'u': hy is 0x7f0f00e3 and 0x7f0f00e4, and meiyan is 0x7f0f00e5 and 0x7f0f00e6.
   * The reset entry at 0x7f0f00eb sits between the qx pair and the speed pair.
   */
  public static final int icon_drama_magic_hy_checked = 0x7f0f00e3;

  public static final int icon_drama_magic_hy_uncheck = 0x7f0f00e4;

  public static final int icon_drama_magic_meiyan_checked = 0x7f0f00e5;

  public static final int icon_drama_magic_meiyan_uncheck = 0x7f0f00e6;

  public static final int icon_drama_magic_pod_checked = 0x7f0f00e7;

  public static final int icon_drama_magic_pod_uncheck = 0x7f0f00e8;

  public static final int icon_drama_magic_qx_checked = 0x7f0f00e9;

  public static final int icon_drama_magic_qx_uncheck = 0x7f0f00ea;

  public static final int icon_drama_magic_reset = 0x7f0f00eb;

  public static final int icon_drama_magic_speed_checked = 0x7f0f00ec;

  public static final int icon_drama_magic_speed_uncheck = 0x7f0f00ed;

  public static final int icon_drama_new = 0x7f0f00ee;

  public static final int icon_drama_reset = 0x7f0f00ef;

  public static final int icon_drama_speed = 0x7f0f00f0;

  public static final int icon_drama_switch_off = 0x7f0f00f1;

  public static final int icon_drama_switch_on = 0x7f0f00f2;

  public static final int icon_drama_u = 0x7f0f00f3;

  public static final int icon_drama_uncheck = 0x7f0f00f4;

  public static final int icon_drama_zcl = 0x7f0f00f5;

  public static final int icon_input_confirm = 0x7f0f00f6;

  public static final int icon_magic_new = 0x7f0f00f7;

  public static final int icon_mask_reverse = 0x7f0f00f8;

  public static final int icon_mask_reverse_select = 0x7f0f00f9;

  public static final int icon_mb_line = 0x7f0f00fa;

  public static final int icon_mb_line_select = 0x7f0f00fb;

  public static final int icon_mb_mirror = 0x7f0f00fc;

  public static final int icon_mb_mirror_select = 0x7f0f00fd;

  public static final int icon_mb_none = 0x7f0f00fe;

  public static final int icon_mb_none_select = 0x7f0f00ff;

  /**
   * icon_mb_rect, entry 0x100 (256), is the first index above one byte. The entry field is 16 bits
   * wide, so indices up to 0xffff fit without touching the type byte 0x0f.
   */
  public static final int icon_mb_rect = 0x7f0f0100;

  public static final int icon_mb_rect_select = 0x7f0f0101;

  public static final int icon_mb_select = 0x7f0f0102;

  public static final int icon_move = 0x7f0f0103;

  public static final int icon_pic_multiple = 0x7f0f0104;

  public static final int icon_pic_single = 0x7f0f0105;

  public static final int icon_play_pause = 0x7f0f0106;

  public static final int icon_video = 0x7f0f0107;

  public static final int icon_video_pause = 0x7f0f0108;

  public static final int icon_video_start = 0x7f0f0109;

  public static final int icon_zan = 0x7f0f010a;

  public static final int integral_top_bg = 0x7f0f010b;

  public static final int iv_signing_authorized = 0x7f0f010c;

  public static final int loading_img = 0x7f0f010d;

  /**
   * m_top_bg comes before main_hot_normal because at the second character '_' sorts before 'a'.
   */
  public static final int m_top_bg = 0x7f0f010e;

  public static final int main_hot_normal = 0x7f0f010f;

  public static final int main_hot_select = 0x7f0f0110;

  public static final int mext_arrow = 0x7f0f0111;

  public static final int mine_share_new = 0x7f0f0112;

  public static final int mine_signing_manag_icon = 0x7f0f0113;

  public static final int mine_signing_manag_new = 0x7f0f0114;

  public static final int mine_top_bg = 0x7f0f0115;

  public static final int mine_wallet = 0x7f0f0116;

  public static final int mine_wallet_new = 0x7f0f0117;

  public static final int ming_my_fans_icon = 0x7f0f0118;

  public static final int ming_my_fans_new = 0x7f0f0119;

  public static final int msg_list_top_bg = 0x7f0f011a;

  public static final int msg_test_tag = 0x7f0f011b;

  public static final int msg_unread_dot = 0x7f0f011c;

  public static final int my_fans_referees = 0x7f0f011d;

  public static final int my_integral = 0x7f0f011e;

  public static final int next_arrow = 0x7f0f011f;

  public static final int no_img = 0x7f0f0120;

  public static final int order_icon = 0x7f0f0121;

  public static final int placeholder = 0x7f0f0122;

  public static final int privacy_agreement = 0x7f0f0123;

  public static final int red_dot = 0x7f0f0124;

  /**
   * The seven rxffmpeg_player_ entries fill 0x7f0f0125 to 0x7f0f012b.
   */
  public static final int rxffmpeg_player_gotofull = 0x7f0f0125;

  public static final int rxffmpeg_player_gotonormal = 0x7f0f0126;

  public static final int rxffmpeg_player_mute = 0x7f0f0127;

  public static final int rxffmpeg_player_pause = 0x7f0f0128;

  public static final int rxffmpeg_player_play = 0x7f0f0129;

  public static final int rxffmpeg_player_start = 0x7f0f012a;

  public static final int rxffmpeg_player_unmute = 0x7f0f012b;

  public static final int s_back = 0x7f0f012c;

  public static final int s_icon = 0x7f0f012d;

  public static final int s_p_h_temp = 0x7f0f012e;

  public static final int share_arrow_down = 0x7f0f012f;

  public static final int share_arrow_left = 0x7f0f0130;

  public static final int share_arrow_right = 0x7f0f0131;

  public static final int share_arrow_up = 0x7f0f0132;

  /**
   * sign_step_1_bg and sign_step_2_bg come before every signing_ name because at the fifth
   * character '_' sorts before 'i'.
   */
  public static final int sign_step_1_bg = 0x7f0f0133;

  public static final int sign_step_2_bg = 0x7f0f0134;

  public static final int signing_bing_top_bg = 0x7f0f0135;

  public static final int signing_close = 0x7f0f0136;

  public static final int signing_dialog_tips = 0x7f0f0137;

  public static final int signing_ed_state = 0x7f0f0138;

  public static final int signing_ing_state = 0x7f0f0139;

  public static final int signing_next = 0x7f0f013a;

  public static final int signing_next_black = 0x7f0f013b;

  public static final int signing_next_white = 0x7f0f013c;

  /**
   * signing_step_1 to signing_step_3 are consecutive, at entries 0x13d to 0x13f.
   */
  public static final int signing_step_1 = 0x7f0f013d;

  public static final int signing_step_2 = 0x7f0f013e;

  public static final int signing_step_3 = 0x7f0f013f;

  public static final int signing_success = 0x7f0f0140;

  public static final int signing_tips_content_bottom = 0x7f0f0141;

  public static final int signing_tips_content_middle = 0x7f0f0142;

  public static final int signing_tips_content_top = 0x7f0f0143;

  public static final int signing_un_auth_bg = 0x7f0f0144;

  public static final int signing_un_auth_tips = 0x7f0f0145;

  public static final int signing_un_auth_tips_30 = 0x7f0f0146;

  public static final int signing_un_state = 0x7f0f0147;

  public static final int signing_un_state_o = 0x7f0f0148;

  public static final int signing_warning = 0x7f0f0149;

  public static final int specialist_team = 0x7f0f014a;

  public static final int success_sign = 0x7f0f014b;

  public static final int team_sort_selected = 0x7f0f014c;

  public static final int team_sort_selected_tag = 0x7f0f014d;

  public static final int team_sort_selected_un = 0x7f0f014e;

  public static final int three = 0x7f0f014f;

  public static final int to_top = 0x7f0f0150;

  /**
   * u_level_1, _2 and _3 take entries 0x151 to 0x153 and are followed by u_level_owner and
   * u_level_s_owner, because digits sort before lowercase letters.
   */
  public static final int u_level_1 = 0x7f0f0151;

  public static final int u_level_2 = 0x7f0f0152;

  public static final int u_level_3 = 0x7f0f0153;

  public static final int u_level_owner = 0x7f0f0154;

  public static final int u_level_s_owner = 0x7f0f0155;

  public static final int user_agreement = 0x7f0f0156;

  public static final int user_fans_d_h = 0x7f0f0157;

  public static final int v_mask = 0x7f0f0158;

  public static final int v_start = 0x7f0f0159;

  /**
   * wallet_bg_gradient through wallet_top_bg run from 0x15a to 0x15d, with wallet_next ahead of
   * wallet_next_s as the shorter prefix.
   */
  public static final int wallet_bg_gradient = 0x7f0f015a;

  public static final int wallet_next = 0x7f0f015b;

  public static final int wallet_next_s = 0x7f0f015c;

  public static final int wallet_top_bg = 0x7f0f015d;

  public static final int watermark = 0x7f0f015e;

  /**
   * Last entry, index 0x15f (351), so this type holds 352 ids from 0x7f0f0000 to 0x7f0f015f with
   * no gaps.
   */
  public static final int white_round_thumb = 0x7f0f015f;

  /**
   * Private and empty so that no instance can be created; every member is read statically.
   */
  private R$mipmap() {}
}
