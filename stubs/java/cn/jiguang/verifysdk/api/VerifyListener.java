// Stand-in for JVerification's VerifyListener: the sign-in answer.
package cn.jiguang.verifysdk.api;

public interface VerifyListener {
    void onResult(int code, String content, String operator);
}
