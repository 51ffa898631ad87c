// Stand-in for JVerification's login listener (cn.jiguang.verifysdk, not served): a result code,
// the login token (or the failure message) and the operator.
package cn.jiguang.verifysdk.api;

public interface VerifyListener {
    void onResult(int code, String content, String operator);
}
