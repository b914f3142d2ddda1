package com.evsavia.doll.model;

import com.evsavia.common.BaseModel;
import com.evsavia.doll.data.ConsigneeInfo;
import com.evsavia.doll.data.DefaultAddress;
import com.evsavia.doll.data.Doll;
import com.evsavia.doll.data.ExchangeIntegral;
import com.evsavia.doll.data.GameRecorded;
import com.evsavia.doll.data.InviteBean;
import com.evsavia.doll.data.LoginInfo;
import com.evsavia.doll.data.MessageInfo;
import com.evsavia.doll.data.OrderShare;
import com.evsavia.doll.data.PayRecord;
import com.evsavia.doll.data.RechargeData;
import com.evsavia.doll.data.ReplaceInfo;
import com.evsavia.doll.data.SettingInfo;
import com.evsavia.doll.data.User;

import java.util.ArrayList;
import java.util.List;

/**
 * Account, address, record, payment and game-session operations. Results reach callers through the
 * nested callback types.
 */
public interface IUserModel extends BaseModel {

    void saveLoginInfo(LoginInfo info);

    /**
     * DollModel reads sign and uid from this value without a null check. Its network calls
     * therefore need a saved login first.
     */
    LoginInfo getLoginInfo();

    void quit();

    void phoneLogin(String phone, String password, String type, OnLoginCallback callback);

    User getUser();

    void getUserInfo(String sign, String uid, OnUserInfoCallback callback);

    void getGameRecord(int type, String sign, String uid, OnGameRecordCallback callback);

    void getShowRecord(int type, String sign, String uid, OnShowCallback callback);

    void getPayRecord(int type, String sign, String uid, OnPayRecordCallback callback);

    void getDollList(int type, String sign, String uid, OnMyDollListCallback callback);

    void getOtherDollList(int type, String uid, OnMyDollListCallback callback);

    void getAddress(String sign, String uid, OnAddressCallback callback);

    void getNewAddress(String sign, String uid, String name, String phone, String area, String detail, int isDefault, OnNewAddressCallback callback);

    void getAlterAddress(String sign, String uid, String name, String phone, String area, String detail, int isDefault, String id, OnAlterAddressCallback callback);

    void getIntegral(String sign, String uid, OnIntegralCallback callback);

    void getPayRecharge(String sign, String uid, String id, String type, String payMethod, String action, OnPayRechargeCallback callback);

    void getApplyShip(String sign, String uid, String ids, OnApplyShipCallback callback);

    void getMessageList(String sign, String uid, String type, String code, OnMessageCallback callback);

    void getDollDetails(String sign, String uid, String type, OnDollDetailsCallback callback);

    void upVideo(String videoPath, String videoTitle, String type,String gameId, OnUpCallback callback);

    /**
     * feedback and addShow both report through OnFeedbackCallback.
     */
    void feedback(String top, String content, String bottom,List<String> imagePaths, OnFeedbackCallback callback);

    void addShow(String top, String content, String bottom,String gameId,String type,List<String> imagePaths, OnFeedbackCallback callback);

    void register(String phone, String code, String password, String ensurePassword, OnRegistterCallback callback);

    /**
     * changeHeader and changeNickname share OnNoCallback, and the reply arrives as a plain message
     * string.
     */
    void changeHeader(String uid, String header, String phone, OnNoCallback callback);

    void changeNickname(String uid, String header, String phone, OnNoCallback callback);

    void getDefaultAddress(String default_text, String addressId, String type, OnDefaultAddressCallback callback);

    void sendCode(String path, int limit, OnCodeCallback callback);

    void deleteAddress(String type, OnDeleteCallback callback);

    void getInvite(String path, OnInviteCallback callback);

    void getReplace(String path, OnReplaceCallback callback);

    void getRecharge(OnRechargeCallback callback);

    void getExchangeIntegral(String sign, String uid, String id, OnExchangeIntegralCallback callback);

    void getContinueGame(String sign, String uid, String name, String pwd, OnContinueGameCallback callback);

    void getQuitGame(String sign, String uid, String name, String pwd, OnQuitGameCallback callback);

    void getStartGame(String sign, String uid, String name, String type, OnStartGameCallback callback);

    void putInvitationCode(String uid, String code, OnInvitationCodeCallback callback);

    void signIn( OnSignInCallback callback);

    /**
     * Reports through OnQuitGameCallback, the same type that getQuitGame uses.
     */
    void getNewMessage(OnQuitGameCallback callback);

    void rechargeNew(RechargeNewCallback callback);

    void readMsg();

    void setUser(User user);

    SettingInfo getSettingInfo();

    void saveSettingInfo(SettingInfo info);

    boolean isUserLogin();

    interface OnSignInCallback{
        void onSucceed(String json);
        void onFail(String msg);
    }

    interface RechargeNewCallback{
        void onSucceed(RechargeData json);
        void onFail(String msg);
    }

    interface OnInvitationCodeCallback{
        void onSucceed(String json);
        void onFail(String msg);
    }

    interface OnQuitGameCallback {
        void onSucceed(String json);

        void onFail(String msg);
    }

    /**
     * A payment prompt arrives through onPay, which is separate from onFail.
     */
    interface OnContinueGameCallback {
        void onSucceed(String json);

        void onFail(String msg);

        void onPay();
    }

    /**
     * Same three outcomes as OnContinueGameCallback: success text, failure message or a payment
     * prompt.
     */
    interface OnStartGameCallback {
        void onSucceed(String json);

        void onFail(String msg);

        void onPay();
    }
    /**
     * These are distinct from the same-named interfaces in IDollModel. DollModel implements
     * against those, so the two are not interchangeable.
     */
    interface OnRecentlyCallback{
        void onSucceed(String list);

        void onFail(String msg);
    }
    /**
     * Carries the raw result string unparsed, like OnRecentlyCallback.
     */
    interface OnRecentlyDollCallback{
        void onSucceed(String list);

        void onFail(String msg);
    }
    interface OnDollDetailsCallback{
        void onSucceed(String list);

        void onFail(String msg);
    }
    interface OnPayRechargeCallback{
        void onSucceed(String list);

        void onFail(String msg);
    }

    interface OnExchangeIntegralCallback{
        void onSucceed(String amount);

        void onFail(String msg);
    }


    interface OnRechargeCallback{
        void onSucceed(ExchangeIntegral replaceInfo);

        void onFail(String msg);
    }
    interface OnReplaceCallback{
        void onSucceed(ReplaceInfo replaceInfo);

        void onFail(String msg);
    }

    interface OnInviteCallback{
        void onSucceed(InviteBean replaceInfo);

        void onFail(String msg);
    }

    interface OnLoginCallback {
        void onSucceed(LoginInfo info);

        void onFail(String msg);
    }

    interface OnNoCallback {
        void onSucceed(String msg);

        void onFail(String msg);
    }

    interface OnFeedbackCallback {
        void onSucceed(String msg);

        void onFail(String msg);
    }

    interface OnUpCallback {
        void onSucceed(String msg);

        void onFail(String msg);
    }

    interface OnRegistterCallback {
        void onSucceed(LoginInfo info);

        void onFail(String msg);
    }

    interface OnCodeCallback {
        void onSucceed();

        void onFail(String msg);
    }

    interface OnDeleteCallback {
        void onSucceed(String msg);

        void onFail(String msg);
    }

    interface OnUserInfoCallback {
        void onSucceed(User user);

        void onFail(String msg);
    }

    interface OnGameRecordCallback {
        void onSucceed(ArrayList<GameRecorded> list);

        void onFail(String msg);
    }

    interface OnShowCallback {
        void onSucceed(ArrayList<OrderShare> list);

        void onFail(String msg);
    }

    interface OnPayRecordCallback {
        void onSucceed(ArrayList<PayRecord> list);

        void onFail(String msg);
    }

    /**
     * The count arrives through onCountSucceed, in a separate call from the list.
     */
    interface OnMyDollListCallback {
        void onSucceed(ArrayList<Doll> list);

        void onCountSucceed(int count);

        void onFail(String msg);
    }

    interface OnMessageCallback{
        void onSucceed(MessageInfo info);

        void onFail(String msg);
    }

    interface OnDefaultAddressCallback{
        void onSucceed(DefaultAddress address);

        void onFail(String msg);
    }

    interface OnApplyShipCallback{
        void onSucceed(String address);

        void onFail(String msg);
    }

    interface OnAddressCallback {
        void onSucceed(ArrayList<ConsigneeInfo> list);

        void onFail(String msg);
    }

    interface OnNewAddressCallback {
        void onSucceed(String msg);

        void onFail(String msg);
    }

    interface OnAlterAddressCallback {
        void onSucceed(String msg);

        void onFail(String msg);
    }

    interface OnIntegralCallback {
        void onSucceed(String msg);

        void onFail(String msg);
    }
}
