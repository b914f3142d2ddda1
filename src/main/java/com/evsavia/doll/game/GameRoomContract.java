/*
 * Pairs the actions a game-room screen asks of its presenter with the callbacks the presenter uses
 * to update that screen. Presenter extends BasePresenter and View extends IBaseLoadingView. Many
 * of the View callbacks carry a RoomSocketMan, the same message type that
 * GameRoomListFragment.upData reads its did and status from.
 */
package com.evsavia.doll.game;

import com.evsavia.common.BasePresenter;
import com.evsavia.common.IBaseLoadingView;
import com.evsavia.doll.data.GameDollRoom;
import com.evsavia.doll.data.RoomSocketMan;
import com.evsavia.doll.data.User;

public interface GameRoomContract {
    /**
     * Room actions. Most of them take the did of the room being shown.
     */
    interface Presenter extends BasePresenter{

        void startLogin();

        void socketLogin();

        void getPlayerInfo();

        void startLeave(String itemId);

        void quitGame(String did);

        void gameAction(android.view.View view, int action, String did);

        void continueGame(String did);

        void startGame(String did);

        void startInto(String did, String groupId);

        void getDollId(String dollId);

        void getSubscribe();

        void getCancelSubscribe(String type);

        void getShare();

        void initDoll(String did, String group_id);

        void getOnlineUser();

        /**
         * GameRoomListFragment calls this on the shared GameRoomPresenter instance before sending
         * a logged-out user to the login screen.
         */
        void stop();
    }

    /**
     * Implemented by the room screen; the presenter drives the play, reservation, payment and
     * navigation state through these callbacks.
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

        void showYuyue(int queueNum);

        void startYuyue(int queueNum);

        void yuyuechenggong();

        void cancelchenggong();

        void followResult(int status);

        void resultsCatch(String result);

        void startPlay(String url);

        void showGameView();

        void startGameView();

        void startGame(String data);

        void showDialogBuy(RoomSocketMan roomSocketMan);

        void pay(boolean isSuccess,RoomSocketMan man);

        void startYuyueNum(String yuyueNumber);

        void upInfinite(RoomSocketMan man);

        void go2Login();

        void go2Pay();

        void go2destroy();
    }
}
