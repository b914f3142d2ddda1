/*
 * Avatar change screen that shows the current avatar from the BUNDLE_AVATER extra and lets the
 * user pick one image from the gallery or take one with the camera. Both routes deliver to a
 * PhotoCallback. The callback previews the image, compresses it on the io scheduler to a fixed
 * file under DCIM/GalleryFinal, and uploads that file with the stored uid and sign. On a
 * successful upload, that same fixed path is set as the activity result for the caller to reload.
 */
package com.evsavia.doll.userinfo;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.support.v4.app.ActivityCompat;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import cn.finalteam.galleryfinal.GalleryFinal;
import cn.finalteam.galleryfinal.model.PhotoInfo;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;
import com.githang.statusbar.StatusBarCompat;
import com.evsavia.doll.BaseActivity;
import com.evsavia.doll.R;
import com.evsavia.doll.data.LoginInfo;
import com.evsavia.doll.dialog.LoadDialog;
import com.evsavia.doll.model.IUserModel;
import com.evsavia.doll.model.imp.UserModel;
import com.evsavia.doll.utils.ImageFactory;

import io.reactivex.Observable;
import io.reactivex.ObservableEmitter;
import io.reactivex.ObservableOnSubscribe;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

public class ChangeHeaderActivity extends BaseActivity implements View.OnClickListener {

    private Button btnPhoto;
    private Button btnPicture;
    /**
     * Request codes handed to GalleryFinal along with the callback; the callback doesn't branch on
     * them.
     */
    private static final int REQUEST_CODE_GALLERY = 1;
    private static final int REQUEST_CODE_CAMERA = 2;
    /**
     * Recreated in every onStart and cleared in onDestroy; the buttons pass whichever instance is
     * current.
     */
    private PhotoCallback photoCallback;
    private ImageView ivHeader;
    /**
     * User model singleton that supplies the login uid and sign and performs the upload.
     */
    private IUserModel userModel;
    /**
     * Loading dialog shown for the length of one compress-and-upload.
     */
    private LoadDialog dialog;
    private TextView tvTitle;
    private ImageView ivBack;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_change_header);

        StatusBarCompat.setStatusBarColor(this,getResources().getColor(R.color.colorTheme),true);

        initTitle();
        initView();

        userModel = UserModel.getInstance();
        Intent intent = getIntent();
        String avatarPath = intent.getStringExtra("BUNDLE_AVATER");
        RequestOptions options = new RequestOptions().centerCrop();
        // centerCrop fills the header view; the same options are used for the preview of a newly
        // picked photo.
        Glide.with(this)
                .load(avatarPath)
                .apply(options)
                .into(ivHeader);
    }

    private void initView() {
        btnPhoto = findViewById(R.id.btn_activity_change_header_from_photo);
        btnPicture = findViewById(R.id.btn_activity_change_header_from_picture);
        ivHeader = findViewById(R.id.iv_activity_change_header_header);

        btnPhoto.setOnClickListener(this);
        btnPicture.setOnClickListener(this);
    }

    private void initTitle() {
        ivBack = findViewById(R.id.layout_iv_back);
        tvTitle = findViewById(R.id.layout_tv_title);
        tvTitle.setText("更换头像");
        ivBack.setOnClickListener(this);
    }

    @Override
    protected void onStart() {
        super.onStart();
        photoCallback = new PhotoCallback();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        photoCallback = null;
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.btn_activity_change_header_from_photo:
                // The gallery opens in single-pick mode, so the callback reads just the first
                // entry.
                GalleryFinal.openGallerySingle(REQUEST_CODE_GALLERY, photoCallback);
                break;
            case R.id.btn_activity_change_header_from_picture:
                // Opens the camera only when storage and camera permissions are both already
                // granted.
                if (checkPublishPermission()) {
                    GalleryFinal.openCamera(REQUEST_CODE_CAMERA, photoCallback);
                }
                break;
            case R.id.layout_iv_back:
                finish();
                break;
        }
    }

    class PhotoCallback implements GalleryFinal.OnHanlderResultCallback {

        @Override
        public void onHanlderSuccess(int reqeustCode, List<PhotoInfo> resultList) {
            // A null list is ignored, and so is a null first entry.
            if (resultList != null) {
                PhotoInfo photoInfo = resultList.get(0);
                if (photoInfo != null){
                    final String photoPath = photoInfo.getPhotoPath();
                    RequestOptions options = new RequestOptions().centerCrop();
                    // 显示需要修改头像
                    Glide.with(ChangeHeaderActivity.this)
                            .load(photoPath)
                            .apply(options)
                            .into(ivHeader);
                    // 上传头像
                    dialog = LoadDialog.showDialog(ChangeHeaderActivity.this);
                    dialog.show();
                    // Compression and the upload call both run inside subscribe on the io
                    // scheduler, off the main thread.
                    Observable.create(new ObservableOnSubscribe<String>() {
                        @Override
                        public void subscribe(ObservableEmitter<String> emitter) throws Exception {
                            // 图片压缩
                            ImageFactory factory = new ImageFactory();
                            try {
                                // Compresses to the fixed avatar path, with 500 as the size
                                // argument. On IOException nothing is uploaded.
                                factory.compressAndGenImage(photoPath,
                                        Environment.getExternalStorageDirectory() + "/DCIM/GalleryFinal/avatar.jpg",
                                        500,
                                        false);
                            } catch (IOException e) {
                                // Passed to the error consumer below, which runs on the main
                                // thread.
                                emitter.onError(e);
                                return;
                            }
                            // The login info supplies the uid and sign that go along with the
                            // uploaded file.
                            LoginInfo loginInfo = userModel.getLoginInfo();
                            userModel.changeHeader(loginInfo.uid,
                                    Environment.getExternalStorageDirectory() + "/DCIM/GalleryFinal/avatar.jpg",
                                    loginInfo.sign,
                                    new IUserModel.OnNoCallback() {
                                        @Override
                                        public void onSucceed(String s) {
                                            // The null and isShowing checks skip the dismiss when
                                            // the dialog is already gone.
                                            if (dialog != null && dialog.isShowing()) {
                                                dialog.dismiss();
                                            }
                                            Intent intent = new Intent();
                                            intent.putExtra("BUNDLE_AVATER",
                                                    Environment.getExternalStorageDirectory() + "/DCIM/GalleryFinal/avatar.jpg");
                                            // The screen stays open after the result is set. The
                                            // caller receives the fixed path, which each upload
                                            // overwrites, once the user leaves.
                                            setResult(Activity.RESULT_OK, intent);
                                        }

                                        @Override
                                        public void onFail(String errMsg) {
                                            if (dialog != null && dialog.isShowing()) {
                                                dialog.dismiss();
                                            }
                                            // On failure the preview still shows the picked photo
                                            // and no result is set.
                                            Toast.makeText(ChangeHeaderActivity.this, errMsg, Toast.LENGTH_SHORT).show();
                                        }
                                    });
                        }
                    }).subscribeOn(Schedulers.io())
                            .observeOn(AndroidSchedulers.mainThread())
                            .subscribe(s -> {
                            }, e -> {
                                // Runs for the IOException from compression and for any other
                                // exception thrown inside subscribe.
                                dialog.dismiss();
                                Toast.makeText(ChangeHeaderActivity.this, "图片处理失败", Toast.LENGTH_SHORT).show();
                            });
                }

            }
        }

        @Override
        public void onHanlderFailure(int requestCode, String errorMsg) {

        }
    }

    private boolean checkPublishPermission() {
        // Before Android M, permissions are granted at install time, so the check passes at once.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            List<String> permissions = new ArrayList<>();
            if (ActivityCompat.checkSelfPermission(this
                    , Manifest.permission.WRITE_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED) {
                permissions.add(Manifest.permission.WRITE_EXTERNAL_STORAGE);
            }
            if (ActivityCompat.checkSelfPermission(this
                    , Manifest.permission.CAMERA) != PackageManager.PERMISSION_GRANTED) {
                permissions.add(Manifest.permission.CAMERA);
            }
            if (permissions.size() != 0) {
                // Only the missing permissions are requested, under code 100; returning false
                // keeps the camera closed for this tap.
                ActivityCompat.requestPermissions(this
                        , permissions.toArray(new String[]{})
                        , 100);
                return false;
            }
        }
        return true;
    }
}
