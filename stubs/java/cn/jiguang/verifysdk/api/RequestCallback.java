// Stand-in for JVerification's RequestCallback (cn.jiguang.verifysdk, not served): a result code and its content.
package cn.jiguang.verifysdk.api;

public interface RequestCallback<T> {
    void onResult(int code, T content);
}
