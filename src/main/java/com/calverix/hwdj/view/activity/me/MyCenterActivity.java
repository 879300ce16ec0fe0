/*
 * Runs the signed-in user's profile screen. It loads and saves nickname, real name and sex,
 * replaces the avatar through camera or gallery plus a crop step, checks for a newer app version,
 * downloads and installs it, and logs out. Each server call appends SIGN_KEY to a query-style
 * string of its parameters, hashes it with Md5Util.md5 and sends the upper-cased hash as the
 * signature. The avatar flow is a chain of permission requests and activity results keyed by the
 * request-code constants, sharing imageUri, cropImageUri and the avatar file paths until uploadPic
 * sends the cropped file.
 */
package com.calverix.hwdj.view.activity.me;

import android.Manifest;
import android.annotation.SuppressLint;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.pm.Signature;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Environment;
import android.provider.MediaStore;
import android.support.annotation.NonNull;
import android.support.annotation.RequiresApi;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;
import android.support.v4.content.FileProvider;
import android.util.Base64;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.PopupWindow;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.calverix.hwdj.R;
import com.calverix.hwdj.base.BaseActivity;
import com.calverix.hwdj.base.BaseResponse;
import com.calverix.hwdj.constant.CommonConstants;
import com.calverix.hwdj.mvp.model.MessageEvent;
import com.calverix.hwdj.mvp.model.entity.MineInfoEntity;
import com.calverix.hwdj.mvp.model.entity.VerUpdatedEntity;
import com.calverix.hwdj.mvp.presenter.RetrofitPresenter;
import com.calverix.hwdj.mvp.presenter.service.MineInfoService;
import com.calverix.hwdj.mvp.presenter.service.VerUpdatedService;
import com.calverix.hwdj.utils.AppNameUtil;
import com.calverix.hwdj.utils.AssistUtil;
import com.calverix.hwdj.utils.ImgUtils;
import com.calverix.hwdj.utils.LogUtils;
import com.calverix.hwdj.utils.Md5Util;
import com.calverix.hwdj.utils.NetworkUtils;
import com.calverix.hwdj.utils.PhotoUtils;
import com.calverix.hwdj.utils.ProgressDialogUtil;
import com.calverix.hwdj.utils.StringUtils;
import com.calverix.hwdj.view.activity.MainActivity;
import com.calverix.hwdj.view.mydiv.IosAlertDialog;

import de.greenrobot.event.EventBus;

import java.io.BufferedInputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashSet;

import okhttp3.MultipartBody;

import org.xutils.view.annotation.ViewInject;

import io.reactivex.Observable;

public class MyCenterActivity extends BaseActivity implements RadioGroup.OnCheckedChangeListener {

    // 签名密钥
    private static final String SIGN_KEY = "YOUR_SIGN_KEY";

    @ViewInject(R.id.et_me_name)
    private EditText et_me_name;
    @ViewInject(R.id.et_me_phone)
    private EditText et_me_phone;
    @ViewInject(R.id.et_me_realname)
    private EditText et_me_realname;
    @ViewInject(R.id.btn_logout)
    private Button btn_logout;
    @ViewInject(R.id.rlt_my_version)
    private RelativeLayout rlt_my_version;
    @ViewInject(R.id.rlt_me_avatar)
    private RelativeLayout rlt_me_avatar;
    @ViewInject(R.id.iv_avatar)
    private ImageView iv_avatar;
    @ViewInject(R.id.rdg_radiogroup)
    private RadioGroup rdg_radiogroup;
    @ViewInject(R.id.btn_man)
    private RadioButton btn_man;
    @ViewInject(R.id.btn_woman)
    private RadioButton btn_woman;
    @ViewInject(R.id.tv_my_version)
    private TextView tv_my_version;

    private Intent mIntent;
    /**
     * Form values captured on save; usersex is never read from a text field but set by
     * onCheckedChanged from the checked radio button's label, so it stays null until a button gets
     * checked.
     */
    private String username;
    private String usertruename;
    private String usersex;
    private IosAlertDialog myDialog;
    /**
     * Installed version code, read once in initView and compared in postVerUpdated with the code
     * the server reports.
     */
    private int versionCode;
    /**
     * Opened in initView on the HWDJ_User_Info file; logout clears every entry in it.
     */
    private SharedPreferences sp = null;
    //拍照
    private static final int CODE_CAMERA_REQUEST = 0xa1;
    //相册选取
    private static final int CODE_GALLERY_REQUEST = 0xa0;
    //拍照剪切
    private static final int CODE_RESULT_REQUEST = 0xa2;
    /**
     * Replaced by a new popup on each showPopupWindow call; addBackground and
     * PopupWindowClickListener reach the current one through this field.
     */
    PopupWindow mPopupWindow;
    /**
     * Where the camera writes its photo; set before takePicture and read again in onActivityResult
     * as the crop source, because the camera result intent carries no image.
     */
    private Uri imageUri;
    /**
     * Crop output; every assignment points it at fileCropUri, and the CODE_RESULT_REQUEST case
     * decodes the bitmap from it.
     */
    private Uri cropImageUri;
    private File fileUri = new File(AssistUtil.getPhotoAvatarPath());
    /**
     * Built from the same AssistUtil.getAvatarPath call that uploadPic and postUploadProfile read,
     * which is how the cropped image reaches the upload.
     */
    private File fileCropUri = new File(AssistUtil.getAvatarPath());
    /**
     * Crop output size in pixels; with aspect 20:20 passed alongside, the crop yields a square 200
     * by 200 image.
     */
    private static final int OUTPUT_X = 200;
    private static final int OUTPUT_Y = 200;
    //访问相机/SDCard权限的请求码
    private static final int CAMERA_PERMISSIONS_REQUEST_CODE = 0x03;
    /**
     * Separate request codes let onRequestPermissionsResult tell the camera request apart from the
     * gallery request.
     */
    private static final int STORAGE_PERMISSIONS_REQUEST_CODE = 0x04;
    @Override
    protected int getLayoutResId() {
        return R.layout.activity_my_center;
    }
    /**
     * Sets up the dialog, preferences, title bar and version label, then loads the profile only
     * when both userId and userPhone are non-empty; the load is asynchronous and fills the form
     * later through setData.
     */
    @Override
    protected void initView() {
        super.initView();
        myDialog = new IosAlertDialog(this).builder();
        sp = getSharedPreferences("HWDJ_User_Info",Context.MODE_PRIVATE);
        // The 保存 label passed here matches the tv_right case in onClick, which validates and saves
        // the form.
        setTitle(getString(R.string.activity_my_center),R.mipmap.ic_back,"保存",this);

        versionCode = AppNameUtil.getVersionCode(mContext);
        LogUtils.e(TAG,"-----版本名------"+ AppNameUtil.getVersionName(MyCenterActivity.this));
        LogUtils.e(TAG,"-----版本号------"+ AppNameUtil.getVersionCode(MyCenterActivity.this));
        tv_my_version.setText("版本号： "+AppNameUtil.getVersionName(MyCenterActivity.this));

        if (!StringUtils.isEmptyAndNull(baseApp.userId) && !StringUtils.isEmptyAndNull(baseApp.userPhone)) {
            getuserinfo(baseApp.userId, baseApp.userPhone);
        }
            // 手机号不可编辑
        et_me_phone.setFocusable(false);
        et_me_phone.setEnabled(false);
        et_me_phone.setFocusableInTouchMode(false);
    }
    @Override
    protected void initListener() {
        // All four listeners are this activity; the radio group listener is what fills usersex.
        super.initListener();
        btn_logout.setOnClickListener(this);
        rdg_radiogroup.setOnCheckedChangeListener(this);
        rlt_me_avatar.setOnClickListener(this);
        rlt_my_version.setOnClickListener(this);
    }
    @Override
    public void onClick(View v) {
        // super.onClick runs first, then the view id picks the action; iv_left and lil_left both
        // just close the screen.
        super.onClick(v);
        switch (v.getId()) {
            case R.id.iv_left:
                finish();
                break;
            case R.id.lil_left:
                finish();
                break;
            case R.id.btn_logout:
                alertShowLogout("是否退出登录？");
                break;
            case R.id.rlt_me_avatar:
                showPopupWindow();
                break;
            case R.id.tv_right://保存
                // Checks run in order nickname, real name, sex; the first empty one shows a prompt
                // and returns, so at most one prompt appears and nothing is sent. Example: a blank
                // nickname with a filled real name only shows 请输入昵称!.
                username = et_me_name.getText().toString().trim();
                if(StringUtils.isEmptyAndNull(username)){
                    myDialog.setGone().setMsg("请输入昵称!").setTitle("提示").setPositiveButton("确定",null).show();
                    return;
                }
                usertruename = et_me_realname.getText().toString().trim();
                if(StringUtils.isEmptyAndNull(usertruename)){
                    myDialog.setGone().setMsg("请输入真实姓名!").setPositiveButton("确定",null).show();
                    return;
                }
                if(StringUtils.isEmptyAndNull(usersex)){
                    myDialog.setGone().setMsg("请选择性别！").setPositiveButton("确定",null).show();
                    return;
                }
                // Saving also needs a signed-in user; when userId or userPhone is empty the tap
                // passes validation but sends nothing.
                if (!StringUtils.isEmptyAndNull(baseApp.userId) && !StringUtils.isEmptyAndNull(baseApp.userPhone)) {
                    updateuserinfo(baseApp.userId, baseApp.userPhone);
                }
                break;
            case R.id.rlt_my_version:
                postVerUpdated();
                break;
        }
    }
    /**
     * On confirm it broadcasts ACTION_LOGIN_OUT, starts MainActivity in a new task, wipes
     * HWDJ_User_Info with a synchronous commit and resets app state through baseApp.initAPPDatas;
     * cancel only closes the dialog.
     */
    private void alertShowLogout(String string) {
        myDialog.setGone().setTitle("提示").setMsg(string).setNegativeButton("取消", null).setPositiveButton("确定", new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                sendBroadcast(new Intent("ACTION_LOGIN_OUT"));// 关闭退出前的主页
                mIntent = new Intent(MyCenterActivity.this,MainActivity.class);
                mIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                startActivity(mIntent);
                sp.edit().clear().commit();
                //重新初始化一下 退出登录后的APP的数据状态。
                baseApp.initAPPDatas();
            }
        }).show();
    }
    /**
     * Confirm checks the network again at tap time: on Wi-Fi it downloads from the first entry of
     * baseApp.mVerUpdated, otherwise it asks once more through alertShowNetUpData. It relies on
     * postVerUpdated having stored that list before showing this dialog.
     */
    private void alertShowUpData(String string) {
        myDialog.setGone().setTitle("下载最新的APP").setMsg(string).setNegativeButton("取消", null).setPositiveButton("确定", new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // WiFi 网络
                if(NetworkUtils.isWifi(MyCenterActivity.this)){
                    LogUtils.e(TAG, "NetworkUtils.isWifi(this)===" + NetworkUtils.isWifi(MyCenterActivity.this));
                    //下载安装包进度条
                    showDownloadProgressDialog(MyCenterActivity.this, baseApp.mVerUpdated.get(0).getCode_up_url());
                }else{
                    alertShowNetUpData("是否要在2G/3G/4G网络状态下进行下载？");
                }
            }
        }).show();
    }
    /**
     * Prompt for mobile networks; confirming downloads from the same first entry of
     * baseApp.mVerUpdated with no further network check.
     */
    private void alertShowNetUpData(String string) {
        myDialog.setGone().setTitle("提示").setMsg(string).setNegativeButton("取消", null).setPositiveButton("确定", new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                //下载安装包进度条
                showDownloadProgressDialog(MyCenterActivity.this, baseApp.mVerUpdated.get(0).getCode_up_url());
            }
        }).show();
    }
    /**
     * usersex takes the label text of the checked button, so the value sent is whatever that
     * button displays. Because setData checks a button in code, a loaded profile also sets usersex
     * once this listener is registered.
     */
    @Override
    public void onCheckedChanged(RadioGroup radioGroup, int checkedId) {
        switch (checkedId) {
            case R.id.btn_man:
                usersex = btn_man.getText().toString();
                break;
            case R.id.btn_woman:
                usersex = btn_woman.getText().toString();
                break;
        }
    }
    /**
     * 修改用户信息
     */
    private void updateuserinfo(final String userId, String userPhone) {
        // The signed string lists fields in the same order as the service call receives them, e.g.
        // action=updateuserinfo&userid=u1&userphone=p1&username=a&usertruename=b&usersex=男
        // followed by SIGN_KEY; its upper-cased MD5 is the last argument.
        String action = "updateuserinfo";

       final String params = "action="+action+"&userid="+userId+"&userphone="+userPhone+"&username="+username+"&usertruename="+usertruename+"&usersex="+usersex;
       final  String signBefore = params+SIGN_KEY;

        LogUtils.e(TAG, "send======" + params);
        String sign = Md5Util.md5(signBefore);
        Observable<BaseResponse<Object>>  call = RetrofitPresenter.createApi(MineInfoService.class).updateuserinfo(action,userId,userPhone,username,usertruename,usersex,sign.toUpperCase());
        RetrofitPresenter.request(call, new RetrofitPresenter.IResponseListener<BaseResponse<Object>>() {
            @Override
            public void onSuccess(BaseResponse<Object> response) {
                ProgressDialogUtil.dismissProgressDialog();
                // Any status of zero or more counts as success: the server message is shown and
                // the profile is fetched again so the form shows what was stored; a negative
                // status only shows the message.
                if (response.status >= 0){
                    alertShow(response.msg);
                    getuserinfo(baseApp.userId, baseApp.userPhone);
                } else {
                    alertShow(response.msg);
                }
            }
            @Override
            public void onFail(String msg) {
                // A failed save only dismisses the progress dialog; no message reaches the user.
                ProgressDialogUtil.dismissProgressDialog();
            }
        });
    }
    /**
     * 请求用户信息
     */
    private void getuserinfo(String userId, String userPhone) {
        String action = "getuserinfo";
        // The signed string here covers only action, userid and userphone, in the order the
        // service call takes them.
        final String params = "action="+action+"&userid="+userId+"&userphone="+userPhone;
        final String signBefore = params+SIGN_KEY;
        LogUtils.e(TAG,"send======"+params);
        String sign = Md5Util.md5(signBefore);
        Observable<BaseResponse<ArrayList<MineInfoEntity>>> call = RetrofitPresenter.createApi(MineInfoService.class).getuserinfo(action,userId,userPhone,sign.toUpperCase());
        RetrofitPresenter.request(call, new RetrofitPresenter.IResponseListener<BaseResponse<ArrayList<MineInfoEntity>>>() {
            @Override
            public void onSuccess(BaseResponse<ArrayList<MineInfoEntity>> response) {
                ProgressDialogUtil.dismissProgressDialog();
                // Only the first entry of the returned list fills the form; a negative status or
                // null data leaves the form as it was.
                if (response.status >= 0 && response.data != null) {
                    setData(response.getData().get(0));
                }
            }
            @Override
            public void onFail(String msg) {
                ProgressDialogUtil.dismissProgressDialog();
            }
        });
    }

    /**
     * 显示个人信息
     * @param mineInfoEntity
     */
    private void setData(MineInfoEntity mineInfoEntity){

        et_me_name.setText(mineInfoEntity.username);
        et_me_phone.setText(mineInfoEntity.userphone);
        et_me_realname.setText(mineInfoEntity.usertruename);
        // 显示头像
        ImgUtils.setImageGlide(MyCenterActivity.this, iv_avatar, mineInfoEntity.userpach,R.mipmap.ic_user);

        // 显示性别
        if ("男".equals(mineInfoEntity.usersex)) {
            // Any value other than exactly 男, including null or empty, checks the woman button
            // instead.
            btn_man.setChecked(true);
            LogUtils.e(TAG,"-mineInfoEntity.usersex--男-"+mineInfoEntity.usersex);
        } else {
            btn_woman.setChecked(true);
            LogUtils.e(TAG,"-mineInfoEntity.usersex-女--"+mineInfoEntity.usersex);
        }
    }

    /**
     * （检查更新）
     */
    private void postVerUpdated() {

        // Signed string is only action=get_app_code_adi plus SIGN_KEY, since this request carries
        // no user fields.
        String action = "get_app_code_adi";
        final String params = "action="+action;
        final String signBefore = params+SIGN_KEY;
        LogUtils.e(TAG,"send======"+params);
        String sign = Md5Util.md5(signBefore);
        Observable<BaseResponse<ArrayList<VerUpdatedEntity>>> call = RetrofitPresenter.createApi(VerUpdatedService.class).postVerUpdated(action,sign.toUpperCase());

        RetrofitPresenter.request(call, new RetrofitPresenter.IResponseListener<BaseResponse<ArrayList<VerUpdatedEntity>>>() {
            @Override
            public void onSuccess(BaseResponse<ArrayList<VerUpdatedEntity>> response) {
                // A negative status shows nothing, and onFail only logs, so a failed check is
                // silent for the user.
                if (response.getStatus() >= 0) {
                    // 存变量一份（数据）
                    baseApp.mVerUpdated = response.getData();
                    // The server code is a string parsed as an integer and compared with the
                    // installed versionCode: with versionCode 5 and code "6" an update prompt
                    // appears, with "5" or lower the up-to-date dialog appears.
                    if(versionCode < Integer.parseInt(response.getData().get(0).getCode())){
                        // WiFi 网络
                        if(NetworkUtils.isWifi(MyCenterActivity.this)){
                            LogUtils.e(TAG, "NetworkUtils.isWifi(this)===" + NetworkUtils.isWifi(MyCenterActivity.this));
                            // On Wi-Fi the general update prompt appears; on mobile data the first
                            // prompt already asks about mobile download, so confirming it starts
                            // the download directly.
                            alertShowUpData("您的版本号比较低，建议您下载最新的");
                        }else{
                            alertShowNetUpData("是否要在2G/3G/4G网络状态下进行下载？");
                        }
                    }else{
                        myDialog.setGone().setMsg("当前版本为最新版本，无需更新!").setTitle("提示").setPositiveButton("确定",null).show();
                    }
                }
            }
            @Override
            public void onFail(String msg) {
                LogUtils.e(TAG,"======="+msg.toString());

            }
        });
    }

    /**
     * 显示APP 下载进度条
     * @param context
     * @param apkUrl
     */
    private void showDownloadProgressDialog(Context context, String apkUrl){
        // Range 0 to 100 matches the percentages DownloadAPK publishes; the dialog is not
        // cancelable, so it stays until onPostExecute dismisses it.
        ProgressDialog progressDialog = new ProgressDialog(context);
        progressDialog.setTitle("提示");
        progressDialog.setMessage("正在下载...");
        progressDialog.setIndeterminate(false);
        progressDialog.setMax(100);
        progressDialog.setCancelable(false);
        progressDialog.setProgressStyle(ProgressDialog.STYLE_HORIZONTAL);
        progressDialog.show();

        // The task keeps the dialog to update and dismiss it; execute hands apkUrl to
        // doInBackground as params[0].
        DownloadAPK downloadAPK = new DownloadAPK(progressDialog);
        downloadAPK.execute(apkUrl);
    }

    /*准备好下载apk要使用的异步任务*/
    private class DownloadAPK extends AsyncTask<String, Integer, String>{
        /**
         * Touched only from onProgressUpdate and onPostExecute, which AsyncTask runs on the main
         * thread.
         */
        ProgressDialog progressDialog;
        /**
         * Set by doInBackground once the path is built and read by onPostExecute; any IOException
         * before that returns a message, so openFile is not reached with it unset.
         */
        File file;

        public DownloadAPK(ProgressDialog progressDialog){
            this.progressDialog = progressDialog;
        }
        /**
         * Returns null on success and the text 下载失败 on any IOException; onPostExecute uses that to
         * choose between opening the file and showing the message.
         */
        @Override
        protected String doInBackground(String... params) {
            HttpURLConnection urlConnection = null;
            BufferedInputStream inputStream = null;
            FileOutputStream outputStream = null;
            try {
                URL url = new URL(params[0]);
                urlConnection = (HttpURLConnection) url.openConnection();
                urlConnection.setRequestMethod("GET");
                urlConnection.setConnectTimeout(5000);

                //获得文件长度
                int fileLength = urlConnection.getContentLength();
                LogUtils.e(TAG,"-------fileLength-------"+fileLength);

                inputStream = new BufferedInputStream(urlConnection.getInputStream());

                LogUtils.e(TAG,"-------CommonConstants.REPORT_FILE_PATH-------"+CommonConstants.REPORT_FILE_PATH);
                // The package lands at REPORT_FILE_PATH/HWDJ.apk on every download, so each
                // download replaces the previous file.
                String appAPk = CommonConstants.REPORT_FILE_PATH + "/HWDJ.apk";
                file = new File(appAPk);

                // Missing parent directories are created first so createNewFile can succeed;
                // FileOutputStream then truncates any existing file before writing.
                if(!file.exists()){
                    if(!file.getParentFile().exists()){
                        file.getParentFile().mkdirs();
                    }
                    file.createNewFile();// 在该目录下创建文件
                }
                outputStream = new FileOutputStream(file);

                int len;
                byte[] buffer = new byte[4096];
                // total is a long, so total * 100 is computed in long arithmetic and does not
                // overflow for large files.
                long total = 0;
                while ((len = inputStream.read(buffer)) != -1) {
                    total += len;
                    if (fileLength > 0) {
                        // Percent done from bytes read: 1,048,576 of 4,194,304 gives 25. When the
                        // server sends no length, getContentLength returns -1, nothing is
                        // published and the bar stays at 0.
                        int count = (int) (total * 100 /  fileLength);
                        publishProgress(count);
                    }
                    outputStream.write(buffer, 0, len);
                    outputStream.flush();
                }
                outputStream.flush();

            } catch (IOException e) {
                e.printStackTrace();
                return "下载失败";
            } finally {
                // Streams are closed after success or failure; errors while closing are only
                // printed and do not change the returned result.
                if (outputStream != null) {
                    try {
                        outputStream.close();
                    } catch (IOException e) {
                        e.printStackTrace();
                    }
                }
                if (inputStream != null) {
                    try {
                        inputStream.close();
                    } catch (IOException e) {
                        e.printStackTrace();
                    }
                }
            }
            return null;
        }
        @Override
        protected void onProgressUpdate(Integer... values) {
            super.onProgressUpdate(values);
            progressDialog.setProgress(values[0]);
        }
        @Override
        protected void onPostExecute(String s) {
            super.onPostExecute(s);
            // Runs on the main thread after doInBackground returns. A download that stopped on an
            // IOException returns its message, which is shown instead of opening the file.
            if (s != null) {
                alertShow(s);
            } else {
                openFile(file);
            }
            progressDialog.dismiss();
        }
    }
    /**
     * 打开文件
     * @param file
     */
    private void openFile(File file) {
        // The package goes to the installer only after isSignedAsThisApp confirms it carries this
        // app's package name and signatures; otherwise it is logged and dropped.
        try {
            if (!isSignedAsThisApp(file)) {
                LogUtils.e(TAG, "-------apk signature mismatch-------" + file.getPath());
                return;
            }
            // Mode 644 lets other processes read the file, which matters for the branch below that
            // hands the installer a plain file URI.
            String chmod = "chmod 644 " + file.getPath();
            Runtime.getRuntime().exec(chmod);
            if (file != null) {
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {//判读版本是否在7.0以上
                    // From Android 7.0 a file URI may not be passed to another app, so the file is
                    // wrapped in a content URI under com.calverix.hwdj.fileprovider and read
                    // access is granted on the intent.
                    Uri uri = FileProvider.getUriForFile(this, "com.calverix.hwdj.fileprovider", file);
                    Intent intent = new Intent(Intent.ACTION_VIEW);
                    intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
                    intent.putExtra("return-data", false); // 设置是否在结果中返回数据
                    intent.setDataAndType(uri, "application/vnd.android.package-archive");
                    startActivity(intent);
                } else {
                    Intent intent = new Intent(Intent.ACTION_VIEW);
                    intent.setDataAndType(Uri.fromFile(file), "application/vnd.android.package-archive");
                    intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    startActivity(intent);
                }
            }
        } catch (Exception e) {
            // Any exception, from exec, FileProvider or startActivity, is only logged and the
            // screen stays as it was.
            LogUtils.e(TAG,e.getMessage()+"");
        }
    }

    /**
     * 校验安装包与当前应用的包名及签名一致
     */
    private boolean isSignedAsThisApp(File apk) {
        // Returns false for a missing file, an archive the package manager cannot parse, one
        // without signatures or one naming another package; only then are this app's own
        // signatures fetched.
        if (apk == null || !apk.exists()) {
            return false;
        }
        PackageManager pm = getPackageManager();
        PackageInfo archive = pm.getPackageArchiveInfo(apk.getPath(), PackageManager.GET_SIGNATURES);
        if (archive == null || archive.signatures == null || archive.signatures.length == 0
                || !getPackageName().equals(archive.packageName)) {
            return false;
        }
        try {
            PackageInfo installed = pm.getPackageInfo(getPackageName(), PackageManager.GET_SIGNATURES);
            if (installed.signatures == null || installed.signatures.length == 0) {
                return false;
            }
            // Signatures are compared as sets, so order is ignored and duplicates collapse: the
            // same certificates in another order match, while one extra or missing certificate
            // fails.
            return new HashSet<Signature>(Arrays.asList(installed.signatures))
                    .equals(new HashSet<Signature>(Arrays.asList(archive.signatures)));
        } catch (PackageManager.NameNotFoundException e) {
            return false;
        }
    }



    /**
     * 显示头像弹出选择框
     */
    private void showPopupWindow() {
        // Inflates the avatar source picker and shows it at the bottom of myinfo_layout_root; each
        // button gets its own PopupWindowClickListener instance.
        RelativeLayout popupView = (RelativeLayout) LayoutInflater.from(MyCenterActivity.this).inflate(R.layout.capture_avatar_dialog, null, false);
        RelativeLayout popupWindow = (RelativeLayout) popupView.findViewById(R.id.popup_window);
        Button from = (Button) popupWindow.findViewById(R.id.btn_select_from);
        Button camera = (Button) popupWindow.findViewById(R.id.btn_select_camera);
        Button cancel = (Button) popupWindow.findViewById(R.id.btn_select_cancel);
        from.setOnClickListener(new PopupWindowClickListener());
        camera.setOnClickListener(new PopupWindowClickListener());
        cancel.setOnClickListener(new PopupWindowClickListener());
        // The final true makes the popup focusable, so it takes key events such as Back.
        mPopupWindow = new PopupWindow(popupView, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT, true);
        // 外部是否可点击
        mPopupWindow.setOutsideTouchable(true);
        // Must run after mPopupWindow is assigned, because addBackground installs its dismiss
        // listener on that field.
        addBackground();
        mPopupWindow.setAnimationStyle(R.style.SelectAnim);
        mPopupWindow.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        mPopupWindow.showAtLocation((View) findViewById(R.id.myinfo_layout_root), Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL, 0, 0);
    }

    /**
     * pop 监听
     */
    class PopupWindowClickListener implements View.OnClickListener {
        /**
         * Each of the three buttons dismisses the popup after its action, which fires the
         * addBackground dismiss listener and restores the window; cancel does nothing else.
         */
        @Override
        @RequiresApi(api = Build.VERSION_CODES.M)
        public void onClick(View v) {
            switch (v.getId()) {
                case R.id.btn_select_camera:
                    LogUtils.e(TAG, "R.id.btn_select_camera");
                    autoObtainCameraPermission();
                    break;
                case R.id.btn_select_from:
                    LogUtils.e(TAG, "R.id.btn_select_from");
                    autoObtainStoragePermission();
                    break;
                case R.id.btn_select_cancel:
                    LogUtils.e(TAG, "R.id.btn_select_cancel");
                    break;
            }
            if (mPopupWindow != null) {
                mPopupWindow.dismiss();
            }
        }
    }


    /**
     * 申请相机权限(动态申请权限)
     */
    @SuppressLint("NewApi")
    private void autoObtainCameraPermission() {
        // Capture needs both CAMERA and READ_EXTERNAL_STORAGE; with both held and storage mounted
        // it starts the camera, otherwise it requests both together and continues in
        // onRequestPermissionsResult.
        if (ContextCompat.checkSelfPermission(this, Manifest.permission.CAMERA)== PackageManager.PERMISSION_GRANTED  && ContextCompat.checkSelfPermission(this, Manifest.permission.READ_EXTERNAL_STORAGE)== PackageManager.PERMISSION_GRANTED) {
            if (hasSdcard()) {
                // File URI first; on 7.0 and later parUri replaces it with a content URI before
                // the camera gets it.
                imageUri = Uri.fromFile(fileUri);
                LogUtils.e(TAG, "=======fileUri========" + Environment.getExternalStorageDirectory().getPath());
                LogUtils.e(TAG, "=======imageUri========" + imageUri);
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {//判读版本是否在7.0以上
                    // 通过FileProvider创建一个content类型的Uri
                    imageUri = parUri(fileUri);
                }
                //创建实例完毕后
                takePicture(imageUri, CODE_CAMERA_REQUEST);
            }
        } else {//有权限没有通过，需要申请
            ActivityCompat.shouldShowRequestPermissionRationale(this, Manifest.permission.CAMERA);
            requestPermissions(new String[]{Manifest.permission.CAMERA, Manifest.permission.READ_EXTERNAL_STORAGE}, CAMERA_PERMISSIONS_REQUEST_CODE);
        }
    }

    /**
     * 动态权限申请结果
     *
     * @param permissions
     * @param grantResults
     */
    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        // Only grantResults[0] is checked, which for the camera request is the CAMERA grant; on
        // grant each branch repeats what the matching autoObtain method does when permission is
        // already held, and denial does nothing.
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        switch (requestCode) {
            case CAMERA_PERMISSIONS_REQUEST_CODE:// 相机权限
                if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                    if (hasSdcard()) {
                        imageUri = Uri.fromFile(fileUri);
                        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {//判读版本是否在7.0以上
                            imageUri = parUri(fileUri);
                        }
                        takePicture(imageUri, CODE_CAMERA_REQUEST);
                    }
                }
                break;
            case STORAGE_PERMISSIONS_REQUEST_CODE:
                if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                    openPicture(CODE_GALLERY_REQUEST);
                }
                break;
        }
    }

    /**
     * 有返回值时
     *
     * @param requestCode
     * @param resultCode
     * @param data
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Any result other than RESULT_OK is ignored, so backing out of the camera, gallery or
        // crop screen leaves the avatar unchanged.
        if (resultCode == RESULT_OK) {
            switch (requestCode) {
                case CODE_GALLERY_REQUEST:
                    // PhotoUtils.getPath turns the picked URI into a file path, which on 7.0 and
                    // later parUri wraps again so the crop activity can read it; the crop writes
                    // to fileCropUri.
                    if (hasSdcard()) {
                        cropImageUri = Uri.fromFile(fileCropUri);
                        Uri newUri = Uri.parse(PhotoUtils.getPath(this, data.getData()));
                        if (android.os.Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {//判读版本是否在7.0以上
                            newUri = parUri(new File(newUri.getPath()));
                        }
                        cropImageUri(newUri, cropImageUri, 20, 20, OUTPUT_X, OUTPUT_Y, CODE_RESULT_REQUEST);
                    }
                    break;
                case CODE_CAMERA_REQUEST:
                    // With EXTRA_OUTPUT set the camera returns no image in data, so the crop
                    // source is imageUri chosen before capture.
                    cropImageUri = Uri.fromFile(fileCropUri);
                    cropImageUri(imageUri, cropImageUri, 20, 20, OUTPUT_X, OUTPUT_Y, CODE_RESULT_REQUEST);
                    break;
                case CODE_RESULT_REQUEST:
                    // Decoding the crop output confirms an image was written; only then does the
                    // upload start, rereading the same file by path.
                    Bitmap bitmap = PhotoUtils.getBitmapFromUri(cropImageUri, this);
                    if (bitmap != null) {
                        uploadPic();
                    }
                    break;
            }
        }
    }

    /**
     * 权限
     *
     */
    @RequiresApi(api = Build.VERSION_CODES.M)
    private void autoObtainStoragePermission() {
        // Opens the gallery at once when READ_EXTERNAL_STORAGE is held, otherwise requests it and
        // lets onRequestPermissionsResult open the gallery on grant.
        if (ContextCompat.checkSelfPermission(this, Manifest.permission.READ_EXTERNAL_STORAGE)
                != PackageManager.PERMISSION_GRANTED) {
            requestPermissions(new String[]{Manifest.permission.READ_EXTERNAL_STORAGE}, STORAGE_PERMISSIONS_REQUEST_CODE);
        } else {
            openPicture(CODE_GALLERY_REQUEST);
        }
    }

    /**
     * 选择图片
     */
    public void openPicture(int code) {
        // Lets the user pick any image; the chosen URI comes back as data.getData() in the
        // CODE_GALLERY_REQUEST case.
        Intent intent = new Intent(Intent.ACTION_GET_CONTENT);
        intent.setType("image/*");
        intent.putExtra("return-data", true);
        startActivityForResult(intent, code);
    }

    /**
     * 拍照顺便保存
     *
     * @param imageUri
     */
    public void takePicture(Uri imageUri, int code) {
        // EXTRA_OUTPUT makes the camera write the full photo to imageUri; the read-URI flag on 7.0
        // and later goes with the content URI from parUri.
        Intent takePhotoIntent = new Intent();
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {//判读版本是否在7.0以上
            takePhotoIntent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
        }
        takePhotoIntent.setAction(MediaStore.ACTION_IMAGE_CAPTURE);
        takePhotoIntent.putExtra(MediaStore.EXTRA_OUTPUT, imageUri);
        startActivityForResult(takePhotoIntent, code);
    }

    /**
     * 图片裁剪
     *
     * @param uri
     * @param outUri
     * @param aspectY
     * @param outputX
     * @param outputY
     */
    public void cropImageUri(Uri uri, Uri outUri, int aspectX, int aspectY, int outputX,
                             int outputY, int requestCode) {
        // return-data false keeps the cropped image out of the result intent; onActivityResult
        // reads it from outUri, saved as a scaled JPEG of outputX by outputY.
        Intent intent = new Intent("com.android.camera.action.CROP");
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {//判读版本是否在7.0以上
            intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
        }
        intent.setDataAndType(uri, "image/*");
        intent.putExtra("crop", "true");
        intent.putExtra("aspectX", aspectX);
        intent.putExtra("aspectY", aspectY);
        intent.putExtra("outputX", outputX);
        intent.putExtra("outputY", outputY);
        intent.putExtra("scale", true);
        intent.putExtra(MediaStore.EXTRA_OUTPUT, outUri);//将切周好的图片保存到uri
        intent.putExtra("return-data", false);
        intent.putExtra("outputFormat", Bitmap.CompressFormat.JPEG.toString());
        intent.putExtra("noFaceDetection", true); // no face detection
        startActivityForResult(intent, requestCode);
    }

    /**
     * 将File转化为一个content类型的Uri
     */
    private Uri parUri(File file) {
        // Authority is the package name plus .provider; above Marshmallow, that is from 7.0, a
        // FileProvider content URI is returned, below that a plain file URI.
        String authority = getPackageName() + ".provider";
        if (Build.VERSION.SDK_INT > Build.VERSION_CODES.M) {
            // 通过FileProvider创建一个content类型的Uri
            return FileProvider.getUriForFile(this, authority, file);
        }
        return Uri.fromFile(file);
    }

    /**
     * 上传头像
     */
    public void uploadPic() {
        // 头像文件
        String bitavatar = null, filePath;
        // Shows the progress dialog that postUploadProfile's callbacks dismiss; each early exit
        // here dismisses it too, so no path in this method leaves it open.
        ProgressDialogUtil.showProgressDialog(this, getString(R.string.avatar_ing));
        filePath = AssistUtil.getAvatarPath();
        // The Base64 text only confirms the avatar file can be read; postUploadProfile reads and
        // encodes the file again itself.
        bitavatar = new AssistUtil().fileToBase64(filePath);
        if (bitavatar == null) {
            ProgressDialogUtil.dismissProgressDialog();
            return;
        }
        if (!StringUtils.isEmptyAndNull(baseApp.userId) && !StringUtils.isEmptyAndNull(baseApp.userPhone)) {
            postUploadProfile(baseApp.userId, baseApp.userPhone);
        } else {
            ProgressDialogUtil.dismissProgressDialog();
        }
    }

    /**
     * 是否有SD卡
     */
    public static boolean hasSdcard() {
        // True only for MEDIA_MOUNTED; a read-only mount or removed storage gives false, and
        // callers then skip capture or crop without a message.
        String state = Environment.getExternalStorageState();
        if (state.equals(Environment.MEDIA_MOUNTED)) {
            return true;
        } else {
            return false;
        }
    }

    /**
     * 设置屏幕的背景透明度，pop窗口关闭时恢复
     */
    private void addBackground() {
        // Dims the window to 30% alpha while the popup shows; lp is final so the dismiss listener
        // can reuse the same attribute object to restore alpha 1 and clear the dim flag.
        final WindowManager.LayoutParams lp = getWindow().getAttributes();
        lp.alpha = 0.3f;
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND);
        getWindow().setAttributes(lp);
        mPopupWindow.setOnDismissListener(new PopupWindow.OnDismissListener() {
            @Override
            public void onDismiss() {
                lp.alpha = 1f;
                getWindow().clearFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND);
                getWindow().setAttributes(lp);
            }
        });
    }
    /**
     * 上传头像
     */
    private void postUploadProfile(String userId, String userPhone) {
            MultipartBody body = null;
        String img = null;

        // The cropped avatar is read from AssistUtil.getAvatarPath and Base64-encoded without line
        // breaks, then sent as the single imgconter form field.
        String avatarFile = AssistUtil.getAvatarPath();
        try {
            byte[] bytes = AssistUtil.readStream(avatarFile);
            LogUtils.e(TAG, "==avatarFile==============" + avatarFile);
            //进行Base64位编码
            img = Base64.encodeToString(bytes, Base64.NO_WRAP);

             body = new MultipartBody.Builder()
                    .setType(MultipartBody.FORM)
                    .addFormDataPart("imgconter", img)
                    .build();

        } catch (Exception e) {
            e.printStackTrace();
        }

        final String action = "updatetouxiang";
        // imgconter in the signed string is the Base64 image data that the multipart body sends.
        final String params = "action="+action+"&imgconter="+img+"&userid="+userId+"&userphone="+userPhone;
        final String signBefore = params+ SIGN_KEY;
        LogUtils.e(TAG,"send======"+params);
        String sign = Md5Util.md5(signBefore);
        // The signature's field order action, imgconter, userid, userphone matches the argument
        // order of the service call.
        Observable<BaseResponse<Object>> call = RetrofitPresenter.createApi(MineInfoService.class).postUploadProfile(action,body,userId,userPhone,sign.toUpperCase());

        RetrofitPresenter.request(call, new RetrofitPresenter.IResponseListener<BaseResponse<Object>>() {
            @Override
            public void onSuccess(BaseResponse<Object> response) {
                ProgressDialogUtil.dismissProgressDialog();
                // On success the profile is reloaded to show the new avatar and a MessageEvent
                // goes to the default EventBus so subscribed screens can refresh.
                if (response.status >= 0) {
                    alertShow(response.msg);
                    getuserinfo(baseApp.userId, baseApp.userPhone);// 刷新头像
                    EventBus.getDefault().post(new MessageEvent("REQUEST_CODE_UPLOD_ACTIVITY"));//与用户的个人中心联动刷新
                } else {
                    alertShow(response.msg);
                }
            }

            @Override
            public void onFail(String msg) {
                ProgressDialogUtil.dismissProgressDialog();
                // Unlike the save and load requests, a failed upload shows its failure message to
                // the user.
                alertShow(msg);
            }
        });
    }

}
