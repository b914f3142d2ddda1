/*
 * Drives the overlay of the game room's video page. It shows the current player's panel, up to two
 * avatars from the room's join record, the online count, a scrolling comment layer, a chat list, a
 * progress wave and a 30-second countdown. onCreateView binds every view and prepares the
 * DanmakuView, so the public setters must not be called before it has run. The host pushes room
 * state through setData, and socket updates through setSocketData, setPlayView, setMessage and
 * setDanmu. The ids, names and avatar URLs stored there are read back by onClick to open
 * MyDollActivity for the tapped person, and the countdown reports its end to a host that must be a
 * GameRoomActivity.
 */
package com.evsavia.doll.game;

import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.support.annotation.Nullable;
import android.support.constraint.ConstraintLayout;
import android.support.v4.app.Fragment;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.evsavia.common.utils.DisplayUtil;
import com.evsavia.doll.R;
import com.evsavia.doll.data.GameDollRoom;
import com.evsavia.doll.data.RoomSocketMan;
import com.evsavia.doll.doll.MyDollActivity;
import com.evsavia.doll.model.imp.ConfigModel;
import com.evsavia.doll.utils.WaveProgressView;
import com.evsavia.widget.CircleImageView;

import java.util.ArrayList;
import java.util.List;

import master.flame.danmaku.controller.DrawHandler;
import master.flame.danmaku.danmaku.model.BaseDanmaku;
import master.flame.danmaku.danmaku.model.DanmakuTimer;
import master.flame.danmaku.danmaku.model.IDanmakus;
import master.flame.danmaku.danmaku.model.android.DanmakuContext;
import master.flame.danmaku.danmaku.model.android.Danmakus;
import master.flame.danmaku.danmaku.parser.BaseDanmakuParser;
import master.flame.danmaku.ui.widget.DanmakuView;

// 游戏房间视频页
public class LiveInfoFragment extends Fragment implements View.OnClickListener {
    public TextView countDown;
    /**
     * Holds only the timer from the latest setCountDown call, which is the one onDestroy cancels.
     */
    public CountDownTimer timer;
    private DanmakuView mDanmakuView;//弹幕容器
    private DanmakuContext danmakuContext;//弹幕内容
    private BaseDanmaku danmaku;//弹幕对象
    private CircleImageView civFragmentLiveInfoHeader;// 直播页主播头像
    private TextView tvFragmentLiveInfoName;// 直播页主播名字
    private TextView tvFragmentLiveInfoState;// 直播页主播热抓中-状态提示
    private TextView tvFragmentLiveInfoOnlineNum;// 在线人数
    private RecyclerView rvFragmentLiveInfoChat;// 聊天列表
    private CircleImageView civ_a;// 二爪头像
    private CircleImageView civ_b;// 一爪头像
    private ConstraintLayout clFragmentLiveInfoPlay;
    private WaveProgressView wpv_2;
    /**
     * Reused on each avatar tap: it is cleared, then refilled with uid, name and avatar URL in
     * that order, then put in the intent.
     */
    private ArrayList<String> list;// 用户信息
    /**
     * The a-fields back civ_a and are filled from join_record index 0, but only when the room
     * reports two or more entries.
     */
    private String auid;
    private String aname;
    private String atoux;
    /**
     * The b-fields back civ_b: they come from index 0 when the room holds one entry and from index
     * 1 when it holds more.
     */
    private String buid;
    private String bname;
    private String btoux;
    /**
     * Current player's id, nickname and avatar URL, set by setData or setPlayView and opened from
     * the header avatar.
     */
    private String erzhuauid;
    private String erzhuaname;
    private String erzhuatoux;
    private Adapter adapter;
    private RoomSocketMan message;
    /**
     * Backing list of the chat adapter, trimmed to 10 entries by setMessage.
     */
    private List<GameDollRoom.MessageBean> chatMessages;
    private ImageButton ibShowChat;
    /**
     * Yields an empty collection, so the danmaku view starts with no items and everything it shows
     * comes from addDanmaku.
     */
    private BaseDanmakuParser parser = new BaseDanmakuParser() {
        @Override
        protected IDanmakus parse() {
            return new Danmakus();
        }
    };// 解析器对象

    public LiveInfoFragment() {
        super();
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_live_info, container, false);
        mDanmakuView = view.findViewById(R.id.danmakuView);
        clFragmentLiveInfoPlay = view.findViewById(R.id.cl_fragment_live_info_play);
        civFragmentLiveInfoHeader = view.findViewById(R.id.civ_fragment_live_info_header);
        civ_a = view.findViewById(R.id.civ_a);
        civ_b = view.findViewById(R.id.civ_b);
        list = new ArrayList<>();
        civ_a.setOnClickListener(this);
        civ_b.setOnClickListener(this);
        civFragmentLiveInfoHeader.setOnClickListener(this);
        tvFragmentLiveInfoName = view.findViewById(R.id.tv_fragment_live_info_name);
        tvFragmentLiveInfoState = view.findViewById(R.id.tv_fragment_live_info_state);
        tvFragmentLiveInfoOnlineNum = view.findViewById(R.id.tv_fragment_live_info_online_num);
        rvFragmentLiveInfoChat = view.findViewById(R.id.rv_fragment_live_info_chat);
        countDown = view.findViewById(R.id.tv_fragment_live_info_count_down);
        ibShowChat = view.findViewById(R.id.ib_fragment_live_info_show_chat);
        ibShowChat.setOnClickListener(this);
        wpv_2 = view.findViewById(R.id.wpv_2);
        wpv_iv = view.findViewById(R.id.wpv_iv);
        mDanmakuView.enableDanmakuDrawingCache(true);
        chatMessages = new ArrayList<>();
        // Playback starts only when the view reports it is prepared, which follows the prepare
        // call below; the other callbacks do nothing.
        mDanmakuView.setCallback(new DrawHandler.Callback() {
            @Override
            public void prepared() {
                mDanmakuView.start();
            }

            @Override
            public void updateTimer(DanmakuTimer timer) {

            }

            @Override
            public void danmakuShown(BaseDanmaku danmaku) {
            }

            @Override
            public void drawingFinished() {
            }
        });
        danmakuContext = DanmakuContext.create();
        // addDanmaku depends on danmakuContext being created here, so it cannot run before
        // onCreateView.
        mDanmakuView.prepare(parser, danmakuContext);
        return view;
    }

    @Override
    public void onDestroy() {
        // Stops a running countdown so that onFinish does not call into the activity after the
        // fragment is destroyed.
        if (timer != null) {
            timer.cancel();
        }
        if (mDanmakuView != null) {
            // Releases the danmaku renderer; nulling the field keeps a second onDestroy from
            // releasing it again.
            mDanmakuView.release();
            mDanmakuView = null;
        }
        super.onDestroy();
    }

    private View wpv_iv;

    /**
     * percent is a fraction scaled by 100 for the wave view, e.g. 0.45 is passed on as 45. The first
     * call also reveals the wave view and its image.
     */
    public void setProgress(float percent) {
        if (wpv_2.getVisibility() == View.GONE) {
            wpv_2.setVisibility(View.VISIBLE);
            wpv_iv.setVisibility(View.VISIBLE);
        }
        wpv_2.setProgress(percent * 100);
    }

    private void addDanmaku(String message, boolean islive) {
        if (message != null) {
            // Builds a right-to-left scrolling item; a null result from the factory is skipped.
            // The islive flag is not read.
            danmaku = danmakuContext.mDanmakuFactory.createDanmaku(BaseDanmaku.TYPE_SCROLL_RL);
            if (danmaku != null) {
                danmaku.text = message;
                danmaku.padding = 5;
                // 12sp converted to pixels for the current display.
                danmaku.textSize = DisplayUtil.sp2px(getActivity(), 12);
                danmaku.textColor = Color.WHITE;
                // Stamped with the view's current time so that it enters the screen now.
                danmaku.setTime(mDanmakuView.getCurrentTime());
                mDanmakuView.addDanmaku(danmaku);
            }
        }
    }

    @Override
    public void onClick(View v) {
        // One intent is built up front, but only the three avatar cases start it.
        Intent intent = new Intent(getContext(), MyDollActivity.class);
        switch (v.getId()) {
            // If neither setData nor setPlayView has stored a player yet, the three list entries
            // are null.
            case R.id.civ_fragment_live_info_header:
                list.clear();
                list.add(erzhuauid);
                list.add(erzhuaname);
                list.add(erzhuatoux);
                intent.putStringArrayListExtra("uid", list);
                startActivity(intent);
                break;
            case R.id.ib_fragment_live_info_show_chat:
                // Toggles the chat list; arrow2 marks the hidden state and arrow1 the shown one.
                if (rvFragmentLiveInfoChat.getVisibility() == View.VISIBLE) {
                    rvFragmentLiveInfoChat.setVisibility(View.GONE);
                    ibShowChat.setBackground(getResources().getDrawable(R.mipmap.arrow2));
                } else {
                    rvFragmentLiveInfoChat.setVisibility(View.VISIBLE);
                    ibShowChat.setBackground(getResources().getDrawable(R.mipmap.arrow1));
                }
                break;
            case R.id.civ_a:
                list.clear();
                list.add(auid);
                list.add(aname);
                list.add(atoux);
                intent.putStringArrayListExtra("uid", list);
                startActivity(intent);
                break;
            case R.id.civ_b:
                list.clear();
                list.add(buid);
                list.add(bname);
                list.add(btoux);
                intent.putStringArrayListExtra("uid", list);
                startActivity(intent);
                break;
            default:
                break;
        }
    }

    public void setData(GameDollRoom body) {
        // A non-empty player nickname means someone is playing: the panel is shown and the header
        // filled. Otherwise the panel is hidden and the stored player fields keep their last
        // values.
        if (!TextUtils.isEmpty(body.player_nickname)) {
            if (clFragmentLiveInfoPlay.getVisibility() == View.GONE) {
                clFragmentLiveInfoPlay.setVisibility(View.VISIBLE);
            }
            tvFragmentLiveInfoName.setText(body.player_nickname);
            // The avatar URL is imgBaseUrl, a slash and the relative path; for example, base B and
            // path a.png give B/a.png.
            Glide.with(this).load(ConfigModel.getInstance().getConfig().imgBaseUrl + "/" + body.player_avatar).into(civFragmentLiveInfoHeader);
            erzhuauid = body.player + "";
            erzhuaname = body.player_nickname;
            erzhuatoux = ConfigModel.getInstance().getConfig().imgBaseUrl + "/" + body.player_avatar;
            tvFragmentLiveInfoState.setText("热抓中");
        } else {
            if (clFragmentLiveInfoPlay.getVisibility() == View.VISIBLE) {
                clFragmentLiveInfoPlay.setVisibility(View.GONE);
            }
        }
        if ("0人在房间".equals(tvFragmentLiveInfoOnlineNum.getText().toString().trim())) {
            tvFragmentLiveInfoOnlineNum.setText("0人在房间");
        }
        // chatMessages now refers to body.message itself, which setMessage later appends to.
        chatMessages = body.message;
        adapter = new Adapter(chatMessages);
        adapter.setOnLoadMoreListener(new BaseQuickAdapter.RequestLoadMoreListener() {
            @Override
            public void onLoadMoreRequested() {

            }
        });
        // Each call installs a new layout manager and adapter in place of any earlier ones.
        rvFragmentLiveInfoChat.setLayoutManager(new LinearLayoutManager(getActivity()));
        rvFragmentLiveInfoChat.setAdapter(adapter);
    }


    public void setSocketData(RoomSocketMan body) {
        RequestOptions options = new RequestOptions();
        // Avatars are center-cropped, and the default avatar image is shown if loading fails.
        options.centerCrop().error(R.mipmap.avatar);
        // room.length chooses the avatars: 0 hides both; 1 shows only civ_b with entry 0; 2 or
        // more show civ_a with entry 0 and civ_b with entry 1, and further entries are not shown.
        if (body.room.length == 0) {
            if (civ_b.getVisibility() == View.VISIBLE) {
                civ_b.setVisibility(View.GONE);
            }
            if (civ_a.getVisibility() == View.VISIBLE) {
                civ_a.setVisibility(View.GONE);
            }
        } else if (body.room.length == 1) {
            if (civ_b.getVisibility() == View.GONE) {
                civ_b.setVisibility(View.VISIBLE);
            }
            if (civ_a.getVisibility() == View.VISIBLE) {
                civ_a.setVisibility(View.GONE);
            }
            Glide.with(this).load(ConfigModel.getInstance().getConfig().imgBaseUrl + "/" + body.room.join_record.get(0).avatar).apply(options).into(civ_b);
            buid = body.room.join_record.get(0).uid;
            bname = body.room.join_record.get(0).nickname;
            btoux = ConfigModel.getInstance().getConfig().imgBaseUrl + "/" + body.room.join_record.get(0).avatar;
        } else {
            if (civ_a.getVisibility() == View.GONE) {
                civ_a.setVisibility(View.VISIBLE);
            }
            if (civ_b.getVisibility() == View.GONE) {
                civ_b.setVisibility(View.VISIBLE);
            }
            buid = body.room.join_record.get(1).uid;
            auid = body.room.join_record.get(0).uid;

            bname = body.room.join_record.get(1).nickname;
            btoux = ConfigModel.getInstance().getConfig().imgBaseUrl + "/" + body.room.join_record.get(1).avatar;

            aname = body.room.join_record.get(0).nickname;
            atoux = ConfigModel.getInstance().getConfig().imgBaseUrl + "/" + body.room.join_record.get(0).avatar;

            Glide.with(this).load(ConfigModel.getInstance().getConfig().imgBaseUrl + "/" + body.room.join_record.get(0).avatar).apply(options).into(civ_a);
            Glide.with(this).load(ConfigModel.getInstance().getConfig().imgBaseUrl + "/" + body.room.join_record.get(1).avatar).apply(options).into(civ_b);
        }
        // The online count comes from room.length; for example, 3 gives "3人在房间".
        tvFragmentLiveInfoOnlineNum.setText(body.room.length + "人在房间");
        // A non-empty socket message is also shown as a scrolling comment.
        if (!TextUtils.isEmpty(body.message)) {
            addDanmaku(body.message, false);
        }

    }


    public void setCountDown() {
        // Runs for 30 seconds with a tick each second, and the text shows whole seconds left by
        // integer division, so 29400 ms shows 29. Each call starts a new timer and overwrites the
        // field.
        timer = new CountDownTimer(30000, 1000) {
            @Override
            public void onTick(long millisUntilFinished) {
                countDown.setText(millisUntilFinished / 1000 + "");
            }

            @Override
            public void onFinish() {
                countDown.setText("");
                // The host is called only while the fragment is attached, and the cast requires a
                // GameRoomActivity host.
                if (getActivity() != null) {
                    ((GameRoomActivity) getActivity()).countDown();
                }
            }
        }.start();

    }

    public class Adapter extends BaseQuickAdapter<GameDollRoom.MessageBean, BaseViewHolder> {

        public Adapter(@Nullable List<GameDollRoom.MessageBean> data) {
            super(R.layout.item_fragment_message, data);
        }

        @Override
        protected void convert(BaseViewHolder helper, GameDollRoom.MessageBean item) {
            // Row text is the nickname, four spaces, then the content.
            helper.setText(R.id.item_text_name, item.nickname + "    " + item.content);
        }
    }

    /**
     * Socket counterpart of setData's player section. It is keyed on a non-empty player id rather
     * than the nickname and leaves the chat list alone.
     */
    public void setPlayView(RoomSocketMan body) {
        RequestOptions options = new RequestOptions();
        options.centerCrop().error(R.mipmap.avatar);
        if (!TextUtils.isEmpty(body.player)) {
            if (clFragmentLiveInfoPlay.getVisibility() == View.GONE) {
                clFragmentLiveInfoPlay.setVisibility(View.VISIBLE);
            }
            tvFragmentLiveInfoName.setText(body.player_nickname);
            Glide.with(this).load(ConfigModel.getInstance().getConfig().imgBaseUrl + "/" + body.player_avatar).into(civFragmentLiveInfoHeader);
            tvFragmentLiveInfoState.setText("热抓中");
            erzhuauid = body.player;
            erzhuaname = body.player_nickname;
            erzhuatoux = ConfigModel.getInstance().getConfig().imgBaseUrl + "/" + body.player_avatar;
        } else {
            if (clFragmentLiveInfoPlay.getVisibility() == View.VISIBLE) {
                clFragmentLiveInfoPlay.setVisibility(View.GONE);
            }
        }

    }

    /**
     * Entry point for socket comments; addDanmaku ignores a null message.
     */
    public void setDanmu(String message) {
        addDanmaku(message, false);
    }

    /**
     * Appends one chat line. The list keeps the newest 10: once it holds 10, the oldest (index 0) is
     * removed before the new entry is added. The adapter and layout manager are rebuilt on every call.
     */
    public void setMessage(RoomSocketMan message) {
        GameDollRoom.MessageBean item = new GameDollRoom.MessageBean();
        item.nickname = message.nickname;
        item.content = message.content;
        // Covers a call before setData, or a room body whose message list was null.
        if (chatMessages == null) {
            chatMessages = new ArrayList<>();
        }
        if (chatMessages.size() >= 10) {
            chatMessages.remove(0);
        }
        chatMessages.add(item);
        adapter = new Adapter(chatMessages);
        rvFragmentLiveInfoChat.setLayoutManager(new LinearLayoutManager(getActivity()));
        rvFragmentLiveInfoChat.setAdapter(adapter);
    }

    public void hidePlayPanel() {
        if (clFragmentLiveInfoPlay.getVisibility() == View.VISIBLE) {
            clFragmentLiveInfoPlay.setVisibility(View.GONE);
        }
    }

    /**
     * Has the same effect as hidePlayPanel.
     */
    public void setNoCat() {
        if (clFragmentLiveInfoPlay.getVisibility() == View.VISIBLE) {
            clFragmentLiveInfoPlay.setVisibility(View.GONE);
        }
    }
}
