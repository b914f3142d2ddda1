/*
 * Collects a feedback message, a contact string and optional photos, then sends them through
 * UserModel. Photos come from GalleryFinal's multi-picker, which the adapter's add button opens
 * with PhotoPickCallback as the result handler; picked photos go to the grid adapter and
 * resultList is pointed at the adapter's data. The send text in the title bar checks both fields,
 * shows a loading dialog, and on an io thread compresses each photo to a numbered file before
 * calling UserModel.feedback with those paths. Success and failure both show a toast, clear the
 * task and open MineActivity; only a compression error is handled on the main thread.
 */
package com.evsavia.doll.about;

import android.content.Intent;
import android.os.Bundle;
import android.os.Environment;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import cn.finalteam.galleryfinal.FunctionConfig;
import cn.finalteam.galleryfinal.GalleryFinal;
import cn.finalteam.galleryfinal.model.PhotoInfo;

import com.githang.statusbar.StatusBarCompat;
import com.orhanobut.logger.Logger;
import com.evsavia.doll.BaseActivity;
import com.evsavia.doll.R;
import com.evsavia.doll.data.LoginInfo;
import com.evsavia.doll.dialog.LoadDialog;
import com.evsavia.doll.listener.OnAddPhotoClickListener;
import com.evsavia.doll.mine.MineActivity;
import com.evsavia.doll.model.IUserModel;
import com.evsavia.doll.model.imp.UserModel;
import com.evsavia.doll.utils.ImageFactory;
import com.evsavia.doll.utils.ToastUtils;
import com.evsavia.doll.view.AddPhotoAdapter;
import com.evsavia.doll.view.GridItemDecoration;

import io.reactivex.Observable;
import io.reactivex.ObservableEmitter;
import io.reactivex.ObservableOnSubscribe;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

/**
 * 描   述: 反馈模块
 */

public class FeedbackActivity extends BaseActivity implements View.OnClickListener {

    /**
     * Request code handed to GalleryFinal and checked again in PhotoPickCallback, so results
     * carrying any other code are ignored.
     */
    private static final int PHOTO_FEEDBACK_REQUEST_CODE_GALLERY = 1;
    private ImageView ivBack;
    private TextView tvTitle;
    private TextView tvRight;
    private EditText etContent;
    private EditText etLianxi;
    private AddPhotoAdapter mAdapter;  //照片适配器
    /**
     * Stays null until the first successful pick; a send made while it is null compresses nothing
     * and passes an empty path list.
     */
    private List<PhotoInfo> resultList;
    private LoadDialog dialog; //加载对话框
    private UserModel userModel;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_feedback);
        StatusBarCompat.setStatusBarColor(this, getResources().getColor(R.color.colorTheme), true);
        // One shared UserModel supplies both the login info and the feedback request.
        userModel = UserModel.getInstance();
        initTitle();
        initView();
    }

    @Override
    protected void onStart() {
        super.onStart();
        // A fresh callback is made on every onStart and dropped in onDestroy; the add-photo
        // listener reads this field when clicked, so the picker always gets the current instance.
        photoPickCallback = new PhotoPickCallback();
    }

    @Override
    protected void onDestroy() {
        photoPickCallback = null;
        super.onDestroy();
    }

    private RecyclerView mRecyclerView;
    private PhotoPickCallback photoPickCallback;

    private void initView() {
        etContent = findViewById(R.id.et_activity_feedback);
        etLianxi = findViewById(R.id.et_activity_feedback_lianxi);
        mRecyclerView = findViewById(R.id.rv_activity_feedback_photo);
        // Four photo cells per row.
        GridLayoutManager manager = new GridLayoutManager(getApplicationContext(), 4);
        mRecyclerView.setLayoutManager(manager);
        mRecyclerView.addItemDecoration(new GridItemDecoration(5));
        mAdapter = new AddPhotoAdapter();
        mAdapter.setAddPhotoClickListener(new OnAddPhotoClickListener() {
            @Override
            public void onAddPhotoClick() {
                // At most 5 photos per pick; the result comes back to photoPickCallback under
                // request code 1.
                GalleryFinal.openGalleryMuti(PHOTO_FEEDBACK_REQUEST_CODE_GALLERY,
                        new FunctionConfig.Builder()
                                .setMutiSelectMaxSize(5)
                                .build(),
                        photoPickCallback);
            }
        });
        mRecyclerView.setAdapter(mAdapter);

    }

    private void initTitle() {
        ivBack = findViewById(R.id.layout_iv_back);
        tvTitle = findViewById(R.id.layout_tv_title);
        tvRight = findViewById(R.id.layout_tv_right);
        // The right-hand title text is made visible and serves as the send button.
        tvRight.setVisibility(View.VISIBLE);
        tvTitle.setText("反馈");
        tvRight.setText("发送");
        ivBack.setOnClickListener(this);
        tvRight.setOnClickListener(this);
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.layout_iv_back:
                finish();
                break;
            case R.id.layout_tv_right:
                // Both fields are trimmed first, so input of only spaces counts as empty and
                // nothing is sent.
                if (TextUtils.isEmpty(etContent.getText().toString().trim()) ||
                        TextUtils.isEmpty(etLianxi.getText().toString().trim())) {
                    ToastUtils.showToast(FeedbackActivity.this, "输入内容或者联系方式");
                    return;
                }
                //loading dialog
                dialog = LoadDialog.showDialog(this);
                // The dialog is kept in a field so the feedback callbacks and the error handler
                // can dismiss it later.
                dialog.show();

                // Compression and the request run on an io thread; nothing is emitted, so the
                // main-thread observer receives only a compression error.
                Observable.create(new ObservableOnSubscribe<String>() {
                    @Override
                    public void subscribe(ObservableEmitter<String> emitter) throws Exception {
                        ImageFactory factory = new ImageFactory();
                        // Each send reuses the same indexed file names, so a later send overwrites
                        // the compressed files of an earlier one.
                        String cachePath = Environment.getExternalStorageDirectory() + "/DCIM/GalleryFinal/avatar";

                        try {
                            // A new list per send, so paths from a previous attempt are never sent
                            // again.
                            compressedPhotoPaths = new ArrayList<>();
                            if (resultList != null) {
                                for (int i = 0; i < resultList.size(); i++) {
                                    // Each picked photo is compressed to its own file
                                    // (avatar0.jpg, avatar1.jpg, ...) with the limit 500.
                                    factory.compressAndGenImage(resultList.get(i).getPhotoPath()
                                            , cachePath + i + ".jpg", 500, false);
                                    compressedPhotoPaths.add(cachePath + i + ".jpg");
                                }
                            }
                        } catch (IOException e) {
                            // A photo that cannot be compressed stops the send.
                            emitter.onError(e);
                            return;
                        }

                        // The uid comes from the login info held by UserModel; the two text fields
                        // are trimmed again here, as in the check.
                        LoginInfo loginInfo = userModel.getLoginInfo();
                        userModel.feedback(loginInfo.uid, etContent.getText().toString().trim(),
                                etLianxi.getText().toString().trim(), compressedPhotoPaths, new IUserModel.OnFeedbackCallback() {
                                    @Override
                                    public void onSucceed(String msg) {
                                        // Success and failure end the same way: a toast, then
                                        // MineActivity started with NEW_TASK and CLEAR_TASK, which
                                        // clears the current task, then the dialog is dismissed.
                                        ToastUtils.showToast(FeedbackActivity.this, "发布成功");
                                        Intent intent = new Intent(getApplicationContext(), MineActivity.class);
                                        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
                                        startActivity(intent);
                                        dialog.dismiss();
                                    }

                                    @Override
                                    public void onFail(String msg) {
                                        // The failure toast shows the message passed to onFail
                                        // instead of a fixed text.
                                        ToastUtils.showToast(FeedbackActivity.this, msg);
                                        Intent intent = new Intent(getApplicationContext(), MineActivity.class);
                                        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
                                        startActivity(intent);
                                        dialog.dismiss();
                                    }
                                });

                    }
                }).subscribeOn(Schedulers.io())
                        .observeOn(AndroidSchedulers.mainThread()).subscribe(s -> {
                        }, e -> {
                            // Only the dialog is dismissed; the activity stays open with its text,
                            // so the user can send again.
                            dialog.dismiss();
                            ToastUtils.showToast(FeedbackActivity.this, "图片处理失败");
                        });
                break;
        }
    }


    /**
     * Handles GalleryFinal picker results; the instance in use is the one created in the latest
     * onStart.
     */
    class PhotoPickCallback implements GalleryFinal.OnHanlderResultCallback {
        @Override
        public void onHanlderSuccess(int reqeustCode, List<PhotoInfo> resultList) {
            if (reqeustCode == PHOTO_FEEDBACK_REQUEST_CODE_GALLERY) {
                // Every photo the adapter shows, after each pick or removal, is what will be sent.
                FeedbackActivity.this.resultList = mAdapter.getDatas();
                mAdapter.addPhotos(resultList);
            }
        }

        @Override
        public void onHanlderFailure(int requestCode, String errorMsg) {
            // Picker failures are only logged and leave the form unchanged.
            Logger.e(errorMsg);
        }
    }

    /**
     * Refilled on the io thread for each send and passed to UserModel.feedback.
     */
    private List<String> compressedPhotoPaths;
}
