/*
 * Builds the presenter list for a grid widget and wires each presenter to the host RecyclerView
 * and its listeners. The card style in the grid params picks one of two pairs: DrawCommentFragment
 * with CDHourCoinViewModel for style 2, or BasePresenter with BannerAdPresenter for any other
 * value. The constructor creates the pair through createPresenters, hands it to setData, then
 * configures, attaches and binds each presenter. bindTitle later rebinds the first presenter of
 * the pair with a title and can swap the second presenter's listener.
 */
package app.dp.core.widget.dp.grid;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import com.bytedance.sdk.dp.DPWidgetGridParams;

import java.util.ArrayList;
import java.util.List;

import app.dp.core.widget.dp.adapter.ChannelConfig;
import app.dp.core.widget.dp.listener.GridItemListener;
import app.dp.core.widget.dp.presenter.BannerPresenter;

public class AdResponse extends ChannelConfig {
    public final DPWidgetGridParams gridParams;
    /**
     * Only the pair of fields matching the card style is non-null; the other two stay null for the
     * object's life.
     */
    public BasePresenter basePresenter;
    public BannerAdPresenter bannerAdPresenter;
    public DrawCommentFragment drawCommentFragment;
    public CDHourCoinViewModel cdHourCoinViewModel;

    public AdResponse(Context context, ItemClickListener itemClickListener, DPWidgetGridParams dpWidgetGridParams, RecyclerView recyclerView, GridItemListener itemListener, String trackFrom) {
        this.context = context;
        // This must be set before createPresenters runs, because that method reads mCardStyle from
        // it.
        this.gridParams = dpWidgetGridParams;
        setData(createPresenters());
        // This tests the same condition as createPresenters, so each branch wires exactly the pair
        // that was created.
        if (this.gridParams.mCardStyle == 2) {
            if (this.drawCommentFragment != null) {
                this.drawCommentFragment.setConfig(itemClickListener);
                this.drawCommentFragment.attachView(recyclerView);
                // The first presenter gets trackFrom as its string here; bindTitle later calls the
                // same bind with a title instead.
                this.drawCommentFragment.bind(dpWidgetGridParams,trackFrom);
            }
            if (this.cdHourCoinViewModel != null) {
                cdHourCoinViewModel.setListener(itemListener);
                cdHourCoinViewModel.attachView(recyclerView);
                cdHourCoinViewModel.setConfig(itemClickListener);
            }
        } else {
            if (this.basePresenter != null) {
                this.basePresenter.setConfig(itemClickListener);
                this.basePresenter.attachView(recyclerView);
                this.basePresenter.bind(dpWidgetGridParams,trackFrom);
            }
            if (this.bannerAdPresenter != null) {
                this.bannerAdPresenter.setListener(itemListener);
                this.bannerAdPresenter.attachView(recyclerView);
                this.bannerAdPresenter.setConfig(itemClickListener);
            }
        }
    }

    public void bindTitle(DPWidgetGridParams dpWidgetGridParams, String hotsoonTaskTitle, GridItemListener itemListener) {
        // TextUtils.isEmpty is true for both null and "", so in either case nothing is rebound and
        // no listener is replaced.
        if (TextUtils.isEmpty(hotsoonTaskTitle)) {
            return;
        }
        if (this.gridParams.mCardStyle == 2) {
            if (this.drawCommentFragment != null) {
                this.drawCommentFragment.bind(dpWidgetGridParams,hotsoonTaskTitle);
            }
            // A null listener leaves the one set by the constructor in place.
            if (this.cdHourCoinViewModel != null && itemListener != null) {
                this.cdHourCoinViewModel.setListener(itemListener);
            }
        } else {
            if (this.basePresenter != null) {
                this.basePresenter.bind(dpWidgetGridParams,hotsoonTaskTitle);
            }
            if (this.bannerAdPresenter != null && itemListener != null) {
                this.bannerAdPresenter.setListener(itemListener);
            }
        }
    }


    // The set of presenters depends on the grid's card style.
    @Override
    public List<BannerPresenter> createPresenters() {
        // Each call builds a new list and new presenter instances, and overwrites the fields as a
        // side effect.
        List<BannerPresenter> list = new ArrayList<>();
       // For example, mCardStyle 2 gives [DrawCommentFragment, CDHourCoinViewModel]; 0 or 1 gives
       // [BasePresenter, BannerAdPresenter].
       if (gridParams.mCardStyle == 2){
           this.drawCommentFragment = new DrawCommentFragment();
           this.cdHourCoinViewModel = new CDHourCoinViewModel();
           list.add(this.drawCommentFragment);
           list.add(this.cdHourCoinViewModel);
       } else {
           this.basePresenter = new BasePresenter();
           this.bannerAdPresenter = new BannerAdPresenter();
           list.add(this.basePresenter);
           list.add(this.bannerAdPresenter);
       }
        return list;
    }

    /**
     * The constructor passes this callback to every created presenter through setConfig.
     */
    public interface ItemClickListener {

        void onItemClick(View view, int i);
    }
}
