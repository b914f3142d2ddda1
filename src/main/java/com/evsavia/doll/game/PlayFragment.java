package com.evsavia.doll.game;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;

import com.evsavia.doll.R;

import io.reactivex.subjects.BehaviorSubject;

// 游戏页面-游戏交互
public class PlayFragment extends Fragment {
    private BehaviorSubject lifeCycle = BehaviorSubject.create();
    private ImageButton ibUp;
    private ImageButton ibDown;
    private ImageButton ibLeft;
    private ImageButton ibRight;
    private ImageButton ibCatch;

    public PlayFragment() {
        super();
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_play, container, false);
        return view;
    }

    /**
     * Buttons are looked up here, once the layout exists. One touch listener instance is shared by
     * the direction buttons.
     */
    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        ibUp = (ImageButton) view.findViewById(R.id.btn_fragment_play_up);
        ibLeft = (ImageButton) view.findViewById(R.id.btn_fragment_play_left);
        ibRight = (ImageButton) view.findViewById(R.id.btn_fragment_play_right);
        ibDown = (ImageButton) view.findViewById(R.id.btn_fragment_play_down);
        ibCatch = (ImageButton) view.findViewById(R.id.btn_fragment_play_catch);
        PlayOnTouchListener p = new PlayOnTouchListener();
        ibUp.setOnTouchListener(p);
        ibLeft.setOnTouchListener(p);
        ibDown.setOnTouchListener(p);
        ibRight.setOnTouchListener(p);
        // Catch is handled as a click rather than a touch, so it fires on release.
        ibCatch.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
            }
        });
    }

    // 游戏按钮触摸事件
    class PlayOnTouchListener implements View.OnTouchListener {

        /**
         * Buttons are told apart by view id only on ACTION_DOWN. Returning false leaves the event
         * unconsumed, so the button keeps its normal pressed and click handling.
         */
        @Override
        public boolean onTouch(View v, MotionEvent event) {
            if (event.getAction() == MotionEvent.ACTION_DOWN) {
                switch (v.getId()) {
                    default:
                        break;
                }
            } else {
                event.getAction();
            }
            return false;
        }
    }
}
