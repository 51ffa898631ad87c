/*
 * Response whose data payload is a list of NewsPresenter entries.
 */
package ads.response.sdk.core.response.model;

import java.util.List;

import ads.response.sdk.core.response.entity.NewsPresenter;

public class Consumer extends ChannelConfig<List<NewsPresenter>> {
}
