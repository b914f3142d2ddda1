/*
 * Shows the game reservation screen by inflating fragment_reservation with no further setup.
 * Because attachToRoot is false, the view is returned for the fragment's container to attach.
 */
package com.evsavia.doll.game;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.evsavia.doll.R;

// 游戏预约界面
public class ReservationFeagment extends Fragment {


    public ReservationFeagment() {
        super();
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_reservation, container, false);
    }
}
