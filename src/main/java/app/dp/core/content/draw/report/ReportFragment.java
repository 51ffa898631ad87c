/*
 * Drives a report screen: the user picks a reason from a two-column grid, can type a description
 * and, for a reason of type 321, must give a link before submitting. A selection arrives through
 * channelListener, which stores the chosen NewsPresenter and toggles the link row and submit
 * button. The click handler checks the network, the selection and the link in that order, then
 * calls ReportApi and routes the outcome to setReportResult. That method notifies
 * drawParams.mListener and the optional CoinApi listener. The builder-style setters are expected
 * before the view is built, since initView reads drawParams directly.
 */
package app.dp.core.content.draw.report;

import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.RadioButton;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.bytedance.sdk.dp.DPWidgetDrawParams;
import com.bytedance.sdk.dp.R;

import java.util.HashMap;
import java.util.Map;

import app.dp.core.content.draw.base.AbsFragment;
import app.dp.core.content.draw.base.BaseFragment;
import app.dp.core.content.draw.base.CDHourCoinViewModel;
import app.dp.core.content.draw.base.Presenter;
import app.dp.core.content.draw.bus.EventCenter;
import app.dp.core.content.draw.event.ReportEvent;
import app.dp.core.content.draw.holder.ChannelHolder;
import app.dp.core.content.draw.model.FeedItem;
import app.dp.core.content.draw.model.NewsPresenter;
import app.dp.core.content.draw.net.Consumer;
import app.dp.core.content.draw.net.ReportApi;
import app.dp.core.content.draw.rsp.Result;
import app.dp.core.content.draw.utils.ConfigHelper;
import app.dp.core.content.draw.utils.DisplayUtils;
import app.dp.core.content.draw.utils.DrawCommentFragment;
import app.dp.core.content.draw.utils.Logger;
import app.dp.core.content.draw.utils.NetworkUtils;

/**
 * 举报界面
 */
public class ReportFragment extends BaseFragment implements CDHourCoinViewModel {

    /**
     * Reason picked in the grid, set by channelListener; while it is null a submit click does
     * nothing.
     */
    public NewsPresenter newsPresenter;

    public RecyclerView recyclerView;
    public ReportReasonAdapter adapter;
    public Button reportButton;
    public EditText linkEdit;
    public EditText complainEdit;
    public TextView desCount;
    public RelativeLayout linkLayout;
    public DPWidgetDrawParams drawParams;
    /**
     * Only forwarded inside the ReportEvent posted on attach and detach.
     */
    public int reportType;
    /**
     * Item being reported; it supplies the group id, and when it is null a submit reports success
     * without any request.
     */
    public FeedItem coinApi;
    public String source;
    /**
     * Optional callback; attach/detach events are posted only when it is set, and it also receives
     * the report result.
     */
    public CoinApi listener;

    /**
     * The flag only chooses whether getFragment or getFragment2 is called; neither return value is
     * kept.
     */
    public static ReportFragment newInstance(boolean isFullScreen) {
        final int pageType = 1;
        ReportFragment reportFragment = new ReportFragment();
        reportFragment.setPageType(pageType);
        if (isFullScreen) {
            reportFragment.getFragment();
        } else {
            reportFragment.getFragment2();
        }
        return reportFragment;
    }

    public ReportFragment setSourceAndApi(String source, FeedItem coinApi) {
        this.source = source;
        this.coinApi = coinApi;
        return this;
    }

    /**
     * Returns this without storing pageType, so the value passed has no effect here.
     */
    public ReportFragment setPageType(int pageType) {
        return this;
    }

    public ReportFragment setListener(CoinApi listener) {
        this.listener = listener;
        return this;
    }

    @Override
    public void onAttach() {
        super.onAttach();
        // The attach event carries dismissed=false and the detach event dismissed=true, both with
        // the same reportType, so a subscriber can pair them.
        if (listener != null) {
            listener.onBind(this);
            EventCenter eventCenter = EventCenter.getInstance();
            ReportEvent event = ReportEvent.obtain();
            event.setDismissed(false);
            event.setReportType(reportType);
            eventCenter.post(event);
        }
    }

    @Override
    public void onDetach() {
        super.onDetach();
        if (listener != null) {
            listener.onUnbind(this);
            EventCenter eventCenter = EventCenter.getInstance();
            ReportEvent event = ReportEvent.obtain();
            event.setDismissed(true);
            event.setReportType(reportType);
            eventCenter.post(event);
        }
    }

    public ReportFragment setReportType(int reportType) {
        this.reportType = reportType;
        return this;
    }

    public ReportFragment setDrawParams(@NonNull DPWidgetDrawParams drawParams) {
        this.drawParams = drawParams;
        return this;
    }

    @Override
    public Object getLayoutId() {
        return R.layout.ttdp_frag_report;
    }

    @Override
    public void initView(View view) {
        // The top padding comes from drawParams in dp and is converted before use, so
        // setDrawParams must have been called by now.
        view.setPadding(0, DisplayUtils.dp(drawParams.mReportTopPadding), 0, 0);
        recyclerView = (RecyclerView) findViewById(R.id.ttdp_report_list);
        // The adapter reports selections back through channelListener.
        adapter = new ReportReasonAdapter(getContext(), channelListener);
        recyclerView.setLayoutManager(new GridLayoutManager(getContext(), 2));
        recyclerView.setAdapter(adapter);

        linkEdit = (EditText) findViewById(R.id.ttdp_report_original_link);
        linkEdit.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                // A non-empty link enables the button even before a reason is chosen; the click
                // handler then stops at the null newsPresenter check.
                if (s == null || "".equals(s.toString())) {
                    reportButton.setEnabled(false);
                } else {
                    reportButton.setEnabled(true);
                }
            }
        });
        complainEdit = (EditText) findViewById(R.id.ttdp_report_complain_des);
        desCount = (TextView) findViewById(R.id.ttdp_report_des_count);
        linkLayout = (RelativeLayout) findViewById(R.id.ttdp_report_original_link_layout);
        complainEdit.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                if (s == null) {
                    return;
                }
                // Shows the current length of the description, e.g. typing "abc" shows 3.
                desCount.setText(String.valueOf(s.toString().length()));
            }
        });
        reportButton = (Button) findViewById(R.id.ttdp_btn_report_commit);
        // Starts disabled; it is enabled by a non-empty link or by channelListener.
        reportButton.setEnabled(false);
        reportButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Without a network the user gets a tip and nothing else runs, so no result
                // callback fires.
                if (!NetworkUtils.isNetworkAvailable(getContext())) {
                    DrawCommentFragment.showTip(getActivity(), getActivity().getResources().getString(R.string.ttdp_report_fail_tip));
                    return;
                }
                if (newsPresenter == null) {
                    return;
                }
                String link = linkEdit.getText().toString();
                // 321 类型需要填写原链接
                if (newsPresenter.getType() == 321) {
                    if (ConfigHelper.isEmpty(link)) {
                        DrawCommentFragment.showTip(getActivity(), getActivity().getResources().getString(R.string.ttdp_report_original_link_tip));
                        return;
                    }
                    if (!ConfigHelper.isValidLink(link)) {
                        DrawCommentFragment.showTip(getActivity(), getActivity().getResources().getString(R.string.ttdp_report_original_correct_link_tip));
                        return;
                    }
                }
                // With no item to report, success is reported at once and ReportApi is never
                // called.
                if (coinApi == null) {
                    setReportResult(true);
                    return;
                }
                String reason = complainEdit.getText().toString();
                // Sends the source, reason type, group id, description and link; the two callbacks
                // map success and failure onto setReportResult.
                ReportApi.getInstance().reportContent(source, newsPresenter.getType(), coinApi.getGroupId(), reason, link, new Consumer<Result>() {
                    @Override
                    public void onSuccess(Result data) {
                        Logger.d("DPReportFragment", "report success");
                        setReportResult(true);
                    }

                    @Override
                    public void onFailure(int code, String msg, @Nullable Result errorData) {
                        setReportResult(false);
                        Logger.d("DPReportFragment", "report failed code = " + code + ", msg = " + msg);
                    }
                });
            }
        });
    }

    @Override
    public void initData(@Nullable Bundle savedInstanceState) {

    }

    /**
     * Returns before doing anything when drawParams or its listener is missing, so in that case
     * the CoinApi listener is not told either.
     */
    public final void setReportResult(boolean isSuccess) {
        if (drawParams == null || drawParams.mListener == null) {
            return;
        }

        // A missing item gives group id 0, e.g. coinApi null yields the extra map {"group_id": 0}.
        long groupId = coinApi != null ? coinApi.getGroupId() : 0L;
        Map<String, Object> reportExtra = new HashMap<>();
        reportExtra.put("group_id", groupId);
        if (drawParams != null && drawParams.mListener != null) {
            // Both overloads are called, the second also receiving the extra map with the group
            // id.
            drawParams.mListener.onDPReportResult(isSuccess);
            drawParams.mListener.onDPReportResult(isSuccess, reportExtra);
        }
        // The listener is optional, so it is only notified when setListener has been called.
        if (listener != null) {
            listener.onResult(isSuccess);
        }
    }

    @Override
    public Presenter createPresenter() {
        return createReportPresenter();
    }

    /**
     * Kept apart from createPresenter so the concrete presenter type can be returned.
     */
    public ReportPresenter createReportPresenter() {
        return new ReportPresenter();
    }

    /**
     * Example: selecting a type-321 reason while the link is empty shows the link row and disables
     * the button; selecting any other reason, or deselecting, hides the row and enables it.
     */
    public ReportReasonAdapter.OnChannelConfig channelListener = new ReportReasonAdapter.OnChannelConfig() {
        @Override
        public void onChannelSelected(int index, NewsPresenter channel, int position, boolean selected) {
            if (channel == null) {
                return;
            }
            if (selected && channel.getType() == 321) {
                linkLayout.setVisibility(View.VISIBLE);
                reportButton.setEnabled(!(linkEdit.getText() == null || "".equals(linkEdit.getText().toString())));
            } else {
                linkLayout.setVisibility(View.GONE);
                reportButton.setEnabled(true);
            }
            // Stored even when selected is false, so the last touched reason is what a submit
            // uses.
            newsPresenter = channel;
            // The holder is found only for a position that is currently laid out; otherwise the
            // radio state is left to the adapter.
            ChannelHolder holder = (ChannelHolder) recyclerView.findViewHolderForAdapterPosition(position);
            if (holder != null) {
                RadioButton radioButton = (RadioButton) holder.findViewById(R.id.ttdp_item_radio_btn);
                radioButton.setChecked(selected);
            }
        }
    };

    @Override
    public void onDestroyView() {
        super.onDestroyView();
    }

    /**
     * Callback from the host: onBind and onUnbind get this fragment on attach and detach, and
     * onResult gets the outcome passed to setReportResult.
     */
    public interface CoinApi {
        void onResult(boolean success);

        void onBind(AbsFragment dialog);

        void onUnbind(AbsFragment dialog);
    }

}
