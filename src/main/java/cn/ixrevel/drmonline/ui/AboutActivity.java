/*
 * Shows the app version on an about screen and, when the user taps update, asks the server for the
 * newest release through Http.update. A reply with code 0 stores the download url and version in
 * fields. It then either shows an UpdateDialog or a message that the app is already current. The
 * dialog calls back into AgainLogin, which downloads the APK with xUtils HttpUtils into external
 * storage while a ProgressDialog tracks the download, then passes the file to Util.install.
 * AgainCancel only closes the dialog.
 */
package cn.ixrevel.drmonline.ui;

import android.app.ProgressDialog;
import android.os.Bundle;
import android.os.Environment;
import android.support.annotation.Nullable;
import android.view.View;
import android.widget.TextView;

import cn.ixrevel.drmonline.R;
import cn.ixrevel.drmonline.app.Http;
import cn.ixrevel.drmonline.app.MyApplication;
import cn.ixrevel.drmonline.fragment.FragmentPrompt;
import cn.ixrevel.drmonline.utils.Util;
import cn.ixrevel.drmonline.view.UpdateDialog;

import com.lidroid.xutils.HttpUtils;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.lidroid.xutils.util.LogUtils;

import java.io.File;
import java.io.UnsupportedEncodingException;

import org.json.JSONException;
import org.json.JSONObject;

public class AboutActivity extends BaseFragmentActivity implements UpdateDialog.AgainOnclickListener {
    private TextView tv_version;
    private TextView tv_title;
    private FragmentPrompt checkFragment;
    private FragmentPrompt clearFragment;
    private UpdateDialog updatedialog;
    private ProgressDialog progressDialog;
    /**
     * Both are set by the success callback of updateVersion before showCheck runs. AgainLogin
     * reads url, and it can only fire from a dialog shown after a code 0 reply.
     */
    private String url;
    private String version;
    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.aboutac);
        tv_version = (TextView) findViewById(R.id.tv_version);
        tv_title = (TextView) findViewById(R.id.tv_title);
        findViewById(R.id.ll_left).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        findViewById(R.id.update).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The update request is sent only when Util.isFastClick() returns false.
                if (!Util.isFastClick()) {
                    updateVersion();
                }
            }
        });
        // The label gets a "v" prefix in front of the installed version name, so "1.2.0" shows as
        // "v1.2.0".
        tv_version.setText("v"+Util.getASVersionName(MyApplication.getContext()));
        tv_title.setText(getString( R.string.about));

    }
    /**
     * 版本更新
     */
    public void updateVersion() {
        Http.update(new RequestCallBack<String>() {
            @Override
            public void onSuccess(ResponseInfo<String> responseInfo) {
                String result = responseInfo.result;
                // getBytes uses the default charset, which is UTF-8 on Android, so decoding these
                // bytes as UTF-8 gives back the same text.
                byte[] bytes = result.getBytes();
                try {
                    String s = new String(bytes, "UTF-8");
                    JSONObject object = new JSONObject(s);
                    // Any code other than 0 is ignored and no dialog appears. A non-JSON body or a
                    // missing key throws JSONException, which is only printed.
                    int code = object.getInt("code");
                    if (code == 0) {
                        url = object.getJSONObject("data").getString("url");
                        version = object.getJSONObject("data").getString("version");
                        int force = object.getJSONObject("data").getInt("force");
                        String detail = object.getJSONObject("data").getString("detail");
                        String versionName = Util.getASVersionName(MyApplication.getContext());
                        // This is an exact string comparison, not an ordering. "1.2.0" against
                        // "1.10.0" prompts an update, and so would a server version older than the
                        // installed one.
                        if (!versionName.equals(version)) {
                            showCheck(version, detail, force);
                        } else {
                            //  提示 已是最新版本
                            Util.showErrorDialog("已是最新版本", getSupportFragmentManager(), "update");
                        }
                    }
                } catch (UnsupportedEncodingException e) {
                    e.printStackTrace();
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onFailure(HttpException error, String msg) {
                Util.showErrorDialog("网络异常", getSupportFragmentManager(), "lose");
            }
        });
    }
    private void showCheck(String version, String detail, int type) {
        if (updatedialog == null) {
            // The dialog is built only on the first call. Later calls show the same instance, so
            // it keeps the version, detail and type from that first call.
            updatedialog = UpdateDialog.create(version, detail, type);
            updatedialog.setAgainOnclickListener(this);
        }
        updatedialog.show(getSupportFragmentManager(), "check");
    }
    private void downloading(String url) {
        String apk_dir = Environment.getExternalStorageDirectory().getAbsolutePath() + "/mentality/apk/";
        if (!new File(apk_dir).exists()) {
            new File(apk_dir).mkdirs();
        }
        // The file name is the part of the URL after the last "=". For ".../get?file=app.apk" that
        // is "app.apk". With no "=", lastIndexOf returns -1, so the whole URL is appended.
        final String downPath = apk_dir + url.substring(url.lastIndexOf("=") + 1, url.length());
        HttpUtils http = new HttpUtils();
        http.download(url, downPath,
                true, // 如果目标文件存在，接着未完成的部分继续下载。服务器不支持RANGE时将从新下载。
                false, // 如果从请求返回信息中获取到文件名，下载完成后自动重命名。
                new RequestCallBack<File>() {

                    @Override
                    public void onStart() {
                        LogUtils.i("downloadonStart=");
                        progressDialog = new ProgressDialog(AboutActivity.this);
                        progressDialog.setProgressStyle(ProgressDialog.STYLE_HORIZONTAL);
                        progressDialog.setMessage("下载中...");
                        progressDialog.show();
                    }

                    @Override
                    public void onLoading(long total, long current, boolean isUploading) {
                        // Sizes are shown in KB. A total of 5,242,880 bytes gives a max of 5120,
                        // and current is scaled the same way so the two stay comparable.
                        progressDialog.setMax((int) (total / 1024));
                        progressDialog.setProgress((int) (current / 1024));
                    }


                    @Override
                    public void onSuccess(ResponseInfo<File> responseInfo) {
                        try {
                            progressDialog.dismiss();
                            LogUtils.i("download=onSuccess="+ responseInfo.result.getPath());
                            // The installer is started with the application context, not this
                            // activity.
                            Util.install(new File(responseInfo.result.getPath()), MyApplication.getContext());
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }

                    @Override
                    public void onFailure(HttpException error, String msg) {
                        progressDialog.dismiss();
                        LogUtils.i("download=onFailure="+msg);
                        // A failure with exactly this message is treated as a finished download,
                        // so the file already at downPath is installed. Every other failure only
                        // closes the progress dialog and logs.
                        if ("maybe the file has downloaded completely".equals(msg)) {
                            Util.install(new File(downPath), MyApplication.getContext());
                        }
                    }
                });
    }

    @Override
    public void AgainCancel() {
        // dismissAllowingStateLoss avoids the IllegalStateException a plain dismiss would throw
        // after the activity has saved its state.
        updatedialog.dismissAllowingStateLoss();
    }

    @Override
    public void AgainLogin() {
        downloading(url);
    }

}
