/*
 * Shows recent share posts for the doll of the enclosing GameRoomActivity, fetching them once when
 * the view is created. DollModel.getRecentlyDoll returns a JSON string, which Gson parses into a
 * RecntlyDollBean. Each entry in its list is copied into an OrderShare and appended to datas.
 * datas is then given to MyShareAdapter, and the adapter is attached to the list. The empty view
 * shows for blank JSON, zero entries or a failed request.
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
import com.evsavia.doll.R;
import com.evsavia.doll.data.OrderShare;
import com.evsavia.doll.data.RecntlyDollBean;
import com.evsavia.doll.model.IDollModel;
import com.evsavia.doll.model.imp.DollModel;
import com.evsavia.doll.utils.FullyLinearLayoutManager;
import com.evsavia.doll.view.MyShareAdapter;

import java.util.ArrayList;
import java.util.List;

public class GameRoomDownShareFragment extends Fragment {

    private RecyclerView recyclerView;
    private MyShareAdapter adapter;
    private int page=1;
    private String pagesize="10";
    /**
     * Declared as a List, but its only assignment creates an ArrayList, which the cast before
     * setDatas relies on.
     */
    private List<OrderShare> datas;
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
        adapter = new MyShareAdapter("");

        // The first argument is empty and the second is the host activity's doll_id; page 1 and
        // size 10 are sent as strings.
        DollModel.getInstance().getRecentlyDoll("", ((GameRoomActivity) getActivity()).doll_id, page + "", pagesize, new IDollModel.OnRecentlyDollCallback() {
            @Override
            public void onSucceed(String json) {
                if(!TextUtils.isEmpty(json)){
                    RecntlyDollBean recntlyDollBean = new Gson().fromJson(json, RecntlyDollBean.class);

                    // Copies avatar, nickname, photoInfo, create_time, desc and status, in the
                    // order the OrderShare constructor takes them.
                    for(int i=0;i<recntlyDollBean.list.size();i++){
                        OrderShare os = new OrderShare(recntlyDollBean.list.get(i).avatar, recntlyDollBean.list.get(i).nickname, recntlyDollBean.list.get(i).photoInfo, recntlyDollBean.list.get(i).create_time, recntlyDollBean.list.get(i).desc,recntlyDollBean.list.get(i).status);
                        datas.add(os);
                    }

                    // datas started empty in onViewCreated, so its size is 0 only when the
                    // response list had no entries.
                    if (datas == null || datas.size() == 0) {
                        empty.setVisibility(View.VISIBLE);
                    }
                    adapter.setDatas((ArrayList<OrderShare>) datas);
                    // The adapter is attached only after its data is set, so nothing is drawn
                    // before the first successful response.
                    recyclerView.setAdapter(adapter);

                }else{
                    empty.setVisibility(View.VISIBLE);
                }
            }

            @Override
            public void onFail(String errMsg) {
                empty.setVisibility(View.VISIBLE);
            }
        });

    }
}
