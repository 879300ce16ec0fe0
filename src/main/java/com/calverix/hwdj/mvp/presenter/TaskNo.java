/*
 * Holds the string constants used to address the backend. useraction and smsaction are the
 * relative paths given to @POST in the service interfaces. The rest are operation names, grouped
 * by comment into login, rooms, personal info, mine and share sections, and many share a name with
 * a service method. Because these are interface fields, each is implicitly public static final, so
 * the values are compile-time constants that annotations can reference.
 */
package com.calverix.hwdj.mvp.presenter;

/**
 * Field names mirror their string values except VerUpdated, so a search by value for that one
 * finds a different spelling.
 */
public interface TaskNo {

    /**
     * Every service method except postAuthcode posts to this path, and the operation is chosen
     * through the action query parameter.
     */
    String useraction = "useraction.aspx";
    /**
     * Only LoginService.postAuthcode posts here.
     */
    String smsaction = "smsaction.aspx";

    String userlogin = "userlogin";//用户登录
    String userreginfo = "userreginfo";//用户注册
    /*
    发送手机验证码
     */
    String sendcodetophone = "sendcodetophone";
    /*
    登录重置/编辑登录密码
     */
    String userloginpassreset = "userloginpassreset";

    /*
    获取房间类型
     */
    String getroomstypeinfo = "getroomstypeinfo";

    /*
    获取房间列表
     */
    String getroomslist = "getroomslist";

    /*
    获取房间信息
     */
    String getroomsinfo = "getroomsinfo";

    /*
    参加比赛
     */
    String signrooms = "signrooms";

    /*
    退出比赛
     */
    String outrooms = "outrooms";

    /*
    获取我的信息
     */
    String getuserinfo = "getuserinfo";

    /*
    更新会员头像
     */
    String updatetouxiang = "updatetouxiang";

    /*
    获取收入支出明细
     */
    String getmoneylog = "getmoneylog";

    /*
    获取报名列表
     */
    String getsigninfo = "getsigninfo";

    /*
    获取成绩纪录
     */
    String getsuclog = "getsuclog";

    /*
    获取会员提现列表
     */
    String getcachlist = "getcachlist";


    /*--------------------------------个人信息-----------------------------*/


    /*
    个人信息/更新会员信息
     */
    String updateuserinfo = "updateuserinfo";

    /*
    个人信息/获取昵称和游戏绑定信息
     */
    String getgamesnike = "getgamesnike";

    /*
    个人信息/绑定昵称游戏信息
     */
    String bindgamesnike = "bindgamesnike";

    /*
    个人信息/获取会员银行信息
     */
    String getbankinfo = "getbankinfo";

    /*
    个人信息/绑定会员银行信息
     */
    String bindbankinfo = "bindbankinfo";

    /*
    个人信息/获取会员房间押金和报名列表
     */
    String getpaylist = "getpaylist";

    /*
    个人信息/支付房间押金
     */
    String sendpay = "sendpay";

    /*
    个人信息/获取游戏列表
     */
    String getgamesinfo = "getgamesinfo";

    /*--------------------------------我的-----------------------------*/
    /*
    获取会员余额和VIP等级
     */
    String getcach = "getcach";

    /*
    获取充值支付信息
     */
    String getpayinfo = "getpayinfo";

    /*
    购买会员信息
     */
    String buycach = "buycach";

    /*
    购买VIP会员记录
     */
    String getcostlog = "getcostlog";

    /*--------------------------------分享-----------------------------*/
    /*
    获取我的团队合伙人
     */
    String getmyteam = "getmyteam";

    /*
    获取app最新的的版本信息
     */
    String VerUpdated = "get_app_code_adi";

}
