/*
 * Sets up the game screen's controls: four direction buttons and a catch button. onCreateView only
 * inflates the layout. onViewCreated then finds the buttons, attaches one shared
 * PlayOnTouchListener to the four direction buttons and gives the catch button its own click
 * listener. The touch listener reports every event as unhandled, so each button's normal touch
 * handling still runs after it.
 */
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
        return inflater.inflate(R.layout.fragment_play, container, false);
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        ibUp = view.findViewById(R.id.btn_fragment_play_up);
        ibLeft = view.findViewById(R.id.btn_fragment_play_left);
        ibRight = view.findViewById(R.id.btn_fragment_play_right);
        ibDown = view.findViewById(R.id.btn_fragment_play_down);
        ibCatch = view.findViewById(R.id.btn_fragment_play_catch);
        // One listener instance serves all four direction buttons, and the view id tells them
        // apart.
        PlayOnTouchListener touchListener = new PlayOnTouchListener();
        ibUp.setOnTouchListener(touchListener);
        ibLeft.setOnTouchListener(touchListener);
        ibDown.setOnTouchListener(touchListener);
        ibRight.setOnTouchListener(touchListener);
        ibCatch.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
            }
        });
    }

    // 游戏按钮触摸事件
    class PlayOnTouchListener implements View.OnTouchListener {

        /**
         * Only ACTION_DOWN is looked at, branching on the button's id. Returning false leaves the
         * event to the button, so its pressed state and click handling still apply.
         */
        @Override
        public boolean onTouch(View v, MotionEvent event) {
            if (event.getAction() == MotionEvent.ACTION_DOWN) {
                switch (v.getId()) {
                    default:
                        break;
                }
            }
            return false;
        }
    }
}
