/*
 * Response carrying LiveFeedManager data and a name; ChannelConfig.setRet does not report its ret
 * codes.
 */
package ads.response.sdk.core.response.model;

import ads.response.sdk.core.response.entity.LiveFeedManager;

public class BasePresenter extends ChannelConfig<LiveFeedManager> {
    public String name;

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }
}
