/*
 * Lists recent results for the room shown by the enclosing GameRoomActivity. onViewCreated reads
 * that activity's did and calls getData. getData asks DollModel for one page of ten entries and
 * parses the returned JSON string into RecentlyBean items with Gson. The adapter is attached to
 * the RecyclerView only after a successful parse. The empty view shows for a blank response, an
 * empty list or a failed request.
 */
package com.evsavia.doll.game;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.evsavia.doll.R;
import com.evsavia.doll.data.RecentlyBean;
import com.evsavia.doll.model.IDollModel;
import com.evsavia.doll.model.imp.DollModel;
import com.evsavia.doll.utils.FullyLinearLayoutManager;
import com.evsavia.doll.view.CatchAdapter;

import java.lang.reflect.Type;
import java.util.ArrayList;

public class GameRoomDownCatchFragment extends Fragment {
    private RecyclerView recyclerView;
    private CatchAdapter adapter;
    /**
     * Sent to the model as strings, together with pagesize; nothing here changes page, so only the
     * first ten entries are ever fetched.
     */
    private int page=1;
    private String pagesize="10";
    private ArrayList<RecentlyBean> datas = new ArrayList<>();
    private View empty;

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_game_room_down,container,false);
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
         datas = new ArrayList<>();
        recyclerView = view.findViewById(R.id.rv_fragment_game_room_down);
        empty = view.findViewById(R.id.empty);
        recyclerView.setLayoutManager(new FullyLinearLayoutManager(getContext()));
        //获取抓取结果
        adapter = new CatchAdapter();

        // The cast requires the host to be a GameRoomActivity, and its did must already be set
        // when this view is created.
        getData(((GameRoomActivity) getActivity()).did);
    }

    public void getData(String did) {
        DollModel.getInstance().getRecently(did, "", page + "", pagesize, new IDollModel.OnRecentlyCallback() {
            @Override
            public void onSucceed(String json) {
                if(!TextUtils.isEmpty(json)){


                    // The anonymous TypeToken subclass keeps the generic type
                    // ArrayList<RecentlyBean>, so Gson builds RecentlyBean elements instead of
                    // generic maps.
                    Type listType = new TypeToken<ArrayList<RecentlyBean>>() {
                    }.getType();
                    // Replaces datas with the parsed list; Gson yields null when the JSON is the
                    // literal null, which the null check below covers.
                    datas = new Gson().fromJson(json, listType);
                    adapter.setDatas(datas);
                    // The adapter is attached only here, so the list stays blank until the first
                    // successful response.
                    recyclerView.setAdapter(adapter);
                    if (datas == null || datas.size() == 0) {
                        empty.setVisibility(View.VISIBLE);
                    }

                }else{
                    // The empty view is null-checked only on this branch.
                    if(empty!=null){
                        empty.setVisibility(View.VISIBLE);
                    }

                }
            }

            @Override
            public void onFail(String errMsg) {
                empty.setVisibility(View.VISIBLE);
            }
        });
    }
}
