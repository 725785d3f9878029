/* Stand-in for the cocos2d-x gree web view plugin's Cocos2dxWebView: a WebView laid over the game view of
 * Cocos2dxActivity.getContext(). Every call runs on the UI thread, in the order made. Messages the page
 * sends through the JavaScript interface "Cocos2dx" (Cocos2dx.call(message)) after setJavascriptIf are
 * logged with the handler: there is no engine to hand them to. */
package org.cocos2dx.lib.gree.webview;

import android.app.Activity;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.JavascriptInterface;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.FrameLayout;

import org.cocos2dx.lib.Cocos2dxActivity;

public class Cocos2dxWebView {
    private final Activity mActivity;
    private WebView mWebView;

    public Cocos2dxWebView() {
        mActivity = (Activity) Cocos2dxActivity.getContext();
        mActivity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                mWebView = new WebView(mActivity);
                mWebView.setWebViewClient(new WebViewClient());
                mWebView.getSettings().setJavaScriptEnabled(true);
                mActivity.addContentView(mWebView, new FrameLayout.LayoutParams(
                        FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT));
            }
        });
    }

    public void loadURL(final String url) {
        mActivity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                mWebView.loadUrl(url);
            }
        });
    }

    public void evaluateJS(final String js) {
        mActivity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                mWebView.evaluateJavascript(js, null);
            }
        });
    }

    public void setJavascriptIf(final long handler) {
        mActivity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                mWebView.addJavascriptInterface(new Object() {
                    @JavascriptInterface
                    public void call(String message) {
                        Log.i("Cocos2dxWebView", handler + ":" + message);
                    }
                }, "Cocos2dx");
            }
        });
    }

    public void setMargins(final int left, final int top, final int right, final int bottom) {
        mActivity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(
                        FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT);
                params.setMargins(left, top, right, bottom);
                mWebView.setLayoutParams(params);
            }
        });
    }

    public void setVisibility(final boolean visibility) {
        mActivity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                mWebView.setVisibility(visibility ? View.VISIBLE : View.GONE);
            }
        });
    }

    /** neon calls this and restoreState on the UI thread, where runOnUiThread runs at once. */
    public void saveState(final Bundle outState) {
        mActivity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                mWebView.saveState(outState);
            }
        });
    }

    public void restoreState(final Bundle savedInstanceState) {
        mActivity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                mWebView.restoreState(savedInstanceState);
            }
        });
    }

    public void destroy() {
        mActivity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                ViewGroup parent = (ViewGroup) mWebView.getParent();
                if (parent != null) {
                    parent.removeView(mWebView);
                }
                mWebView.destroy();
            }
        });
    }
}
