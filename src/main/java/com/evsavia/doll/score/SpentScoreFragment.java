/*
 * Shows a paged list of Score records for the logged-in user, filtered by the "type" argument, in
 * an XRecyclerView with pull-to-refresh and load-more. onCreate reads the login info and type, and
 * onViewCreated binds the adapter to the scores list and starts the first fetch. onRefresh and
 * onLoadMore adjust the page counter, then call getDollPointsList. Its callback fills scores,
 * shows or hides the empty-state image and ends the loading indicators. The list given to the
 * adapter is changed in place and followed by notifyDataSetChanged.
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

public class SpentScoreFragment extends Fragment implements XRecyclerView.LoadingListener {
    private XRecyclerView mRecyclerView;
    private IUserModel userModel;
    private IDollModel dollModel;
    private ScoreAdapter mAdapter;
    private String type;
    private LoginInfo loginInfo;
    private IConfigModel configModel;
    /**
     * One-based page sent with each request; refresh resets it to 1, load-more raises it before
     * the request, and a failure rolls it back.
     */
    private int page=1;
    private ArrayList<Score> scores= new ArrayList<>();
    private ImageView ivNodata;


    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        userModel= UserModel.getInstance();
        dollModel= DollModel.getInstance();
        loginInfo=userModel.getLoginInfo();
        configModel= ConfigModel.getInstance();
        // The fragment must be created with arguments holding a "type" string; it is sent with
        // every request, copied onto each Score and decides the start delay.
        type=getArguments().getString("type");

    }

    private void getDollPointsList(){
        String uid=loginInfo.uid;
        String sign=loginInfo.sign;
        dollModel.getDollPointsList(type,page,uid,sign, new IDollModel.OnScoreCallback() {
            @Override
            public void onSucceed(ArrayList<Score> list) {
                // Page 1 (first load or refresh) replaces the list; later pages append to it.
                if (page==1){
                   scores.clear();
                }
                scores.addAll(list);
                String baseImageUrl = configModel.getBaseImageUrl();
                // The Score objects were already added above, so prefixing the stored relative
                // avatar path with the base image URL here still reaches the adapter's rows.
                for (Score score:list){
                    score.avater=baseImageUrl+score.avater;
                    score.type=type;
                }
                // Example: page 1 with 0 items shows the empty image; page 3 with 0 items hides it
                // because earlier pages are already listed.
                if (page==1&&list.size()==0){
                    ivNodata.setVisibility(View.VISIBLE);
                }else {
                    ivNodata.setVisibility(View.GONE);
                }
                // Both are ended because the request may have come from either a refresh or a
                // load-more.
                mRecyclerView.loadMoreComplete();
                mRecyclerView.refreshComplete();
                mAdapter.notifyDataSetChanged();
            }

            @Override
            public void onAmountSucceed(String amount) {
                // Adds no rows; it only stops the indicators and updates the empty image.
                if (mRecyclerView!=null){
                    mRecyclerView.loadMoreComplete();
                    mRecyclerView.refreshComplete();
                }

                // The image shows only when nothing is listed and the request was for page 1.
                if (scores!=null&&(scores.size()!=0||page!=1)){
                    ivNodata.setVisibility(View.GONE);
                }else {
                    ivNodata.setVisibility(View.VISIBLE);
                }

            }

            @Override
            public void onFail(String error) {
                // A failed page is asked for again on the next load-more.
                if (page > 1) {
                    page--;
                }
                mRecyclerView.loadMoreComplete();
                mRecyclerView.refreshComplete();
                if (getActivity() != null) {
                    ToastUtils.showToast(getActivity(), error);
                }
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
        mRecyclerView= view.findViewById(R.id.xrv_fragment_score);
        mRecyclerView.setLayoutManager(new WrapContentLinearLayoutManager(view.getContext(), LinearLayoutManager.VERTICAL,false));
        mRecyclerView.setLoadingListener(this);
        mAdapter = new ScoreAdapter();
        mAdapter.setDatas(scores);
        mRecyclerView.setAdapter(mAdapter);

        ivNodata = view.findViewById(R.id.iv_fragment_score_nodata);

        // Types other than "1" load at once; type "1" waits 800 ms before its first fetch.
        if (!type.equals("1")){
            getDollPointsList();
        }else {
            //延时获取分数
            new Handler().postDelayed(
                    new Runnable() {
                        public void run() {
                            getDollPointsList();
                        }
                    },
                    800);
        }
    }

    @Override
    public void onRefresh() {
        // Resets paging so the callback clears the old rows.
        page=1;
        getDollPointsList();
    }



    @Override
    public void onLoadMore() {
        // Raised before fetching so the request asks for the next page.
        page++;
        getDollPointsList();
    }

}
