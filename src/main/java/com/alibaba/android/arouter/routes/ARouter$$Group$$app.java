/*
 * Registers the "app" route group. One call to loadInto writes 45 entries into a map the caller
 * supplies. Each entry keys a route string to a RouteMeta of type ACTIVITY, which names an
 * activity class, a lowercase path, the group "app", an optional parameter table and two fixed
 * ints. The parameter tables are the sibling HashMap subclasses, and each is constructed anew
 * inside the call, so no two entries share one table instance. The method only puts: it reads and
 * removes nothing, so any entries the caller already had under other keys stay.
 */
package com.alibaba.android.arouter.routes;

import com.alibaba.android.arouter.facade.enums.RouteType;
import com.alibaba.android.arouter.facade.model.RouteMeta;
import com.alibaba.android.arouter.facade.template.IRouteGroup;
import com.xk.doutuan.circle.CircleSourceActivityV2;
import com.xk.doutuan.codemanager.CodeManagerActivity;
import com.xk.doutuan.dramamaster.activity.DramaHandleActivity;
import com.xk.doutuan.dramamaster.activity.DramaMasterActivity;
import com.xk.doutuan.dramamaster.activity.DramaOutPutActivity;
import com.xk.doutuan.dramamaster.activity.DramaVideoFinishActivity;
import com.xk.doutuan.goods.GoodsDetailActivity;
import com.xk.doutuan.login.activity.ForgotPwdActivity;
import com.xk.doutuan.login.activity.LoginActivity;
import com.xk.doutuan.login.activity.ModifyPwdActivity;
import com.xk.doutuan.login.activity.PerfectInfoActivity;
import com.xk.doutuan.login.activity.RegisterActivity;
import com.xk.doutuan.mill.MillActivity;
import com.xk.doutuan.mill.MillPreviewActivity;
import com.xk.doutuan.mill.SelectBackGroundActivity;
import com.xk.doutuan.mill.VideoHandleActivityV2;
import com.xk.doutuan.mill.VideoPickerAc;
import com.xk.doutuan.mill.VideoResultActivity;
import com.xk.doutuan.mine.MineActivity;
import com.xk.doutuan.mine.authManage.AuthManage;
import com.xk.doutuan.mine.fans.FansListActivity;
import com.xk.doutuan.mine.fans.FansSearchListActivity;
import com.xk.doutuan.mine.integral.act.IntegralActivity;
import com.xk.doutuan.mine.msg.MessageListActivity;
import com.xk.doutuan.mine.share.ShareActivity;
import com.xk.doutuan.mine.withdrawal.act.BillingDetailsActivity;
import com.xk.doutuan.mine.withdrawal.act.BindAlipayActivity;
import com.xk.doutuan.mine.withdrawal.act.GetCashActivity;
import com.xk.doutuan.mine.withdrawal.act.VerifyAlipayActivity;
import com.xk.doutuan.mine.withdrawal.act.WalletActivity;
import com.xk.doutuan.mine.withdrawal.act.WithdrawResultActivity;
import com.xk.doutuan.search.activity.SearchActivity;
import com.xk.doutuan.shopOrder.ShopListOrderSearchActivity;
import com.xk.doutuan.shopOrder.ShopOrderActivity;
import com.xk.doutuan.signingManage.act.SigningBindingStep1Activity;
import com.xk.doutuan.signingManage.act.SigningBindingStep2Activity;
import com.xk.doutuan.signingManage.act.SigningBindingStep3Activity;
import com.xk.doutuan.signingManage.act.SigningInputPhoneActivity;
import com.xk.doutuan.signingManage.act.SigningInputVCodeActivity;
import com.xk.doutuan.signingManage.act.SigningManageActivity;
import com.xk.doutuan.signingManage.act.SigningSuccessActivity;
import com.xk.doutuan.source.activity.PicEditActivity;
import com.xk.doutuan.team.TeamActivity;
import com.xk.doutuan.web.NormalWebViewActivity;
import com.xk.doutuan.web.SystemWebViewActivity;

import java.util.Map;

/**
 * The class has no fields, so every call to loadInto writes the same 45 keys. A second call on the
 * same map replaces each entry with a newly built RouteMeta of equal content.
 */
public class ARouter$$Group$$app implements IRouteGroup {
  /**
   * The atlas must not be null; on null, the first put throws NullPointerException before any
   * route is added. Keys are written in ASCII order, so those with an uppercase "S" after "/app/"
   * come first. Since all 45 keys differ, no put here overwrites another.
   */
  @Override
  public void loadInto(Map<String, RouteMeta> atlas) {
    // The key keeps its mixed case while the path argument is its lowercase form: this entry sits
    // under "/app/SigningManageBinding" but carries the path "/app/signingmanagebinding". A lookup
    // by the lowercase string would not match this key. The trailing -1 and -2147483648
    // (Integer.MIN_VALUE) are passed unchanged on every route.
    atlas.put("/app/SigningManageBinding", RouteMeta.build(RouteType.ACTIVITY, SigningBindingStep1Activity.class, "/app/signingmanagebinding", "app", new ARouter$$Group$$app$h(), -1, -2147483648));
    // A null in the parameter-table slot marks a route with no declared parameter codes. Of the 45
    // routes, 29 pass null and the other 16 each get their own sibling table class.
    atlas.put("/app/SigningManageInputPhone", RouteMeta.build(RouteType.ACTIVITY, SigningInputPhoneActivity.class, "/app/signingmanageinputphone", "app", null, -1, -2147483648));
    atlas.put("/app/SigningManageInputVerificationCode", RouteMeta.build(RouteType.ACTIVITY, SigningInputVCodeActivity.class, "/app/signingmanageinputverificationcode", "app", new ARouter$$Group$$app$i(), -1, -2147483648));
    atlas.put("/app/SigningManageList", RouteMeta.build(RouteType.ACTIVITY, SigningManageActivity.class, "/app/signingmanagelist", "app", null, -1, -2147483648));
    // The step-2 and step-3 routes use tables j and k. Both hold the same single entry, "SignInfo"
    // to 9, but they are separate classes and separate instances.
    atlas.put("/app/SigningManageOpenCollectionAccount", RouteMeta.build(RouteType.ACTIVITY, SigningBindingStep2Activity.class, "/app/signingmanageopencollectionaccount", "app", new ARouter$$Group$$app$j(), -1, -2147483648));
    atlas.put("/app/SigningManageSettlementBinding", RouteMeta.build(RouteType.ACTIVITY, SigningBindingStep3Activity.class, "/app/signingmanagesettlementbinding", "app", new ARouter$$Group$$app$k(), -1, -2147483648));
    atlas.put("/app/SigningManageSuccess", RouteMeta.build(RouteType.ACTIVITY, SigningSuccessActivity.class, "/app/signingmanagesuccess", "app", new ARouter$$Group$$app$l(), -1, -2147483648));
    // Here the key and the path match, because the key is already all lowercase. Lowercasing
    // changes only keys with capitals; for example, "/app/fansList" below becomes the path
    // "/app/fanslist".
    atlas.put("/app/authmanager", RouteMeta.build(RouteType.ACTIVITY, AuthManage.class, "/app/authmanager", "app", null, -1, -2147483648));
    atlas.put("/app/bindalipay", RouteMeta.build(RouteType.ACTIVITY, BindAlipayActivity.class, "/app/bindalipay", "app", new ARouter$$Group$$app$m(), -1, -2147483648));
    atlas.put("/app/circle_source", RouteMeta.build(RouteType.ACTIVITY, CircleSourceActivityV2.class, "/app/circle_source", "app", null, -1, -2147483648));
    atlas.put("/app/code_manager", RouteMeta.build(RouteType.ACTIVITY, CodeManagerActivity.class, "/app/code_manager", "app", null, -1, -2147483648));
    atlas.put("/app/drama_finish", RouteMeta.build(RouteType.ACTIVITY, DramaVideoFinishActivity.class, "/app/drama_finish", "app", null, -1, -2147483648));
    atlas.put("/app/drama_handle", RouteMeta.build(RouteType.ACTIVITY, DramaHandleActivity.class, "/app/drama_handle", "app", null, -1, -2147483648));
    atlas.put("/app/drama_master", RouteMeta.build(RouteType.ACTIVITY, DramaMasterActivity.class, "/app/drama_master", "app", null, -1, -2147483648));
    atlas.put("/app/drama_output", RouteMeta.build(RouteType.ACTIVITY, DramaOutPutActivity.class, "/app/drama_output", "app", null, -1, -2147483648));
    atlas.put("/app/fansList", RouteMeta.build(RouteType.ACTIVITY, FansListActivity.class, "/app/fanslist", "app", null, -1, -2147483648));
    // A key may have more than one segment after "/app/". The group is still "app", the first
    // segment, not the last.
    atlas.put("/app/fansList/search", RouteMeta.build(RouteType.ACTIVITY, FansSearchListActivity.class, "/app/fanslist/search", "app", null, -1, -2147483648));
    // Tables n, p and c (the register route) each hold only "phone" at 8. Each route still builds
    // its own instance, so changing one route's map at run time leaves the others as they are.
    atlas.put("/app/forgot_pwd", RouteMeta.build(RouteType.ACTIVITY, ForgotPwdActivity.class, "/app/forgot_pwd", "app", new ARouter$$Group$$app$n(), -1, -2147483648));
    atlas.put("/app/goods_detail", RouteMeta.build(RouteType.ACTIVITY, GoodsDetailActivity.class, "/app/goods_detail", "app", new ARouter$$Group$$app$o(), -1, -2147483648));
    atlas.put("/app/login", RouteMeta.build(RouteType.ACTIVITY, LoginActivity.class, "/app/login", "app", null, -1, -2147483648));
    atlas.put("/app/message/list", RouteMeta.build(RouteType.ACTIVITY, MessageListActivity.class, "/app/message/list", "app", null, -1, -2147483648));
    atlas.put("/app/mine", RouteMeta.build(RouteType.ACTIVITY, MineActivity.class, "/app/mine", "app", null, -1, -2147483648));
    atlas.put("/app/modify_pwd", RouteMeta.build(RouteType.ACTIVITY, ModifyPwdActivity.class, "/app/modify_pwd", "app", new ARouter$$Group$$app$p(), -1, -2147483648));
    atlas.put("/app/normalWeb", RouteMeta.build(RouteType.ACTIVITY, NormalWebViewActivity.class, "/app/normalweb", "app", null, -1, -2147483648));
    atlas.put("/app/order_list", RouteMeta.build(RouteType.ACTIVITY, ShopOrderActivity.class, "/app/order_list", "app", null, -1, -2147483648));
    atlas.put("/app/order_list/search", RouteMeta.build(RouteType.ACTIVITY, ShopListOrderSearchActivity.class, "/app/order_list/search", "app", null, -1, -2147483648));
    atlas.put("/app/perfect", RouteMeta.build(RouteType.ACTIVITY, PerfectInfoActivity.class, "/app/perfect", "app", new ARouter$$Group$$app$a(), -1, -2147483648));
    // Here "editIndex" maps to 3. Codes are set per route, not per key name: "status" is 3 for
    // /app/wallet/billingDetail but 0 for /app/withdrawresult.
    atlas.put("/app/pic_edit", RouteMeta.build(RouteType.ACTIVITY, PicEditActivity.class, "/app/pic_edit", "app", new ARouter$$Group$$app$b(), -1, -2147483648));
    atlas.put("/app/register", RouteMeta.build(RouteType.ACTIVITY, RegisterActivity.class, "/app/register", "app", new ARouter$$Group$$app$c(), -1, -2147483648));
    atlas.put("/app/search", RouteMeta.build(RouteType.ACTIVITY, SearchActivity.class, "/app/search", "app", null, -1, -2147483648));
    atlas.put("/app/selectbackground", RouteMeta.build(RouteType.ACTIVITY, SelectBackGroundActivity.class, "/app/selectbackground", "app", null, -1, -2147483648));
    atlas.put("/app/share", RouteMeta.build(RouteType.ACTIVITY, ShareActivity.class, "/app/share", "app", null, -1, -2147483648));
    atlas.put("/app/system/normalWeb", RouteMeta.build(RouteType.ACTIVITY, SystemWebViewActivity.class, "/app/system/normalweb", "app", null, -1, -2147483648));
    atlas.put("/app/team", RouteMeta.build(RouteType.ACTIVITY, TeamActivity.class, "/app/team", "app", null, -1, -2147483648));
    // Table d holds the same three keys as the getCash and bindalipay tables, "money", "name" and
    // "account" at 8, and adds "isAddAccount" at 0.
    atlas.put("/app/verifyalipay", RouteMeta.build(RouteType.ACTIVITY, VerifyAlipayActivity.class, "/app/verifyalipay", "app", new ARouter$$Group$$app$d(), -1, -2147483648));
    atlas.put("/app/video_handle_v2", RouteMeta.build(RouteType.ACTIVITY, VideoHandleActivityV2.class, "/app/video_handle_v2", "app", null, -1, -2147483648));
    atlas.put("/app/video_list", RouteMeta.build(RouteType.ACTIVITY, VideoPickerAc.class, "/app/video_list", "app", null, -1, -2147483648));
    atlas.put("/app/video_mill", RouteMeta.build(RouteType.ACTIVITY, MillActivity.class, "/app/video_mill", "app", null, -1, -2147483648));
    atlas.put("/app/video_preview", RouteMeta.build(RouteType.ACTIVITY, MillPreviewActivity.class, "/app/video_preview", "app", null, -1, -2147483648));
    atlas.put("/app/video_result", RouteMeta.build(RouteType.ACTIVITY, VideoResultActivity.class, "/app/video_result", "app", null, -1, -2147483648));
    atlas.put("/app/wallet/billingDetail", RouteMeta.build(RouteType.ACTIVITY, BillingDetailsActivity.class, "/app/wallet/billingdetail", "app", new ARouter$$Group$$app$e(), -1, -2147483648));
    atlas.put("/app/wallet/getCash", RouteMeta.build(RouteType.ACTIVITY, GetCashActivity.class, "/app/wallet/getcash", "app", new ARouter$$Group$$app$f(), -1, -2147483648));
    atlas.put("/app/wallet/integral", RouteMeta.build(RouteType.ACTIVITY, IntegralActivity.class, "/app/wallet/integral", "app", null, -1, -2147483648));
    atlas.put("/app/wallet/list", RouteMeta.build(RouteType.ACTIVITY, WalletActivity.class, "/app/wallet/list", "app", null, -1, -2147483648));
    // This is the last entry. A new route needs a put with a key not already used, because a
    // repeated key would replace the earlier RouteMeta.
    atlas.put("/app/withdrawresult", RouteMeta.build(RouteType.ACTIVITY, WithdrawResultActivity.class, "/app/withdrawresult", "app", new ARouter$$Group$$app$g(), -1, -2147483648));
  }
}
