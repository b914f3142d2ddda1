/*
 * Shows a two-column grid of game rooms for one category, taken from the "BUNDLE_DOLL_TYPE"
 * argument, where the value "1" is sent as an empty type. getData (called from onViewCreated) and
 * onRefresh load page 1, and onLoadMore appends later pages. Each request's Disposable goes into
 * one CompositeDisposable that onDestroy disposes. mGameRooms holds the loaded rooms, and item
 * clicks and upData both index into it, so it must match what the adapter shows. upData applies
 * room-status updates from a RoomSocketMan to matching rooms and redraws the grid.
 */
package com.evsavia.doll.game;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v7.widget.GridLayoutManager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Toast;

import com.evsavia.doll.R;
import com.evsavia.doll.data.GameRoom;
import com.evsavia.doll.data.RoomSocketMan;
import com.evsavia.doll.dialog.LoadDialog;
import com.evsavia.doll.listener.OnItemClickListener;
import com.evsavia.doll.login.LoginActivity;
import com.evsavia.doll.model.IDollModel;
import com.evsavia.doll.model.imp.DollModel;
import com.evsavia.doll.model.imp.UserModel;
import com.evsavia.doll.utils.ToastUtils;
import com.evsavia.doll.utils.ViewPagerFragment;
import com.evsavia.doll.view.DollRoomListAdapter;
import com.evsavia.xrecyclerview.XRecyclerView;

import io.reactivex.disposables.CompositeDisposable;
import io.reactivex.disposables.Disposable;

import java.util.ArrayList;

public class GameRoomListFragment extends ViewPagerFragment implements XRecyclerView.LoadingListener {
    private XRecyclerView xRecyclerView;
    private ArrayList<GameRoom> mGameRooms;
    private boolean isLoadmore;
    /**
     * Collects the subscriptions of all list requests so that onDestroy can cancel them together.
     */
    private CompositeDisposable disposable = new CompositeDisposable();
    private Intent intent;
    private DollModel dollModel;
    private int page = 1;

    private LoadDialog loadDialog;

    public GameRoomListFragment() {
        super();
    }

    private DollRoomListAdapter adapter;


    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // onRefresh and onLoadMore use this field, so they depend on onViewCreated having run
        // first; getData calls DollModel.getInstance() directly instead.
        dollModel = DollModel.getInstance();
        getData();
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    @Override
    protected void onFragmentVisibleChange(boolean isVisible) {
        super.onFragmentVisibleChange(isVisible);
    }


    public void getData() {
        // Resetting page here makes the next load-more ask for page 2.
        page = 1;
        // getArguments must hold a Bundle with this key. For example, an argument of "1" requests
        // type "", and "3" requests type "3".
        DollModel.getInstance().getDollListWithType(page, "1".equals(getArguments().getString("BUNDLE_DOLL_TYPE")) ? "" : getArguments().getString("BUNDLE_DOLL_TYPE"), new IDollModel.OnDollLoadCallback() {
            @Override
            public void onSucceed(ArrayList<GameRoom> gameRooms) {
                // Replaces mGameRooms with the returned list, whereas onRefresh fills the existing
                // cleared list.
                mGameRooms = gameRooms;
                if (adapter != null) {
                    adapter.setDatas(mGameRooms);
                    adapter.notifyDataSetChanged();
                }
            }

            @Override
            public void dispose(Disposable d) {
                // Every request's Disposable is kept, and onDestroy disposes them all.
                disposable.add(d);
            }

            @Override
            public void onFail(String msg) {
                Toast.makeText(getContext(), msg, Toast.LENGTH_SHORT).show();
            }
        });
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_dolllist, container, false);
        xRecyclerView = view.findViewById(R.id.xrl_doll_list);
        // Uses the container's context, so container must be non-null when the view is inflated.
        GridLayoutManager gridLayoutManager = new GridLayoutManager(container.getContext(), 2);
        xRecyclerView.setLayoutManager(gridLayoutManager);
        xRecyclerView.setHasFixedSize(true);
        adapter = new DollRoomListAdapter();
        adapter.setOnItemClickListener(new OnItemClickListener() {
            @Override
            public void onItemClick(View view, int position) {
                // Rooms in state -1 ignore taps.
                if (mGameRooms.get(position).state == -1) {
                    return;
                }
                // Disables the tapped view for 1000 ms, so a quick double tap cannot open the room
                // twice.
                view.setClickable(false);
                view.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        view.setClickable(true);
                    }
                }, 1000);
                if (UserModel.getInstance().isUserLogin()) {
                    intent = new Intent(getContext(), GameRoomActivity.class);
                    // Packs the room id, doll id and group id into one comma-joined extra, for
                    // example "12,34,5".
                    intent.putExtra("id", mGameRooms.get(position).roomId + "," + mGameRooms.get(position).dollId + "," + mGameRooms.get(position).group_id);
                    // For the room matching the login info's item_id, the host activity starts
                    // GameRoomActivity for a result with request code 0, so the result goes to the
                    // host activity rather than to this fragment.
                    if(mGameRooms.get(position).roomId.equals(UserModel.getInstance().getLoginInfo().item_id)){
                        getActivity().startActivityForResult(intent,0);
                    }else {
                        startActivity(intent);
                    }
                } else {
                    // The shared presenter is stopped before the login screen opens.
                    GameRoomPresenter.getInstance().stop();
                    Intent intent = new Intent(getContext(), LoginActivity.class);
                    startActivity(intent);
                }
            }
        });
        xRecyclerView.setAdapter(adapter);
        xRecyclerView.setLoadingListener(this);
        return view;
    }


    @Override
    public void onDestroy() {
        super.onDestroy();
        disposable.dispose();
    }

    @Override
    public void onRefresh() {
        page = 1;
        // Re-enables load-more, which onLoadMore turns off after an empty page.
        xRecyclerView.setLoadingMoreEnabled(true);
        // mGameRooms is still null if no load has succeeded yet, so it is cleared only when it
        // exists.
        if (mGameRooms != null)
            mGameRooms.clear();
        adapter.notifyDataSetChanged();
        dollModel.getDollListWithType(page, "1".equals(getArguments().getString("BUNDLE_DOLL_TYPE")) ? "" : getArguments().getString("BUNDLE_DOLL_TYPE"), new IDollModel.OnDollLoadCallback() {
            @Override
            public void onSucceed(ArrayList<GameRoom> gameRooms) {
                xRecyclerView.refreshComplete();
                // After the clear, results are appended to the same list object; if no list exists
                // yet, the returned list is used directly.
                if (mGameRooms != null)
                    mGameRooms.addAll(gameRooms);
                else
                    mGameRooms = gameRooms;
                adapter.setDatas(mGameRooms);
                adapter.notifyDataSetChanged();
            }

            @Override
            public void onFail(String msg) {
                xRecyclerView.refreshComplete();
                Toast.makeText(getContext(), msg, Toast.LENGTH_SHORT).show();
            }

            @Override
            public void dispose(Disposable d) {
                disposable.add(d);
            }
        });
    }

    @Override
    public void onLoadMore() {
        isLoadmore = true;
        // page is advanced before the request and goes back if the request fails.
        page++;
        dollModel.getDollListWithType(page, "1".equals(getArguments().getString("BUNDLE_DOLL_TYPE")) ? "" : getArguments().getString("BUNDLE_DOLL_TYPE"), new IDollModel.OnDollLoadCallback() {
            @Override
            public void onSucceed(ArrayList<GameRoom> gameRooms) {
                isLoadmore = false;
                // A null or empty page marks the end: load-more is disabled until the next
                // refresh, and page stays advanced.
                if (gameRooms != null && gameRooms.size() > 0) {
                    xRecyclerView.loadMoreComplete();
                    mGameRooms.addAll(gameRooms);
                    adapter.setDatas(mGameRooms);
                    adapter.notifyDataSetChanged();
                } else {
                    xRecyclerView.loadMoreComplete();
                    xRecyclerView.setLoadingMoreEnabled(false);
                }

            }

            @Override
            public void onFail(String msg) {
                isLoadmore = false;
                page--;
                xRecyclerView.loadMoreComplete();
                // Only this one failure message produces a toast; other load-more failures are
                // silent apart from stopping the footer.
                if ("没有数据".equals(msg)) {
                    ToastUtils.showToast(getActivity(), "没有更多房间了");
                }

            }

            @Override
            public void dispose(Disposable d) {
                disposable.add(d);
            }
        });
    }

    /**
     * Updates room states from a socket message whose did may list several room ids separated by
     * commas.
     */
    public void upData(RoomSocketMan man) {//房间列表
        String[] roomIds = man.did.split(",");
        if (mGameRooms != null) {
            for (int i = 0; i < mGameRooms.size(); i++) {
                for (String roomId : roomIds) {
                    if (mGameRooms.get(i).roomId.equals(roomId)) {
                        // With status "1", a matching room becomes state 1, except that a room in
                        // state 9 keeps 9 unless infinite_did is "0". For example, state 9 with
                        // infinite_did "0" becomes 1, state 9 with infinite_did "27" stays 9, and
                        // state 2 becomes 1.
                        if (man.status.equals("1")) {
                            mGameRooms.get(i).state = mGameRooms.get(i).state == 9 ? "0".equals(man.infinite_did) ? 1 : 9 : 1;
                        } else if (man.status.equals("2")) {
                            // Status "2" follows the same rule, with 2 in place of 1.
                            mGameRooms.get(i).state = mGameRooms.get(i).state == 9 ? "0".equals(man.infinite_did) ? 2 : 9 : 2;
                        }
                        else if (man.status.equals("9")) {
                            // With status "9", only the room whose id equals infinite_did is set
                            // to 9; other listed ids stay as they are. Any other status leaves
                            // matching rooms unchanged.
                            if (mGameRooms.get(i).roomId.equals(man.infinite_did)) {
                                mGameRooms.get(i).state = 9;
                            }

                        }
                    }
                }
            }
            // A single redraw follows all the updates from this message.
            if (adapter != null) {
                adapter.notifyDataSetChanged();
            }
        }
    }
}
