package com.evsavia.doll.game;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;

import com.evsavia.doll.R;
import com.evsavia.doll.model.imp.ConfigModel;

/**
 * "娃娃详情" page of the room: the doll's info text (HTML with pictures, relative paths against the image base URL).
 */
public class GameRoomDownDollDetailsFragment extends Fragment {

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_doll_details, container, false);
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        // The host must be GameRoomActivity; its info field is set in initRoom before the pages are created.
        String info = ((GameRoomActivity) getActivity()).info;
        ((WebView) view.findViewById(R.id.wv_fragment_doll_details)).loadDataWithBaseURL(
                ConfigModel.getInstance().getBaseImageUrl(), info != null ? info : "", "text/html", "utf-8", null);
    }
}
