// Stand-in for JVerification (carrier one-key sign-in): it reports itself unavailable.
package cn.jiguang.verifysdk.api;

import android.content.Context;

public class JVerificationInterface {

    public static void setCustomUIWithConfig(JVerifyUIConfig config) {
    }

    public static void clearPreLoginCache() {
    }

    /** No carrier sign-in here. */
    public static boolean checkVerifyEnable(Context context) {
        return false;
    }

    public static void loginAuth(Context context, boolean autoFinish, VerifyListener listener, AuthPageEventListener eventListener) {
        listener.onResult(2016, "当前网络环境不支持认证", "");
    }

    public static void dismissLoginAuthActivity() {
    }
}
