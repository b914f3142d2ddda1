package com.evsavia.doll.game;

import com.evsavia.common.BasePresenter;
import com.evsavia.common.IBaseLoadingView;
import com.evsavia.doll.data.GameDollRoom;
import com.evsavia.doll.data.RoomSocketMan;
import com.evsavia.doll.data.User;

/**
 * Contract for the game room screen. The presenter drives login, the room socket, play,
 * reservation and sharing, and reports back through View.
 */
public interface GameRoomContract {
    /**
     * Room actions. Most of them take the doll_id of the room being shown.
     */
    interface Presenter extends BasePresenter{

        void startLogin();

        void socketLogin();

        void getPlayerInfo();

        void startLeave(String doll_id);

        void quitGame(String doll_id);

        void gameAction(android.view.View view, int status, String doll_id);

        void continueGame(String doll_id);

        void startGame(String doll_id);

        void startInto(String doll_id, String did);

        void getDollId(String doll_id);

        void getSubscribe();

        void getCancelSubscribe(String doll_id);

        void getShare();

        void initDoll(String did, String doll_id);

        void getOnlineUser();

        void stop();
    }

    /**
     * Screen callbacks the presenter uses for play state, reservation progress, catch results,
     * payment and leaving the room.
     */
    interface View extends IBaseLoadingView{

        void setPlayView(RoomSocketMan roomSocketMan);

        void setMessage(RoomSocketMan roomSocketMan);

        void setDanmu(String message);

        void initRoom(GameDollRoom gameDollRoom);

        void showPlayerInfo(User user);

        void initRoomSocket(RoomSocketMan roomSocketMan);

        void hidePlayInfo();

        void setPlay(boolean isPlay);

        void showPlaying();

        void hidePlaying();

        void showReservationing();

        void confirmReservation();

        void hideReservation(GameDollRoom gameDollRoom);

        void quitSucceed();

        void showYuyue(int time);

        void startYuyue(int time);

        void yuyuechenggong();

        void cancelchenggong();

        void followResult(int status);

        void resultsCatch(String msg);

        void startPlay(String doll_id);

        void showGameView();

        void startGameView();

        void startGame(String doll_id);

        void showDialogBuy(RoomSocketMan roomSocketMan);

        void pay(boolean isSuccess,RoomSocketMan man);

        void startYuyueNum(String yuyueNumber);

        void upInfinite(RoomSocketMan man);

        void go2Login();

        void go2Pay();

        void go2destroy();
    }
}
