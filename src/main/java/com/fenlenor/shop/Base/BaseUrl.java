/*
 * Holds the request addresses as string constants. The base addresses are read once from JVM
 * system properties when the class is first loaded, each falling back to a built-in default. The
 * query strings are kept apart and begin with "?", so each one is meant to be concatenated after a
 * base address to form a full request. All fields except BASE_NINED_URL are public, static and
 * non-final, so any code may reassign them at runtime and every later concatenation sees the new
 * value.
 */
package com.fenlenor.shop.Base;

public class BaseUrl {
    /**
     *  title: 接口类信息
     */
    public final static String BASE_NINED_URL= System.getProperty("shop.bim.base", "https://api2.shopapp.example/bim/");
    /**
     * Overriding needs the matching shop.* property set before this class is first touched,
     * because the lookup runs only once during static initialisation.
     */
    public  static String AgreementURL =System.getProperty("shop.agreement.base", "https://9d.shopapp.example/");
    public  static String BaseURL =System.getProperty("shop.mall.base", "https://api2.shopapp.example/mall/");
    /**
     * Unlike the other defaults this one has no trailing slash, so anything appended joins
     * directly onto the host.
     */
    public  static String LoginURL =System.getProperty("shop.login.base", "https://auth.shopapp.example");
    public  static String EGBaseURL =System.getProperty("shop.emapi.base", "https://emapi.shopapp.example/");
    public  static String UserURL =System.getProperty("shop.user.base", "https://api2.shopapp.example/user/");
    public  static String UploadURL =System.getProperty("shop.upload.base", "https://api.shopapp.example/");
    public  static String PictureURL =System.getProperty("shop.picture.base", "https://onlineoss.shopapp.example/");

    /**
     * Endpoint query strings name the server method in a single query parameter. They carry no
     * parameters of their own; any further arguments must be added by the caller.
     */
    public  static String CateInfo ="?s=App.Category.GetList";
    public  static String GetCaptcha ="?s=Enterprise.Captcha.GetCaptchaTc";
    public  static String GetCaptchaLoging ="?s=User.Auth.GetCaptcha";
    public  static String LoginNeedCaptcha ="?s=User.Auth.LoginNeedCaptcha";
    public  static String login ="?s=User.Auth.PasswordLogin";
    public  static String checkNine ="?s=Enterprise.User.Enterprise";//检测当前账号是否开通了九宫格
    public  static String checkversion ="?s=App.Home.CheckVersion";
    public  static String GetUser ="?s=User.Login.GetUserInfo";
    public  static String HomeInfo ="?s=App.Home.GetInfo";
    public  static String ColumnsList ="?s=App.Category.ColumnsList";
    public  static String SeachInfo ="?s=App.Category.Search";
    public  static String AddCart ="?s=App.ShoppingCart.Put";
    public  static String ShopingInfo ="?s=App.Mall.GetInfo";
    public  static String AdressInfo ="?s=App.Address.GetList";
    public  static String AdressAdd ="?s=App.Address.Manage";
    public  static String AdressDelete ="?s=App.Address.Destroy";
    public  static String CityInfo ="?s=App.Address.Config";
    public  static String GetInfo ="?s=App.UC.GetInfo";
    public  static String CartInfo ="?s=App.ShoppingCart.GetInfo";
    public  static String CartRemove ="?s=App.ShoppingCart.Remove";//删除
    public  static String HomeShopping ="?s=App.Home.GetQualityMallList";
    public  static String GetTotal ="?s=App.ShoppingCart.GetTotal";
    public  static String ChangeSelected ="?s=App.ShoppingCart.ChangeSelected";
    public  static String ChangeNums ="?s=App.ShoppingCart.ChangeNums";
    public  static String CorderConfirm ="?s=App.Order.CorderConfirm";
    public  static String OrderCorder ="?s=App.Order.Corder";
    /**
     * From here the order endpoints use the key service= instead of s=. Keep each key as written,
     * since changing it changes the query parameter the server receives.
     */
    public  static String OrderQueryPay ="?service=App.Order.QueryPay";
    public  static String OrderGetPay ="?service=App.Order.GetPayParams";
    public  static String OrderList ="?service=App.Order.OrderList";
    public  static String OrderGetInfo ="?service=App.Order.GetInfo";
    public  static String OrderReceiving ="?service=App.Order.Receiving";
    public  static String OrderCancel ="?service=App.Order.Cancel";//取消订单
    public  static String Cancellation ="?s=Enterprise.User.Remove";
    public  static String UserCancel ="?s=Enterprise.User.Cancel";//取消注销
    public  static String UserConfirm ="?s=Enterprise.User.Confirm";//确认注销
    public  static String UserBind ="?s=Enterprise.User.Bind";//绑定微信
    public  static String RemovePublicity ="?s=Enterprise.User.RemovePublicity";//注销声明
    public  static String RemoveInstructions ="?s=Enterprise.User.RemoveInstructions";//注销说明
    public  static String SendResetSms ="?s=Enterprise.User.SendResetSms";
    public  static String VerifyResetSms ="?s=Enterprise.User.VerifyResetSms";
    public  static String Brandlist ="?s=App.COBranding.GetBrandList";//品牌列表
    public  static String BrandDetail ="?s=App.COBranding.BrandDetail";//品牌详情
    public  static String ProjectGetList ="?s=App.Project.GetList";
    public  static String SetPasswd ="?s=Enterprise.User.SetPasswd";//设置密码
    public  static String SetAvatar ="?s=Enterprise.User.SetAvatar";//设置头像
    public  static String ResetToken ="?s=Enterprise.User.ResetToken";//登入IM
    public  static String ProjectShow ="?s=App.Project.Show";//项目商城
    public  static String RemoveAppointMall ="?s=App.Project.RemoveAppointMall";//项目商城
    public  static String SelectedAppointMall ="?s=App.Project.SelectedAppointMall";//项目商城
    public  static String ProjectOrderList ="?service=App.Order.ProjectOrderList";//项目订单
    public  static String SendResetPhoneSms ="?s=Enterprise.User.SendResetPhoneSms";//修改账号短信
    public  static String VerifyResetPhonePassword ="?service=Enterprise.User.VerifyResetPhonePassword";//验证账号密码
    public  static String VerifyResetPhoneSms ="?service=Enterprise.User.VerifyResetPhoneSms";//验证账号短信
    /**
     * The phone-reset group mixes both keys: the send step uses s= while the verify and reset
     * steps use service=.
     */
    public  static String ResetPhone ="?service=Enterprise.User.ResetPhone";
    public  static String ResetPassword ="?s=Enterprise.User.ResetPassword";//设置新密码
    public  static String SetNickname ="?service=Enterprise.User.SetNickname";//修改用户信息
    public  static String SendLoginSms ="?s=Enterprise.User.SendLoginSms";//快捷登入短信
}
