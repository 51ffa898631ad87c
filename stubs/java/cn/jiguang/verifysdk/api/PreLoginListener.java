// Stand-in for JVerification's pre-login listener (cn.jiguang.verifysdk, not served): a result code and message.
package cn.jiguang.verifysdk.api;

public interface PreLoginListener {
    void onResult(int code, String message);
}
