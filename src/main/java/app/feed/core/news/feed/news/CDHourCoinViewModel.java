/*
 * Hosts a tabbed news feed. Channels for the scene in the widget params are loaded into
 * scrollerLayout, turned into tab items by buildItems, and handed to an IxleMex adapter behind a
 * NewsViewPager that a NewsPagerSlidingTab strip follows. setupPager builds tabs only from
 * channels already in scrollerLayout, so loadChannels has to run before it, and setParams before
 * loadChannels so the right scene is read. The selected page index in secondStatusView is shared
 * by the page listener, refresh and scrollToTop. A bus listener, registered in onCreate and
 * unregistered in onDestroyView, retitles the home tab when a BannerListener event arrives.
 */
package app.feed.core.news.feed.news;

import android.graphics.Color;
import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewpager.widget.ViewPager;

import com.bytedance.sdk.dp.DPLuck;
import com.bytedance.sdk.dp.DPWidgetNewsParams;
import com.bytedance.sdk.dp.R;
import com.bytedance.sdk.dp.core.bunews.tab.NewsPagerSlidingTab;
import com.bytedance.sdk.dp.core.bunews.tab.NewsViewPager;

import java.util.ArrayList;
import java.util.List;

import app.feed.core.news.feed.base.BaseFragment;
import app.feed.core.news.feed.base.BasePresenter;
import app.feed.core.news.feed.events.BannerListener;
import app.feed.core.news.feed.feed.BusEvent;
import app.feed.core.news.feed.feed.CDCoinStepsListener;
import app.feed.core.news.feed.feed.NewsEventBus;
import app.feed.core.news.feed.luck.LuckSceneHelper;
import app.feed.core.news.feed.model.ChannelData.ChannelItem;
import app.feed.core.news.feed.settings.NewsSettings;
import app.feed.core.news.feed.store.WidgetRegistry;
import app.feed.core.news.feed.utils.DisplayUtils;
import app.feed.core.news.feed.utils.NewsChannelHelper;
import app.feed.core.news.news.feed.adapter.IxleMex;
import app.feed.core.news.news.feed.adapter.TabPageItem;

public class CDHourCoinViewModel extends BaseFragment implements AdResponse {
    /**
     * Filled by loadChannels; buildItems makes one tab item per entry, in this order.
     */
    public List<ChannelItem> scrollerLayout = new ArrayList<>();
    /**
     * Explicit channel key; when non-empty it takes precedence over headerContainer in
     * getCurrentChannelKey.
     */
    public String statusView = null;
    public DPWidgetNewsParams dateText;
    public ViewPager.OnPageChangeListener clickContainer;
    /**
     * Position used to look up a channel key when statusView is empty; -1 means unset, so
     * getCurrentChannelKey falls through to defaultChannelKey.
     */
    public int headerContainer = -1;
    /**
     * Currently selected page, written by the page listener and setupPager and read by refresh and
     * scrollToTop.
     */
    public int secondStatusView;

    public CDCoinStepsListener relatedView;
    public NewsPagerSlidingTab titleText; // 顶部 tab 栏
    public NewsViewPager relatedWebView; // 用于显示内容的 viewpager
    public IxleMex detailWebView; // 实现内容 viewpager 的 adapter

    @Override
    public BasePresenter createPresenter() {
        return newPresenter();
    }

    @Override
    public Object getLayoutId() {
        return R.layout.ttdp_news_frag_tabs;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        loadChannels();
        NewsEventBus.getInstance().register(relatedView);
    }

    public CDHourCoinViewModel() {
        new ArrayList<>();
        // Only page selection matters here, to keep secondStatusView in step with the pager;
        // scroll callbacks are ignored.
        clickContainer = new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
            }

            @Override
            public void onPageSelected(int position) {
                if (secondStatusView != position) {
                    secondStatusView = position;
                }
            }

            @Override
            public void onPageScrollStateChanged(int state) {
            }
        };
        relatedView = new CDCoinStepsListener() {
            @Override
            public void onEvent(BusEvent event) {
                if (event instanceof BannerListener) {
                    if (detailWebView == null) {
                        return;
                    }
                    // find the home tab, titled either "推荐" or "首页"
                    int tabPosition = -1;
                    // Stops at the first position whose item title matches either home-tab title,
                    // so only one tab is ever retitled.
                    for (int i = 0; i < detailWebView.getCount(); i++) {
                        NewsPagerSlidingTab.u7ac8u7229_2 item = detailWebView.a(i);
                        if ("\u63a8\u8350".contentEquals(item.鬚鬚鷙貜籲())
                                || "\u9996\u9875".contentEquals(item.鬚鬚鷙貜籲())) {
                            tabPosition = i;
                            break;
                        }
                    }
                    // With no home tab, or no adapter yet, the event is dropped.
                    if (tabPosition < 0) {
                        return;
                    }
                    // Style 1 picks the first title and any other style the second, the same
                    // mapping buildItems applies from settings; the page is then refreshed so the
                    // change shows.
                    if (((BannerListener) event).getStyle() == 1) {
                        detailWebView.a(tabPosition).糴蠶竈颱癵籲鼕癵簾("\u63a8\u8350");
                        detailWebView.refreshPage(tabPosition);
                    } else {
                        detailWebView.a(tabPosition).糴蠶竈颱癵籲鼕癵簾("\u9996\u9875");
                        detailWebView.refreshPage(tabPosition);
                    }
                }
            }
        };
    }

    public void setParams(@NonNull DPWidgetNewsParams params) {
        this.dateText = params;
    }

    public NewsPresenter newPresenter() {
        return new NewsPresenter();
    }

    @Override
    public void onViewCreated(View view) {
        trackView(LuckSceneHelper.create(getNewsScene(), DPLuck.SCENE_NEWS_FEED_TABS));
        titleText = (NewsPagerSlidingTab) findViewById(R.id.ttdp_news_tab_channel);
        relatedWebView = (NewsViewPager) findViewById(R.id.ttdp_news_vp_content);
        setupPager();
    }

    public void setupPager() {
        // On API 17 and up the platform host's child fragment manager is used, since the platform
        // getChildFragmentManager only exists from API 17; older devices fall back to the host's
        // own manager.
        if (useChildFragmentManager()) {
            detailWebView = new IxleMex(getActivity(), supportFragment.getChildFragmentManager(), dateText);
        } else {
            android.app.FragmentManager fm = Build.VERSION.SDK_INT >= 17 ?
                    hostFragment.getChildFragmentManager() : hostFragment.getFragmentManager();
            detailWebView = new IxleMex(getActivity(), fm, dateText);
        }
        // Null when no channels were loaded; the adapter is still attached but gets no items and
        // no current page is set.
        List<TabPageItem> tabItemList = buildItems();
        relatedWebView.setAdapter(detailWebView);
        if (tabItemList != null && !tabItemList.isEmpty()) {
            // For example, params asking for 5 with 3 tabs give a limit of 3; params asking for 2
            // with 6 tabs give 2.
            relatedWebView.setOffscreenPageLimit(clampOffscreenLimit(tabItemList.size()));
            detailWebView.setItems(tabItemList); // Tab的信息
            detailWebView.notifyDataSetChanged();
            // A saved position wins over the channel default; reading getCurrentItem back stores
            // the position the pager actually accepted.
            secondStatusView = defaultPosition();
            if (getStateBundle() != null && getStateBundle().containsKey("last_selected_item_pos")) {
                relatedWebView.setCurrentItem(getStateBundle().getInt("last_selected_item_pos"), false);
                secondStatusView = relatedWebView.getCurrentItem();
            } else {
                relatedWebView.setCurrentItem(secondStatusView);
            }
        }
        // Attached after the adapter has its items, so the strip reads the populated pager.
        titleText.setViewPager(relatedWebView);
        // ViewPager页面改变监听器
        titleText.setOnPageChangeListener(clickContainer);
        // 圆角光标
        titleText.setRoundCornor(true);
        // 启动光标动画
        titleText.setEnableIndicatorAnim(true);
        // 设置光标颜色
        titleText.setIndicatorColor(Color.parseColor(NewsSettings.getInstance().getIndicatorColor()));
        // 设置光标宽度
        titleText.setIndicatorWidth(DisplayUtils.dp2px(20.0F));
    }

    /**
     * Uses the params limit when set and positive, otherwise defaultLimit, then keeps the result
     * between 1 and defaultLimit; with no params and 4 tabs it returns 4.
     */
    public final int clampOffscreenLimit(int defaultLimit) {
        int requested = dateText != null && dateText.mOffscreenPageLimit > 0
                ? dateText.mOffscreenPageLimit
                : defaultLimit;
        if (requested < 1) {
            requested = 1;
        }
        return requested > defaultLimit ? defaultLimit : requested;
    }


    @Override
    public void destroy() {
        super.destroy();
        if (dateText != null) {
            // The registry entry is keyed by the params' hashCode, so the same params instance
            // must be passed here as when it was stored.
            WidgetRegistry.getInstance().release(dateText.hashCode());
        }
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    @Override
    public void onDataLoaded(boolean empty, List data) {

    }

    /**
     * Empty key; defaultPosition then calls indexOfChannel with it and falls back to position 0
     * when the lookup returns a negative index.
     */
    public String defaultChannelKey() {
        return "";
    }

    public String channelKeyAt(int position) {
        return detailWebView.getKeyAt(position);
    }

    @Override
    public void refresh() {
        // Skipped while the activity is missing or finishing; refreshes only the selected page.
        if (getActivity() != null && !getActivity().isFinishing()) {
            if (detailWebView != null) {
                detailWebView.refreshPage(secondStatusView);
            }
        }
    }

    @Override
    public void scrollToTop() {
        if (getActivity() != null && !getActivity().isFinishing()) {
            if (detailWebView != null) {
                detailWebView.scrollPageToTop(secondStatusView);
            }
        }
    }


    public final int defaultPosition() {
        // Position 0 is the fallback both before the adapter exists and when the key is not found.
        if (getCurrentChannelKey() == null || detailWebView == null) {
            return 0;
        }
        // category的默认位置是根据category查找的
        int position = indexOfChannel(getCurrentChannelKey());
        return position >= 0 ? position : 0;
    }

    public final void loadChannels() {
        scrollerLayout.clear();
        scrollerLayout.addAll(NewsChannelHelper.getChannels(dateText == null ? "" : dateText.mScene));
    }

    public int indexOfChannel(String key) {
        return detailWebView.indexOfKey(key);
    }

    /**
     * Precedence: statusView, then the key at headerContainer, then defaultChannelKey.
     */
    public String getCurrentChannelKey() {
        if (!TextUtils.isEmpty(statusView)) {
            return statusView;
        }
        if (headerContainer >= 0) {
            return channelKeyAt(headerContainer);
        }
        return defaultChannelKey();
    }

    public final List<TabPageItem> buildItems() {
        List<TabPageItem> childItems = new ArrayList<>();
        // Returns null rather than an empty list; setupPager checks for both.
        if (scrollerLayout.isEmpty()) {
            return null;
        }
        for (ChannelItem item : scrollerLayout) {
            TabPageItem childItem = new TabPageItem(
                    new NewsPagerSlidingTab.u7ac8u7229_2(item.getName(), item.getCategory()));
            // the home tab title follows the configured style: 0 -> "首页", 1 -> "推荐"
            if ("\u63a8\u8350".contentEquals(childItem.getTab().鬚鬚鷙貜籲())
                    && NewsSettings.getInstance().getHomeTabStyle() == 0) {
                childItem.getTab().糴蠶竈颱癵籲鼕癵簾("\u9996\u9875");
            }
            if ("\u9996\u9875".contentEquals(childItem.getTab().鬚鬚鷙貜籲())
                    && NewsSettings.getInstance().getHomeTabStyle() == 1) {
                childItem.getTab().糴蠶竈颱癵籲鼕癵簾("\u63a8\u8350");
            }
            childItems.add(childItem);
        }
        return childItems;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Balances the register call in onCreate, so events stop reaching the adapter once the
        // view is gone.
        NewsEventBus.getInstance().unregister(relatedView);
    }
}
