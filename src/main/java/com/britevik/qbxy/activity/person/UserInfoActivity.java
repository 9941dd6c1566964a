/*
 * Profile screen that loads the member's info, shows the nickname and avatar, and lets the user
 * rename or replace the avatar. Loading runs only when PrefsUtil holds a token and fills
 * userModel, which the rename dialog needs. Changing the avatar is a chain: camera or gallery,
 * then a crop into fileCropUri, then upload with tool_upload. The returned image is registered
 * with user_uploadHead and member info is reloaded. The view, the LitePal row and EventBus
 * subscribers are then updated. fileUri and fileCropUri carry the image locations between these
 * separate activity results.
 */
package com.britevik.qbxy.activity.person;

import android.Manifest;
import android.app.Activity;
import android.app.AlertDialog;
import android.content.ContentValues;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Bundle;
import android.provider.MediaStore;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;
import android.util.Log;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.TextView;

import com.britevik.common.Global;
import com.britevik.common.ImageLoadTool;
import com.britevik.common.photopick.CameraPhotoUtil;
import com.britevik.common.ui.BaseActivity;
import com.britevik.common.util.FileUtil;
import com.britevik.qbxy.R;
import com.britevik.qbxy.api.APIManager;
import com.britevik.qbxy.event.UserEvent;
import com.britevik.qbxy.model.UserModel;
import com.britevik.qbxy.utils.MyToast;
import com.britevik.qbxy.utils.PrefsUtil;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.io.File;

import org.androidannotations.annotations.AfterViews;
import org.androidannotations.annotations.Click;
import org.androidannotations.annotations.EActivity;
import org.androidannotations.annotations.ViewById;
import org.greenrobot.eventbus.EventBus;
import org.json.JSONException;
import org.json.JSONObject;
import org.litepal.crud.DataSupport;

@EActivity(R.layout.activity_userinf)
public class UserInfoActivity extends BaseActivity {
    @ViewById
    ImageButton mToolbarLeftIB;
    @ViewById
    TextView mToolbarTitleTV;
    @ViewById
    ImageView img_avatar;
    @ViewById
    TextView tv_nickname;


    /**
     * Null until member info loads; rename is ignored and setDataToView does nothing while it is
     * null.
     */
    UserModel userModel;
    /**
     * Camera capture and gallery pick share this code, so onActivityResult handles both in one
     * branch.
     */
    private final int RESULT_REQUEST_PHOTO = 1025;
    /**
     * Routes the cropper's result to the upload branch of onActivityResult.
     */
    private final int RESULT_REQUEST_PHOTO_CROP = 1026;
    /**
     * Crop output target, set just before the crop starts and read when the crop returns.
     */
    private Uri fileCropUri;
    /**
     * Camera output location, replaced by the picked Uri when the result carries one.
     */
    private Uri fileUri;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }
    @AfterViews
    final void initTitle() {
        mToolbarTitleTV.setText("个人资料");

    }
    @AfterViews
    void initView() {
        getUserDataWithAPI();

    }

    void getUserDataWithAPI() {
        // With no token no request is made, leaving userModel null and the rename dialog
        // unavailable.
        if(PrefsUtil.getString(this,"token") !=null) {
            showBlackLoading("获取个人信息中...");
            new APIManager().member_MemberInfo(this, new APIManager.APIManagerInterface.common_object() {
                @Override
                public void Success(Context context, Object model) {

                    hideProgressDialog();
                    // The common_object callback delivers a plain Object, so the model is cast to
                    // UserModel here.
                    userModel = (UserModel) model;
                    setDataToView();
                }

                @Override
                public void Failure(Context context, JSONObject response) {
                    hideProgressDialog();
                }
            });
        }
    }


    void setDataToView() {
        if(userModel!=null) {
            tv_nickname.setText(userModel.getNickName());
            ImageLoader.getInstance().displayImage(userModel.getHeadImg(), img_avatar, ImageLoadTool.options);
        }
    }


    //region 点击事件
    @Click
    void mToolbarLeftIB() {
        finish();
    }



    @Click
    void userInfoName() {
        if (userModel != null) {
            // The dialog's input starts with the current nickname so the user edits rather than
            // retypes it.
            final EditText nicknameInput = new EditText(this);
            nicknameInput.setText(userModel.getNickName());
            nicknameInput.setBackground(getResources().getDrawable(R.drawable.fillet_border));
            AlertDialog.Builder builder = new AlertDialog.Builder(this);
            builder.setTitle("请输入昵称").setIcon(android.R.drawable.ic_menu_edit).setView(nicknameInput).setNegativeButton(
                    "取消", null);
                builder.setPositiveButton("确认", new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int which) {
                        final String nickname = nicknameInput.getText().toString();
                        // Not trimmed, so a nickname of only spaces is sent as is.
                        if (nickname.isEmpty()) {
                            MyToast.showToast(UserInfoActivity.this, "请输入昵称");
                        } else {
                            JSONObject json = new JSONObject();
                            try {
                                json.put("nickname", nickname);
                            } catch (JSONException e) { }
                            showBlackLoading("修改中...");
                            APIManager.getInstance().member_UpdateMember(UserInfoActivity.this, json, new APIManager.APIManagerInterface.baseBlock() {
                                @Override
                                public void Success(Context context, JSONObject response, int result) {
                                    hideProgressDialog();
                                    // Only result 1 updates the label and the cached model, then
                                    // posts updateUserInfoEvent with that same model instance.
                                    if (result == 1) {
                                        UserInfoActivity.this.tv_nickname.setText(nickname);
                                        userModel.setNickName(nickname);
                                        EventBus.getDefault().post(new UserEvent.updateUserInfoEvent(userModel));
                                    }
                                }

                                @Override
                                public void Failure(Context context, JSONObject response, int result) {
                                    hideProgressDialog();
                                }

                            });
                        }
                    }
                });
                builder.show();
        }

    }

    @Click
    void userInfoIcon() {
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder.setTitle(R.string.change_head).setItems(R.array.camera_gallery,
                new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int which) {
                        // Item 0 is the camera and item 1 the gallery; any other index just
                        // dismisses.
                        if (which == 0) {
                            camera();
                        } else if (which == 1) {
                            photo();
                        } else {
                            dialog.dismiss();
                        }
                    }
                });
        AlertDialog dialog = builder.create();
        dialog.show();
    }

    void camera() {
        // Camera permission is checked first, then storage. Each missing permission is requested,
        // and the camera is not launched on that tap.
        if (ContextCompat.checkSelfPermission(this, Manifest.permission.CAMERA) ==
                PackageManager.PERMISSION_GRANTED) {
            Log.i("TEST", "Granted");
            if (ContextCompat.checkSelfPermission(this, Manifest.permission.WRITE_EXTERNAL_STORAGE) ==
                    PackageManager.PERMISSION_GRANTED) {
                // EXTRA_OUTPUT makes the camera write to fileUri. The result data may then be
                // null or carry no Uri, and onActivityResult keeps fileUri in that case.
                Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
                // The new file Uri is kept in fileUri because the cropper later needs it as its
                // source.
                fileUri = CameraPhotoUtil.getOutputMediaFileUri();
                intent.putExtra(MediaStore.EXTRA_OUTPUT, fileUri);
                startActivityForResult(intent, RESULT_REQUEST_PHOTO);
            } else {
                ActivityCompat.requestPermissions(this,
                        new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE},
                        7);
            }
        } else {
            ActivityCompat.requestPermissions(UserInfoActivity.this, new String[]{Manifest.permission.CAMERA}, 1);
        }
    }

    void photo() {
        if (ContextCompat.checkSelfPermission(this, Manifest.permission.WRITE_EXTERNAL_STORAGE) ==
                PackageManager.PERMISSION_GRANTED) {
            // ACTION_PICK over external images returns the chosen image's Uri in the result data.
            Intent i = new Intent(
                    Intent.ACTION_PICK,
                    MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
            startActivityForResult(i, RESULT_REQUEST_PHOTO);

        } else {
            ActivityCompat.requestPermissions(UserInfoActivity.this,
                    new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE},
                    7);
        }
    }


    /**
     * One loading dialog spans all three requests and is hidden in every failure branch and at the
     * end of the success path. manager serves the second and third requests, while the upload goes
     * through getInstance.
     */
    private void updateHead(final String filePath) {
        final APIManager manager = new APIManager();
        showBlackLoading();
        APIManager.getInstance().tool_upload(this, new File(filePath), new APIManager.APIManagerInterface.baseBlock() {
            @Override
            public void Success(Context context, JSONObject response, int result) {

                try {
                    // "data" is the server's reference to the uploaded image, passed on to
                    // user_uploadHead.
                    final String img = response.getString("data");
                    manager.user_uploadHead(UserInfoActivity.this, img, new APIManager.APIManagerInterface.baseBlock() {
                        @Override
                        public void Success(final Context context, JSONObject response, int result) {
                            manager.member_MemberInfo(context, new APIManager.APIManagerInterface.common_object() {
                                @Override
                                public void Success(Context context, Object model) {
                                    UserModel user = (UserModel) model;
                                    MyToast.showToast(context, "头像修改成功!");
                                    // The cached model takes the uploaded reference, while the
                                    // view and database use the reloaded user's HeadImg.
                                    if (userModel != null) userModel.setHeadImg(img);
                                    ImageLoader.getInstance().displayImage(user.getHeadImg(), img_avatar, ImageLoadTool.options);

                                    ContentValues values = new ContentValues();
                                    values.put("HeadImg", user.getHeadImg());
                                    // LitePal updates HeadImg on every UserModel row matching the
                                    // clause; a UID of 42 gives "uid=42".
                                    DataSupport.updateAll(UserModel.class, values, "uid=" + user.getUID());
                                    hideProgressDialog();
                                    // The event carries the freshly reloaded user, not the cached
                                    // userModel.
                                    EventBus.getDefault().post(new UserEvent.updateUserInfoEvent(user));

                                }

                                @Override
                                public void Failure(Context context, JSONObject response) {
                                    hideProgressDialog();

                                }

                            });
                        }

                        @Override
                        public void Failure(Context context, JSONObject response, int result) {
                            hideProgressDialog();
                        }
                    });
                } catch (JSONException e) {
                    // Reached when the upload response has no "data"; the chain stops there.
                    hideProgressDialog();
                    MyToast.showToast(context, "上传照片错误！");
                }
            }

            @Override
            public void Failure(Context context, JSONObject response, int result) {
                hideProgressDialog();
            }
        });
    }


    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        if (requestCode == RESULT_REQUEST_PHOTO) {
            if (resultCode == Activity.RESULT_OK) {
                // The camera may return no Uri and fileUri then stays as set in camera(), while a
                // gallery pick replaces it.
                if (data != null && data.getData() != null) {
                    fileUri = data.getData();
                }
                fileCropUri = CameraPhotoUtil.getOutputMediaFileUri();
                // Crops to 640 by 640 and returns under RESULT_REQUEST_PHOTO_CROP, so the result
                // lands in the branch below.
                Global.cropImageUri(this, fileUri, fileCropUri, 640, 640, RESULT_REQUEST_PHOTO_CROP);
            }
        } else if (requestCode == RESULT_REQUEST_PHOTO_CROP) {
            if (resultCode == Activity.RESULT_OK) {
                try {
                    // Any failure resolving the path or starting the upload is logged through
                    // Global.errorLog and the avatar stays unchanged.
                    String filePath = FileUtil.getPath(this, fileCropUri);
                    updateHead(filePath);
                } catch (Exception e) {
                    Global.errorLog(e);
                }

            }
        }
    }

    //endregion
}
