/*
 * Holds app-wide constants in a class that cannot be instantiated: an app id, a page count,
 * stored-preference key names, a log tag and a key string.
 */
package com.jalsara.yezhu.Consts;

public class ConfigConst {


    /**
     * Throwing here makes every instantiation fail, reflection included.
     */
    private ConfigConst() throws Exception {
        throw new Exception("???");
    }

    //微信appid
    public static final String  WXAPPID = "YOUR_WECHAT_APP_ID";

    public static final int NUM_REPORT_PAGER = 2;

    //保存本地的shareprefrence  name conts
    public  static final String VERSION_NAME="1.0";
    public  static final String WARN_RING="warn_ring";//开启了声音提示的标记
    public  static final String WARN_VIBRATE="warn_vibrate";
    public  static final String MESSAGE_PUSH = "message_push";
    /**
     * Like the keys above, these strings name stored entries rather than hold user data.
     */
    public  static final String REM_USER="RemUser";
    public  static final String USERNAME="Username";
    public  static final String PASSWORD="Password";


    public static final String FIRST_OPEN = "first_open";//第一次打开软件


    public static final String LOG_TAG = "mili_push";


    //ezdataopen初始化
    public  static final String EZApp_key = "YOUR_EZVIZ_APP_KEY";

}
