/*
 * Turns numeric error codes into Chinese display text: -1 network error, -2 data parse error, -3
 * empty data returned, -4 network unavailable, 1 access_token check failed, 22 missing required
 * parameter, 26 too many requests, 999 server error and 8000 content channel error. The result is
 * never null, because every int reaches one case.
 */
package app.IxleMex.ui.BannerPresenter.DrawPageFragment.ApiClient;

public final class ErrorMessages {
    /**
     * Maps error codes to Chinese display text. 0 gives the success text, and any unlisted code
     * falls to the unknown-error text.
     */
    public static String getMessage(int errCode) {
        switch (errCode) {
            case -1:
                return "网络异常";
            case 0:
                return "成功";
            case -3:
                return "数据返回为空";
            case -2:
                return "数据解析异常";
            case 22:
                return "缺少必要参数";
            case 1:
                return "access_token验证失败";
            case -4:
                return "网络不可用";
            case 26:
                return "请求频繁";
            case 999:
                return "服务器错误";
            case 8000:
                return "内容定制频道异常";
            default:
                return "未知错误";
        }
    }
}
