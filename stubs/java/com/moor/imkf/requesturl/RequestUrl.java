// Stand-in for 7moor's RequestUrl (com.moor.imkf customer-service SDK, not served): which of the
// service's server groups the chat talks to.
package com.moor.imkf.requesturl;

public class RequestUrl {
    public static final int Tencent_REQUEST = 1;
    private static int requestBasic;

    public static void setRequestBasic(int basic) {
        requestBasic = basic;
    }
}
