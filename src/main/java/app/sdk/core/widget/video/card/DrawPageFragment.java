/*
 * An adapter that supplies five item presenters and, on construction, hands them the RecyclerView,
 * params, position and callbacks. createPresenters makes a fresh instance of each presenter, keeps
 * it in a field and returns all five in a list. The constructor configures only presenters whose
 * fields are non-null after super(context), so that setup takes effect only if createPresenters
 * has already run by then. Consumer and BaseFragment get no setup here.
 */
package app.sdk.core.widget.video.card;

import android.content.Context;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import com.bytedance.sdk.dp.DPWidgetVideoCardParams;

import java.util.ArrayList;
import java.util.List;

import app.sdk.core.widget.video.ad.AdRequest;
import app.sdk.core.widget.video.adapter.BaseCardAdapter;
import app.sdk.core.widget.video.presenter.ItemPresenter;

public class DrawPageFragment extends BaseCardAdapter {
    public BasePresenter basePresenter;
    public CoinApi coinApi;
    public BaseFragment baseFragment;
    public Consumer consumer;
    public DrawCommentFragment drawCommentFragment;

    /**
     * The AdRequest parameter named consumer goes to setClickListener, the VideoCardLoader named
     * preConsumer goes to setAdRequest, and i is the position given to three presenters.
     */
    public DrawPageFragment(Context context, DPWidgetVideoCardParams params, AdRequest consumer, VideoCardLoader preConsumer, RecyclerView recyclerView, int i) {
        super(context);

        // These fields have no initializers, so Java keeps any values assigned during
        // super(context); these checks pass only in that case.
        if (drawCommentFragment != null) {
            drawCommentFragment.setRecyclerView(recyclerView);
            drawCommentFragment.setParams(params);
            drawCommentFragment.setPosition(i);
            drawCommentFragment.setAdRequest(preConsumer);
            drawCommentFragment.setClickListener(consumer);
        }

        if (basePresenter != null) {
            basePresenter.setRecyclerView(recyclerView);
            basePresenter.setPosition(i);
            basePresenter.setParams(params);
        }
        if (coinApi != null) {
            coinApi.setRecyclerView(recyclerView);
            coinApi.setPosition(i);
            coinApi.setParams(params);
        }

    }

    @Override
    public List<ItemPresenter> createPresenters() {
        // Each call replaces all five fields with new instances, so the constructor's setup
        // applies only to the set created before it ran.
        basePresenter = new BasePresenter();
        drawCommentFragment = new DrawCommentFragment();
        consumer = new Consumer();
        baseFragment = new BaseFragment();
        coinApi = new CoinApi();
        List<ItemPresenter> presenters = new ArrayList<>(2);
        presenters.add(basePresenter);
        presenters.add(drawCommentFragment);
        presenters.add(consumer);
        presenters.add(baseFragment);
        presenters.add(coinApi);
        return presenters;
    }

    /**
     * A callback passed to DrawCommentFragment through setAdRequest; it receives a view and an
     * index.
     */
    public interface VideoCardLoader {
        void clickListener(View view, int index);

    }
}
