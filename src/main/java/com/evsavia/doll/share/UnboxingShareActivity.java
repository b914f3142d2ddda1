/*
 * Lets the user write a text and attach photos for an order, then publish them as a share. The
 * order comes from the intent's serialized responseData extra. Photos are picked through
 * GalleryFinal multi-select, whose callback adds them to the adapter. Publishing needs non-empty
 * text: it shows a loading dialog, compresses each selected photo on an IO thread to a numbered
 * file, then calls addShow with the order ids, text and file paths. The dialog is dismissed on
 * success, on failure and on a compression error, and the screen closes only when addShow
 * succeeds.
 */
package com.evsavia.doll.share;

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
import com.evsavia.doll.model.IUserModel;
import com.evsavia.doll.model.imp.UserModel;
import com.evsavia.doll.response.DollOrderDetailResponse;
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
 * 拆箱晒单
 */
public class UnboxingShareActivity extends BaseActivity implements View.OnClickListener {
    private ImageView ivBack;
    private TextView tvTitle;
    private TextView tvRight;
    /**
     * Passed to openGalleryMuti and matched in PhotoShareCallback; results with any other request
     * code are ignored.
     */
    private static final int PHOTO_SHARE_REQUEST_CODE_GALLERY = 1;
    /**
     * Its item_id, did and id are sent with the share, so publishing relies on the extra having
     * been present.
     */
    private DollOrderDetailResponse responseData;
    private RecyclerView mRecyclerView;
    private AddPhotoAdapter mAdapter;
    private EditText etContent;
    /**
     * Created on each publish tap and dismissed by whichever outcome path runs.
     */
    private LoadDialog dialog;
    /**
     * Made in onStart and cleared in onDestroy; the add-photo handler passes whatever is held here
     * to GalleryFinal.
     */
    private PhotoShareCallback shareCallback;
    /**
     * Null until the first gallery pick; publishing then sends no photos and compressedPhotoPaths
     * stays empty.
     */
    private List<PhotoInfo> selectedPhotos;
    /**
     * Rebuilt on each publish inside the background task and then passed to addShow.
     */
    private List<String> compressedPhotoPaths;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_unboxing_share);
        StatusBarCompat.setStatusBarColor(this, getResources().getColor(R.color.colorTheme), true);
        responseData = (DollOrderDetailResponse) getIntent().getSerializableExtra("responseData");
        initTitle();
        initView();
    }

    @Override
    protected void onStart() {
        super.onStart();
        // A new callback is made on every start, replacing the previous one.
        shareCallback = new PhotoShareCallback();
    }

    @Override
    protected void onDestroy() {
        // Drops the callback reference; a new one is only made in the next onStart.
        shareCallback = null;
        super.onDestroy();
    }

    private void initView() {
        mRecyclerView = findViewById(R.id.rv_activity_unboxing_share);
        etContent = findViewById(R.id.et);
        GridLayoutManager manager = new GridLayoutManager(this.getApplicationContext(), 4);
        mRecyclerView.setLayoutManager(manager);
        mRecyclerView.addItemDecoration(new GridItemDecoration(5));
        mAdapter = new AddPhotoAdapter();
        mAdapter.setAddPhotoClickListener(new OnAddPhotoClickListener() {
            @Override
            public void onAddPhotoClick() {
                // Each opening of the gallery allows at most 5 photos to be picked in that round.
                FunctionConfig functionConfig = new FunctionConfig.Builder()
                        .setMutiSelectMaxSize(5)
                        .build();
                // 调用多图选择
                GalleryFinal.openGalleryMuti(PHOTO_SHARE_REQUEST_CODE_GALLERY, functionConfig, shareCallback);
            }
        });
        mRecyclerView.setAdapter(mAdapter);
    }

    private void initTitle() {
        ivBack = findViewById(R.id.layout_iv_back);
        tvTitle = findViewById(R.id.layout_tv_title);
        tvRight = findViewById(R.id.layout_tv_right);
        tvRight.setVisibility(View.VISIBLE);
        tvTitle.setText("晒单分享");
        tvRight.setText("发布");
        ivBack.setOnClickListener(this);
        tvRight.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.layout_iv_back:
                finish();
                break;
            case R.id.layout_tv_right:
                // Trimmed text must be non-empty; otherwise only a toast is shown and nothing is
                // compressed or sent.
                if (!TextUtils.isEmpty(etContent.getText().toString().trim())){
                    dialog = LoadDialog.showDialog(this);
                    dialog.show();
                    // subscribeOn runs compression and the addShow call on an IO scheduler,
                    // keeping file work off the main thread; observeOn moves the subscriber's
                    // callbacks to the main thread.
                    Observable.create(new ObservableOnSubscribe<String>() {
                        @Override
                        public void subscribe(ObservableEmitter<String> e) throws Exception {
                            ImageFactory imageFactory = new ImageFactory();
                            try {
                                compressedPhotoPaths = new ArrayList<>();
                                if (selectedPhotos != null){
                                    for (int i = 0; i < selectedPhotos.size(); i++) {
                                        // Each chosen photo i is written to saidan{i}.jpg in the
                                        // gallery folder of external storage; for example, three photos give
                                        // saidan0 to saidan2, overwriting files from any earlier
                                        // publish. A path is listed only after its compression
                                        // returns, so an IOException leaves compressedPhotoPaths with the files
                                        // made before it.
                                        imageFactory.compressAndGenImage(selectedPhotos.get(i).getPhotoPath(),
                                                Environment.getExternalStorageDirectory() + "/DCIM/GalleryFinal/saidan" + i + ".jpg",
                                                500,
                                                false);
                                        compressedPhotoPaths.add(Environment.getExternalStorageDirectory() + "/DCIM/GalleryFinal/saidan" + i + ".jpg");
                                    }
                                }
                            } catch (IOException ex) {
                                // A photo that cannot be compressed stops the publish.
                                e.onError(ex);
                                // Returning here skips addShow, so nothing is sent when any photo
                                // fails.
                                return;
                            }
                            // The text is read again on the background thread and trimmed the same
                            // way as the check above.
                            LoginInfo loginInfo = UserModel.getInstance().getLoginInfo();
                            UserModel.getInstance().addShow(loginInfo.uid,
                                    responseData.item_id, responseData.did, responseData.id,
                                    etContent.getText().toString().trim(), compressedPhotoPaths, new IUserModel.OnFeedbackCallback() {
                                        @Override
                                        public void onSucceed(String message) {
                                            // Success closes the dialog and this screen.
                                            dialog.dismiss();
                                            finish();
                                        }

                                        @Override
                                        public void onFail(String message) {
                                            // On failure the dialog closes but the screen stays,
                                            // so the user can publish again.
                                            dialog.dismiss();
                                        }
                                    });
                        }
                    })
                            .subscribeOn(Schedulers.io())
                            .observeOn(AndroidSchedulers.mainThread())
                            .subscribe(s -> {
                            }, error -> {
                                // The emitter only ever signals errors, so this is the only
                                // subscriber branch that does work. It runs when compression fails
                                // or the task throws, closes the dialog and shows a toast.
                                dialog.dismiss();
                                ToastUtils.showToast(UnboxingShareActivity.this, "图片处理失败");
                            });
                }else{
                    ToastUtils.showToast(this,"输入内容");
                }
                break;
        }
    }

    /**
     * Receives gallery results; for the share request code it takes the adapter's data as the
     * selected photos, then adds the new picks to the adapter.
     */
    class PhotoShareCallback implements GalleryFinal.OnHanlderResultCallback {

        @Override
        public void onHanlderSuccess(int requestCode, List<PhotoInfo> resultList) {
            switch (requestCode) {
                case PHOTO_SHARE_REQUEST_CODE_GALLERY:
                    // Every photo the adapter shows, after each pick or removal, is what publish
                    // compresses and uploads.
                    selectedPhotos = mAdapter.getDatas();
                    mAdapter.addPhotos(resultList);
                    break;
            }
        }

        @Override
        public void onHanlderFailure(int requestCode, String errorMsg) {
            // Gallery failures are only logged; the current selection is left as it was.
            Logger.e(errorMsg);
        }

    }
}
