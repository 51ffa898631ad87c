/*
 * Response with an untyped Object payload plus a string value set through setValue.
 */
package ads.response.sdk.core.response.model;

public class CoinApi extends ChannelConfig<Object> {
    public String value;


    public void setValue(String value) {
        this.value = value;
    }

    public void handleStatus(int status) {

    }

    public void handleCode(int code) {

    }
}
