/*
 * Declares the user side of the app. One part is locally kept state: login info, the current User,
 * settings and the logged-in check. The other part is requests for login and registration,
 * records, owned dolls, addresses, shipping, messages, uploads, invitations, recharge, and the
 * start, continue and quit steps of a game. Apart from readMsg, quit and the getters and setters,
 * methods return nothing and report through nested callbacks, each with onFail carrying a message.
 * Most requests take a uid and sign pair, while some take only a uid or no credentials at all.
 */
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

public interface IUserModel extends BaseModel {

    /**
     * saveLoginInfo, getLoginInfo and quit manage the stored login. DollModel reads uid and sign
     * from getLoginInfo for the requests that take no credentials as arguments.
     */
    void saveLoginInfo(LoginInfo info);

    LoginInfo getLoginInfo();

    void quit();

    /**
     * Besides phone and password, a registrationId is sent, and the result arrives as a LoginInfo
     * that a caller can pass to saveLoginInfo.
     */
    void phoneLogin(String phone, String password, String registrationId, OnLoginCallback callback);

    User getUser();

    void getUserInfo(String uid, String sign, OnUserInfoCallback callback);

    void getGameRecord(int page, String uid, String sign, OnGameRecordCallback callback);

    void getShowRecord(int page, String uid, String sign, OnShowCallback callback);

    void getPayRecord(int page, String uid, String sign, OnPayRecordCallback callback);

    /**
     * Both doll-list methods share OnMyDollListCallback, so a count can arrive apart from the
     * list. Only getDollList needs a sign; getOtherDollList takes just a uid.
     */
    void getDollList(int page, String uid, String sign, OnMyDollListCallback callback);

    void getOtherDollList(int page, String uid, OnMyDollListCallback callback);

    void getAddress(String uid, String sign, OnAddressCallback callback);

    /**
     * isDefault is an int flag rather than a boolean. areaId is a String like the other address
     * fields.
     */
    void getNewAddress(String uid, String sign, String consignee, String mobile, String address, String areaId, int isDefault, OnNewAddressCallback callback);

    /**
     * Takes the same fields as getNewAddress plus addressId, which selects the record to change.
     */
    void getAlterAddress(String uid, String sign, String consignee, String mobile, String address, String areaId, int isDefault, String addressId, OnAlterAddressCallback callback);

    void getIntegral(String uid, String recordId, OnIntegralCallback callback);

    void getPayRecharge(String sign, String uid, String id, String type, String payMethod, String action, OnPayRechargeCallback callback);

    void getApplyShip(String recordIds, String uid, String addressId, OnApplyShipCallback callback);

    void getMessageList(String sign, String uid, String page, String pageSize, OnMessageCallback callback);

    void getDollDetails(String uid, String sign, String did, OnDollDetailsCallback callback);

    void upVideo(String uid, String sign, String videoPath, String gameId, OnUpCallback callback);

    /**
     * feedback and addShow both take a list of picture paths and share OnFeedbackCallback, whose
     * onSucceed carries a message String.
     */
    void feedback(String uid, String content, String contact, List<String> picList, OnFeedbackCallback callback);

    void addShow(String uid, String itemId, String did, String recordId, String desc, List<String> picList, OnFeedbackCallback callback);

    /**
     * Answers with a LoginInfo through OnRegistterCallback, the same payload phoneLogin delivers.
     */
    void register(String phone, String password, String confirmPassword, String code, OnRegistterCallback callback);

    /**
     * changeHeader and changeNickname share OnNoCallback; despite its name, its onSucceed still
     * receives a message String.
     */
    void changeHeader(String uid, String filePath, String sign, OnNoCallback callback);

    void changeNickname(String uid, String newName, String sign, OnNoCallback callback);

    void getDefaultAddress(String uid, String sign, String recordId, OnDefaultAddressCallback callback);

    /**
     * The int type is sent with the phone. OnCodeCallback's onSucceed carries no value, so success
     * is signalled only by the call.
     */
    void sendCode(String phone, int type, OnCodeCallback callback);

    void deleteAddress(String id, OnDeleteCallback callback);

    void getInvite(String uid, OnInviteCallback callback);

    void getReplace(String uid, OnReplaceCallback callback);

    void getRecharge(OnRechargeCallback callback);

    void getExchangeIntegral(String sign, String uid, String amount, OnExchangeIntegralCallback callback);

    void getContinueGame(String itemId, String uid, String sign, String did, OnContinueGameCallback callback);

    void getQuitGame(String itemId, String uid, String sign, String did, OnQuitGameCallback callback);

    void getStartGame(String uid, String sign, String itemId, String did, OnStartGameCallback callback);

    void putInvitationCode(String uid, String code, OnInvitationCodeCallback callback);

    void signIn( OnSignInCallback callback);

    /**
     * Reuses OnQuitGameCallback's String-and-message shape rather than a callback of its own.
     */
    void getNewMessage(OnQuitGameCallback callback);

    void rechargeNew(RechargeNewCallback callback);

    /**
     * Takes no callback, so a caller gets no result or failure from it.
     */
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
     * onPay is a third outcome beside success and failure, shared in shape with
     * OnStartGameCallback.
     */
    interface OnContinueGameCallback {
        void onSucceed(String json);

        void onFail(String msg);

        void onPay();
    }

    interface OnStartGameCallback {
        void onSucceed(String json);

        void onFail(String msg);

        void onPay();
    }
    /**
     * Same methods as IDollModel's OnRecentlyCallback and OnRecentlyDollCallback, but declared
     * separately, so in Java the two pairs are distinct types and not interchangeable.
     */
    interface OnRecentlyCallback{
        void onSucceed(String list);

        void onFail(String msg);
    }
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


    /**
     * Despite the parameter name replaceInfo, this callback delivers an ExchangeIntegral object.
     */
    interface OnRechargeCallback{
        void onSucceed(ExchangeIntegral replaceInfo);

        void onFail(String msg);
    }
    interface OnReplaceCallback{
        void onSucceed(ReplaceInfo replaceInfo);

        void onFail(String msg);
    }

    interface OnInviteCallback{
        void onSucceed(InviteBean invite);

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
     * onCountSucceed reports a count as an int separately from the list passed to onSucceed.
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
        void onSucceed(String json);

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
