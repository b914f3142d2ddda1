/*
 * Paged list of score entries whose request type comes from the "type" argument. The shared page
 * field drives every request: onRefresh resets it to 1 and onLoadMore advances it. The callback
 * then either replaces or extends the scores list before notifying the adapter. The first load
 * starts from onViewCreated, at once for any type other than "1" and after 800 ms for "1".
 */
package com.evsavia.doll.score;

import android.os.Bundle;
import android.os.Handler;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v7.widget.LinearLayoutManager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.evsavia.doll.R;
import com.evsavia.doll.data.LoginInfo;
import com.evsavia.doll.data.Score;
import com.evsavia.doll.model.IConfigModel;
import com.evsavia.doll.model.IDollModel;
import com.evsavia.doll.model.IUserModel;
import com.evsavia.doll.model.imp.ConfigModel;
import com.evsavia.doll.model.imp.DollModel;
import com.evsavia.doll.model.imp.UserModel;
import com.evsavia.doll.utils.ToastUtils;
import com.evsavia.doll.utils.WrapContentLinearLayoutManager;
import com.evsavia.doll.view.ScoreAdapter;
import com.evsavia.xrecyclerview.XRecyclerView;

import java.util.ArrayList;

@SuppressWarnings("ALL")
public class ScoreFragment extends Fragment implements XRecyclerView.LoadingListener {
    private XRecyclerView mRecyclerView;
    private ScoreAdapter mAdapter;
    private int page = 1;
    private ArrayList<Score> scores = new ArrayList<>();
    private IUserModel userModel;
    private IDollModel dollModel;
    private IConfigModel configModel;
    private LoginInfo loginInfo;
    private ImageView ivNodata;
    private String type;

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        userModel = UserModel.getInstance();
        dollModel = DollModel.getInstance();
        loginInfo = userModel.getLoginInfo();
        configModel = ConfigModel.getInstance();
        // getArguments must be non-null and hold "type". MyScoreActivity's pager sets these
        // arguments before it returns the fragment.
        type = getArguments().getString("type");
    }

    private void getDollPointsList() {
        String uid = loginInfo.uid;
        String sign = loginInfo.sign;
        dollModel.getDollPointsList(type, page, uid, sign, new IDollModel.OnScoreCallback() {
            @Override
            public void onSucceed(ArrayList<Score> historyScores) {
                // Page 1 replaces the list, so a refresh drops old rows; later pages append.
                if (page == 1) {
                    scores.clear();
                }
                scores.addAll(historyScores);
                String baseImageUrl = configModel.getBaseImageUrl();
                // Only the new batch is patched, so rows kept from earlier pages are never
                // prefixed twice. addAll above shares these same Score objects with scores, so the
                // patch shows in the list.
                for (Score score : historyScores) {
                    score.type = type;
                    // Prefixes the relative path with the configured image base: base "B/" and
                    // avater "a.png" give "B/a.png".
                    score.avater = baseImageUrl + score.avater;
                }
                // The empty image shows only for an empty first page. An empty later page hides
                // it, because the earlier rows stay.
                if (page == 1 && historyScores.size() == 0) {
                    ivNodata.setVisibility(View.VISIBLE);
                } else
                    ivNodata.setVisibility(View.GONE);
                // Both stop calls run no matter which gesture started the load, so neither spinner
                // is left running.
                mRecyclerView.loadMoreComplete();
                mRecyclerView.refreshComplete();
                mAdapter.notifyDataSetChanged();
            }

            @Override
            public void onFail(String msg) {
                // A failed page is asked for again on the next load-more.
                if (page > 1) {
                    page--;
                }
                mRecyclerView.loadMoreComplete();
                mRecyclerView.refreshComplete();
                // getActivity is null once the fragment is detached, so no toast is shown without
                // a host activity.
                if (getActivity() != null) {
                    ToastUtils.showToast(getActivity(), msg);
                }
            }

            @Override
            public void onAmountSucceed(String amount) {
                // mRecyclerView stays null until onViewCreated assigns it.
                if (mRecyclerView!=null) {
                    mRecyclerView.loadMoreComplete();
                    mRecyclerView.refreshComplete();
                }
                // Judges emptiness from the accumulated list, not from this response.
                if (scores == null || (scores.size() == 0 && page == 1)) {
                    ivNodata.setVisibility(View.VISIBLE);
                } else
                    ivNodata.setVisibility(View.GONE);
            }
        });
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_score, container, false);
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        mRecyclerView = view.findViewById(R.id.xrv_fragment_score);
        mRecyclerView.setLayoutManager(new WrapContentLinearLayoutManager(view.getContext(), LinearLayoutManager.VERTICAL, false));
        mRecyclerView.setLoadingListener(this);

        mAdapter = new ScoreAdapter();
        mAdapter.setDatas(scores);
        mRecyclerView.setAdapter(mAdapter);
        ivNodata = view.findViewById(R.id.iv_fragment_score_nodata);

        // the earnings tab is loaded with a short delay
        if (!type.equals("1"))
            getDollPointsList();
        else {
            // A Handler created here binds to the main thread's looper, so the delayed load still
            // runs on the UI thread.
            new Handler().postDelayed(new Runnable() {
                @Override
                public void run() {
                    getDollPointsList();
                }
            }, 800);
        }

    }

    @Override
    public void onRefresh() {
        // Resets to page 1 so the success path clears the list before adding.
        page = 1;
        getDollPointsList();
    }

    @Override
    public void onLoadMore() {
        // Advanced before the request so the callback sees the page being loaded.
        page++;
        getDollPointsList();
    }
}
