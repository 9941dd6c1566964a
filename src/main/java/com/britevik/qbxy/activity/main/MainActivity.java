/*
 * Hosts the app's three main tabs and checks for an app update when it starts. init first asks the
 * server for the latest version, then builds the fragments and wires the pager and the three radio
 * buttons so that tapping a button moves the pager and each page change recolours and checks the
 * matching button. If the server reports a newer version, a dialog offers the update. Choosing it
 * either downloads the APK on a background thread and launches the installer, or opens the address
 * with ACTION_VIEW. Failures on that thread reach the UI through the handler field.
 */
package com.britevik.qbxy.activity.main;

import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.RadioButton;
import android.widget.RadioGroup;

import com.britevik.common.Global;
import com.britevik.common.ui.BaseActivity;
import com.britevik.qbxy.R;
import com.britevik.qbxy.adapter.MainAdapter;
import com.britevik.qbxy.api.APIManager;
import com.britevik.qbxy.fragment.certification.CertificationFragment;
import com.britevik.qbxy.fragment.certification.CertificationFragment_;
import com.britevik.qbxy.fragment.main.MainFragment;
import com.britevik.qbxy.fragment.main.MainFragment_;
import com.britevik.qbxy.fragment.person.PersonFragment;
import com.britevik.qbxy.fragment.person.PersonFragment_;
import com.britevik.qbxy.model.BaseDataListModel;
import com.britevik.qbxy.model.VersionModel;
import com.britevik.qbxy.utils.BanbenVersion;
import com.britevik.qbxy.utils.MyToast;
import com.britevik.qbxy.utils.NoScrollViewPager;
import com.britevik.qbxy.utils.VersionUtils;

import java.io.File;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

import org.androidannotations.annotations.AfterViews;
import org.androidannotations.annotations.Click;
import org.androidannotations.annotations.EActivity;
import org.androidannotations.annotations.ViewById;
import org.json.JSONObject;

@EActivity(R.layout.activity_man)
public class MainActivity extends BaseActivity {

    /**
     * Class simple name, kept as a public log tag.
     */
    public final static String TAG = MainActivity.class.getSimpleName();
    @ViewById
    RadioButton certification,borrowings,my;
    @ViewById
    RadioGroup group;
    @ViewById
    NoScrollViewPager main_VP;
    private List<Fragment> fragmentList;
    private long oldTime;
    private long nowTime;
    private VersionModel versionModel;
    /**
     * Created with the no-argument constructor while the activity is built, so it is bound to the
     * main looper. The download thread posts here to show its failure toast on the UI thread.
     */
    private Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            // 294 is the code the download thread's catch block sends; other codes are ignored.
            if (msg.what == 294) MyToast.showToast(MainActivity.this, "下载更新失败");
        }
    };

    @AfterViews
    void init(){
        // Runs before the pager is built; the dialog it may show appears whenever the server
        // answers.
        detectionVersion();
        PersonFragment person = PersonFragment_.builder().build();
        MainFragment main = MainFragment_.builder().build();
        CertificationFragment certificationFragment = CertificationFragment_.builder().build();
        // Page order must match the buttons: index 0 is borrowings, 1 is certification, 2 is my,
        // as used by the click handlers and onPageSelected.
        fragmentList = new ArrayList<Fragment>();
        fragmentList.add(main);
        fragmentList.add(certificationFragment);
        fragmentList.add(person);
        main_VP.setAdapter(new MainAdapter(getSupportFragmentManager(),fragmentList));
        main_VP.setCurrentItem(0);
        // A limit of 3 covers all three pages, so none of the fragments is destroyed when
        // switching tabs.
        main_VP.setOffscreenPageLimit(3);
        // The listener is not registered yet, so the first tab's colour and check state are set by
        // hand here.
        borrowings.setTextColor(getResources().getColor(R.color.common_light_color));
        borrowings.setChecked(true);
        main_VP.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

            }

            @Override
            public void onPageSelected(int position) {
                // All three are set back to black first, so only the selected tab keeps the
                // highlight colour.
                resetColor();
                switch (position) {
                    case 0:

                        borrowings.setTextColor(getResources().getColor(R.color.common_light_color));
                        borrowings.setChecked(true);
                        certification.setChecked(false);
                        my.setChecked(false);

                    break;
                    case 1:

                        certification.setTextColor(getResources().getColor(R.color.common_light_color));
                        certification.setChecked(true);
                        borrowings.setChecked(false);
                        my.setChecked(false);
                        break;
                    case 2:

                        my.setTextColor(getResources().getColor(R.color.common_light_color));
                        my.setChecked(true);
                        borrowings.setChecked(false);
                        certification.setChecked(false);
                    break;
                }
            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }
        });
    }

    /**
     * Sets all three tab labels to black; onPageSelected then highlights one.
     */
    void resetColor(){
        borrowings.setTextColor(getResources().getColor(R.color.black));
        certification.setTextColor(getResources().getColor(R.color.black));
        my.setTextColor(getResources().getColor(R.color.black));


    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }

    @Click
    void borrowings(){
        // false skips the scroll animation, and the page change listener still updates the
        // buttons.
        main_VP.setCurrentItem(0, false);
    }


    @Click
    void certification(){
        main_VP.setCurrentItem(1,false);
    }


    @Click
    void my(){
        main_VP.setCurrentItem(2,false);
    }



    @Override
    public void onBackPressed() {
        // oldTime starts at 0, so the first press always shows the toast. Example: a press at
        // 10000 ms and another at 11500 ms differ by 1500, which is under 2000, so the app exits.
        // A second press at 12500 ms differs by 2500, so the toast shows again and the window
        // restarts from that press.
        nowTime = System.currentTimeMillis();
        if (nowTime - oldTime < 2000) {
            finish();
            System.exit(0);
        } else {
            MyToast.showToast(getApplicationContext(), "再按一次就退出了哦");
            oldTime = nowTime;
        }
    }
    /**
     * 获取当前的包名
     */
    public static String getPackName(Context mContext) {
        // Falls back to an empty string if getPackageName throws.
        String packName = "";
        try {
            packName = mContext.getPackageName();
        } catch (Exception e) {
        }
        return packName;
    }

    /**
     * 获取当前的版本号
     */
    public static String getVerName(Context mContext) {
        // Left empty when the package lookup throws NameNotFoundException, and that empty name is
        // then what gets compared with the server version.
        String verName = "";
        try {
            verName = mContext.getPackageManager().getPackageInfo(getPackName(mContext), 0).versionName;
        } catch (PackageManager.NameNotFoundException e) {
            Log.e("msg", e.getMessage());
        }
        return verName;
    }

    public void detectionVersion() {
        APIManager.getInstance().get_version(this, new APIManager.APIManagerInterface.common_object() {
            @Override
            public void Success(final Context mContext, Object data) {
                BaseDataListModel<VersionModel> versionResult = (BaseDataListModel<VersionModel>) data;
                // The dialog is considered only when the result code is 1 and a model is present.
                if (versionResult.getResult() == 1) {
                    versionModel = versionResult.getModel();
                    if (versionModel != null) {
                        String oldversion = getVerName(mContext);
                        // Only a return of -1 from compareVersion, for the installed name against
                        // the server's version, opens the update dialog.
                        if (BanbenVersion.compareVersion(oldversion, versionModel.getVerSionNO()) == -1) {
                            /**
                             * 弹出版本更新提示
                             */


                            final AlertDialog dialog = new AlertDialog.Builder(MainActivity.this).setTitle("版本更新")
                                    .setMessage("发现新版本，是否更新？\n" + VersionUtils.delHTMLTag(versionModel.getContent()))
                                    .setPositiveButton("更新", null)
                                    .setNegativeButton("暂不更新", null)
                                    .create();
                            // When getIsUpdate is not 0, back presses and outside taps cannot
                            // close the dialog.
                            dialog.setCancelable(versionModel.getIsUpdate() == 0);
                            dialog.show();
                            // The buttons exist only after show(). Setting a listener on the
                            // Button itself replaces the dialog's own handler, so a tap no longer
                            // closes the dialog automatically, and each button decides whether to
                            // dismiss.
                            Button MayUpdate = dialog.getButton(AlertDialog.BUTTON_NEGATIVE);
                            MayUpdate.setOnClickListener(new View.OnClickListener() {
                                @Override
                                public void onClick(View view) {
                                    if (versionModel.getIsUpdate() == 0) {
                                        dialog.dismiss();
                                    } else {
                                        MyToast.showToast(MainActivity.this, "此版本为必须更新");
                                    }

                                }
                            });
                            Button DoNowUpdate = dialog.getButton(AlertDialog.BUTTON_POSITIVE);
                            DoNowUpdate.setOnClickListener(new View.OnClickListener() {
                                @Override
                                public void onClick(View view) {
                                    // A forced update leaves the dialog open, so the user cannot
                                    // continue without updating.
                                    if (versionModel.getIsUpdate() == 0) {
                                        dialog.dismiss();
                                    }
                                    if (versionModel.getAddr() != null) {
                                        if (!versionModel.getAddr().startsWith("http")) {
                                            // Relative addresses get the host URL prefixed. The
                                            // stored value now starts with "http", so a second tap
                                            // does not prefix it again.
                                            versionModel.setAddr(Global.getHostUrl() + versionModel.getAddr());
                                        }
                                        // Case-insensitive suffix test: "x.apk" and "x.APK" are
                                        // both downloaded in the app, and anything else is handed
                                        // to ACTION_VIEW.
                                        if (versionModel.getAddr().toUpperCase().endsWith("APK")) {
                                            downLoadApk(versionModel.getAddr());
                                        } else {
                                            Uri uri = Uri.parse(versionModel.getAddr());
                                            Intent intent = new Intent(Intent.ACTION_VIEW, uri);
                                            startActivity(intent);
                                        }
                                    }
                                }
                            });
                        }
                    }
                }
            }

            // A failed version check shows nothing and the tabs work as usual.
            @Override
            public void Failure(Context mContext, JSONObject json) {

            }
        });

    }
    protected void downLoadApk(final String downloadUrl) {
        final ProgressDialog pd;    //进度条对话框
        pd = new ProgressDialog(this);
        // The horizontal style can show a determinate bar; the dialog is passed to
        // getFileFromServer along with the URL.
        pd.setProgressStyle(ProgressDialog.STYLE_HORIZONTAL);
        pd.setMessage("正在下载更新");
        pd.show();
        new Thread() {
            @Override
            public void run() {
                try {
                    File file = VersionUtils.getFileFromServer(downloadUrl, pd);
                    // Waits three seconds after the download finishes before starting the
                    // installer.
                    sleep(3000);
                    installApk(file);
                    pd.dismiss(); //结束掉进度条对话框
                } catch (Exception e) {
                    // Any exception from download, sleep or install ends here and sends code 294
                    // to the main-thread handler.
                    pd.dismiss();
                    Message msg = new Message();
                    msg.what = 294;
                    handler.sendMessage(msg);
                    e.printStackTrace();
                }
            }
        }.start();
    }
    protected void installApk(File file) {
        // NEW_TASK lets the installer start as its own task. The APK MIME type routes the intent
        // to the package installer.
        Intent intent = new Intent();
        //执行动作
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        intent.setAction(Intent.ACTION_VIEW);
        //执行的数据类型
        intent.setDataAndType(Uri.fromFile(file), "application/vnd.android.package-archive");
        startActivity(intent);
    }
    /**
     * Returns the SHA-1 fingerprint of the app's first signing certificate as uppercase two-digit
     * hex pairs joined by colons, or null if any step throws.
     */
    public static String sHA1(Context context) {
        try {
            PackageInfo info = context.getPackageManager().getPackageInfo(
                    context.getPackageName(), PackageManager.GET_SIGNATURES);
            byte[] cert = info.signatures[0].toByteArray();
            MessageDigest md = MessageDigest.getInstance("SHA1");
            byte[] publicKey = md.digest(cert);
            StringBuffer hexString = new StringBuffer();
            for (int i = 0; i < publicKey.length; i++) {
                // Masking with 0xFF gives the unsigned value, so a byte of -1 becomes "FF" instead
                // of a negative hex string.
                String appendString = Integer.toHexString(0xFF & publicKey[i])
                        .toUpperCase(Locale.US);
                // Pads single digits: 0x0A gives "A", which becomes "0A".
                if (appendString.length() == 1)
                    hexString.append("0");
                hexString.append(appendString);
                hexString.append(":");
            }
            String result = hexString.toString();
            // Drops the colon added after the last byte.
            return result.substring(0, result.length() - 1);
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        } catch (NoSuchAlgorithmException e) {
            e.printStackTrace();
        } catch (Exception e) {
            e.printStackTrace();
        }
        return null;
    }

}
