/*
 * Shows a full-screen, title-less WebView that loads the URL from the manifest meta-data key
 * WEB_URL with an openid parameter from UUIDUtil appended, after calling UmengUpdateAgent.update.
 * Back presses step through the WebView history before leaving, links open inside the same
 * WebView, and resume and pause are reported to MobclickAgent.
 */
package net.synetor.app.ui;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.util.Log;
import android.view.KeyEvent;
import android.view.Window;
import android.view.WindowManager;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.umeng.analytics.MobclickAgent;
import com.umeng.update.UmengUpdateAgent;

import net.synetor.app.R;
import net.synetor.app.utils.UUIDUtil;

public class MainActivity extends Activity {

    private WebView webView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        UmengUpdateAgent.update(this);

        // requestWindowFeature must run before setContentView, or Android throws an
        // AndroidRuntimeException.
        this.requestWindowFeature(Window.FEATURE_NO_TITLE);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                WindowManager.LayoutParams.FLAG_FULLSCREEN);
        setContentView(R.layout.activity_main);
        initData();
    }

    @SuppressLint("SetJavaScriptEnabled")
    private void initData() {
        String id = UUIDUtil.getIdentity(getApplicationContext());
        Log.d("UUID", id);

        // If the package lookup fails, url stays empty and only "&openid=..." is loaded.
        String url = "";
        try {
            ApplicationInfo appInfo = this.getPackageManager().getApplicationInfo(getPackageName(), PackageManager.GET_META_DATA);
            url = appInfo.metaData.getString("WEB_URL");
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
        // Appended with "&", so WEB_URL is expected to already carry a query, e.g. "...?a=1"
        // becomes "...?a=1&openid=<id>".
        url += "&openid="+id;
        webView = findViewById(R.id.main_web_view);
        webView.getSettings().setJavaScriptEnabled(true);
        webView.loadUrl(url);
        webView.setWebViewClient(new InAppWebViewClient());
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Only when history exists is the key consumed; otherwise the default handling closes the
        // activity.
        if (keyCode == KeyEvent.KEYCODE_BACK && webView.canGoBack()) {
            webView.goBack();
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    private class InAppWebViewClient extends WebViewClient {
        @Override
        public boolean shouldOverrideUrlLoading(WebView view, String url) {
            view.loadUrl(url);
            return true;
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        MobclickAgent.onResume(this);
    }

    @Override
    public void onPause() {
        super.onPause();
        MobclickAgent.onPause(this);
    }
}
