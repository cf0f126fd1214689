/*
 * Shows one party-building article. It reads an article id from the launching intent and requests
 * the article detail. It then fills in the title, publish date, cover image, an optional
 * attachment link and an HTML body rendered in a WebView. The favourite button switches between
 * collected and uncollected, sending a collect request and ignoring further taps until
 * httpRequestData sees that request's reply. Once the page has loaded, two injected scripts cap
 * image width at maxDp and route image taps to the bridge named "imagelistner". Tapping the
 * attachment opens FilechooserActivity with the file's URL and name.
 */
package com.quarebex.shanghaihospital.activity.dangjian;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.graphics.Paint;
import android.os.Build;
import android.os.Bundle;
import android.support.v4.util.ArrayMap;
import android.text.TextUtils;
import android.view.View;
import android.webkit.JavascriptInterface;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.google.gson.Gson;
import com.squareup.picasso.Picasso;
import com.quarebex.shanghaihospital.R;
import com.quarebex.shanghaihospital.bean.ConsultInfoStrBean;
import com.quarebex.shanghaihospital.bean.WenzhangBean;
import com.quarebex.shanghaihospital.http.BaseRequesUrL;
import com.quarebex.shanghaihospital.http.HttpTagUtil;
import com.quarebex.shanghaihospital.init.BaseActivity;
import com.quarebex.shanghaihospital.init.MyApplication;
import com.quarebex.shanghaihospital.utils.PixelFormat;
import com.quarebex.shanghaihospital.utils.StatusBarUtil;

import java.util.Map;

/**党建文章信息**/
public class DangjianArticleActivity extends BaseActivity implements View.OnClickListener {
    private LinearLayout shoucLayout;
    private ImageView shoucImg;
    /**
     * Local favourite state. It is set from the server's isCollect value and flipped on each
     * accepted tap before the server replies.
     */
    private boolean shoucang=false;
    private String infoId;
    private WebView webView;
    private WebSettings webSettings;
    /**
     * Width limit written into every article image as max-width by imgReset.
     */
    private int maxDp;
    private TextView articleTitle;
    private TextView articleTime;
    private LinearLayout fileLayout;
    private ImageView wenzhangImg;
    private TextView fileText;
    /**
     * Bridge object exposed to page scripts as window.imagelistner. It is created anew each time
     * initWebViewData runs.
     */
    private PaymentOfFeeActivity.JavaScriptInterface javascriptInterface;
    /**
     * True while a collect request is pending. onClick ignores favourite taps until
     * httpRequestData gets a ZIXUN_COLLECT reply.
     */
    private boolean isonClikCollect=false;
    private Map<String,Object> collectMap;//收藏参数
    /**
     * Parameters for the detail request: infoId and userId.
     */
    private Map<String,Object> wanzangMap;
    /**
     * Last parsed detail response. The attachment click reads the file URL and name from it, so it
     * only holds data after a successful ZIXUN_INFO reply.
     */
    private WenzhangBean wenzhangBean;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_dangjian_article);
        MyApplication.getInstance().addActivity(this);
        initView();
    }
    private void initView(){
        infoId=getIntent().getStringExtra("infoId");
        // finish() only schedules closing and does not leave the method, so the views below are
        // still set up even without an id.
        if (TextUtils.isEmpty(infoId)){
            finish();
        }
        // maxDp comes from mScreenWidth via PixelFormat and loses 10 only when positive. A result
        // of 360 becomes 350, while 0 stays 0.
        maxDp= PixelFormat.formatPxToDip(this,mScreenWidth);
        if (maxDp>0){
            maxDp=maxDp-10;
        }
        shoucLayout=(LinearLayout)findViewById(R.id.llRightImage);
        fileLayout=(LinearLayout)findViewById(R.id.file_ll);
        shoucLayout.setOnClickListener(this);
        shoucImg=(ImageView)findViewById(R.id.ivRightImage);
        wenzhangImg=(ImageView)findViewById(R.id.wenzhang_img) ;
        // shoucang is still false here, so the unfilled icon shows first; the detail reply
        // switches it if the user already collected the article.
        if(shoucang){
            shoucImg.setBackgroundResource(R.mipmap.zx_shoucang);
        }else{
            shoucImg.setBackgroundResource(R.mipmap.zx_weishou);
        }
        articleTitle=(TextView)findViewById(R.id.article_title);
        articleTime=(TextView)findViewById(R.id.article_time_text);
        fileText=(TextView)findViewById(R.id.file_text);
        fileText.setClickable(true);
        fileText.setOnClickListener(this);
        findViewById(R.id.back_layout).setOnClickListener(this);
        findViewById(R.id.activity_dangjian_article).setPadding(0,0,0, MyApplication.virtKeyHeight);
        ((TextView)findViewById(R.id.tv_title)).setText("党建动态");
        webView=(WebView)findViewById(R.id.article_webview);
        if (wanzangMap==null){
            wanzangMap=new ArrayMap<>();
        }
        // The detail reply reports whether this userId has already collected this infoId.
        wanzangMap.put("infoId",infoId);
        wanzangMap.put("userId", BaseRequesUrL.uesrId);
        if (collectMap==null){
            collectMap=new ArrayMap<>();
        }
        showLoading();
        // The ZIXUN_INFO tag routes the reply to the matching case in httpRequestData.
        okHttp(this, "http://203.0.113.10:8080/hospital/hospital/service/api/newsinfo",HttpTagUtil.ZIXUN_INFO,wanzangMap);
    }

    @Override
    protected void httpRequestData(Integer mTag, String data, String mag, boolean isHttp) {
        super.httpRequestData(mTag, data, mag, isHttp);
        // Cleared before the isHttp check, so a failed collect request also unlocks the favourite
        // button.
        if (mTag==HttpTagUtil.ZIXUN_COLLECT) isonClikCollect=false;
        // Replies that are not successful get no handling here beyond the base class call.
        if (isHttp){
            dismissLoading();
            switch (mTag){
                case HttpTagUtil.ZIXUN_INFO:
                    if (isHttp){
                        // Gson returns null for an empty body, which the check below covers.
                        wenzhangBean=new Gson().fromJson(data,WenzhangBean.class);
                        if (wenzhangBean!=null){
                            // Only the exact string "1" marks the article as collected; any other
                            // value keeps the initial uncollected icon.
                            if (wenzhangBean.getIsCollect().equals("1")){
                                shoucang=true;
                                shoucImg.setBackgroundResource(R.mipmap.zx_shoucang);
                            }
                            ConsultInfoStrBean consultInfoStr=wenzhangBean.getConsultInfoStr();
                            // Image resizing and click hooks are not added here but once the page
                            // has finished loading (see MyWebViewClient).
                            initWebViewData(webView,consultInfoStr.getContent());
                            articleTitle.setText(consultInfoStr.getTitle());
                            articleTime.setText("发表日期: "+consultInfoStr.getPublishTime());
                            // Picasso loads the cover asynchronously, resizes it to 314x200 px,
                            // and shows sy_img_null if loading fails.
                            Picasso.with(this)
                                    .load(consultInfoStr.getImgUrl())
                                    .error(R.mipmap.sy_img_null)
                                    .resize(314,200)
                                    .into(wenzhangImg);

                             // The attachment row stays hidden unless isContainsFile equals "1".
                             // The underline makes the file name look like a link.
                             String isfile=consultInfoStr.getIsContainsFile();
                             if (!TextUtils.isEmpty(isfile) && isfile.equals("1")){
                                 fileLayout.setVisibility(View.VISIBLE);
                                 fileText.getPaint().setFlags(Paint.UNDERLINE_TEXT_FLAG);
                                 fileText.setText(consultInfoStr.getFileName());
                             }
                        }
                    }
                    break;
            }
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()){
            case R.id.back_layout:
                finish();
                break;
            // This link only becomes visible after a detail reply has set wenzhangBean.
            case R.id.file_text:
                Intent fileIntent=new Intent(this,FilechooserActivity.class);
                fileIntent.putExtra("url",wenzhangBean.getConsultInfoStr().getFileUrl());
                fileIntent.putExtra("filename",wenzhangBean.getConsultInfoStr().getFileName());
                startActivity(fileIntent);
                break;
            case R.id.llRightImage:   //收藏
                if (!isonClikCollect){
                    // Icon and flag change at once, before the server replies. For example, an
                    // uncollected article sends "1" and shows zx_shoucang immediately.
                    if (!shoucang){
                        collectHttp("1");
                        shoucang=true;
                        shoucImg.setBackgroundResource(R.mipmap.zx_shoucang);
                    }else{
                        collectHttp("0");
                        shoucang=false;
                        shoucImg.setBackgroundResource(R.mipmap.zx_weishou);
                    }
                }
                break;
        }
    }
    /**
     * Reuses collectMap: it is cleared, then refilled with infoId, userId and isCollect ("1" to
     * collect, "0" to cancel). Setting isonClikCollect before sending locks the button until the
     * ZIXUN_COLLECT reply arrives.
     */
    private void collectHttp(String value){
        if (collectMap!=null){
            collectMap.clear();
        }
        collectMap.put("infoId",infoId);
        collectMap.put("userId",BaseRequesUrL.uesrId);
        collectMap.put("isCollect",value);
        isonClikCollect=true;
        okHttp(this, "http://203.0.113.10:8080/hospital/hospital/service/api/newscollect",HttpTagUtil.ZIXUN_COLLECT,collectMap);
    }
    @Override
    protected void initSystemBarTint() {
        StatusBarUtil.transparencyBar(this);
    }

    /**
     *文章详情webView
     */
    @SuppressLint({"JavascriptInterface", "SetJavaScriptEnabled"})
    private void initWebViewData(WebView webView,String data){
        // JavaScript is enabled because the resize and click scripts injected after loading depend
        // on it. Zoom is turned off entirely.
        javascriptInterface=new PaymentOfFeeActivity.JavaScriptInterface(this);
        webSettings=webView.getSettings();
        webSettings.setLoadWithOverviewMode(true);
        webSettings.setJavaScriptEnabled(true);
        webSettings.setBuiltInZoomControls(false);
        webSettings.setSupportZoom(false);
        webSettings.setDisplayZoomControls(false);
        // 允许WebView支持通过JS打开新的窗口
        webSettings.setJavaScriptCanOpenWindowsAutomatically(true);
        webSettings.setDomStorageEnabled(true);
        // 是否阻塞加载网络图片
        webSettings.setBlockNetworkImage(false);
        // setMixedContentMode exists only from API 21, hence the version check.
        if (Build.VERSION.SDK_INT>=Build.VERSION_CODES.LOLLIPOP){
            webSettings.setMixedContentMode(WebSettings.MIXED_CONTENT_ALWAYS_ALLOW);
        }
        webView.setWebViewClient(new MyWebViewClient());
        // The name "imagelistner" must match window.imagelistner in the script from
        // addImageClickListner.
        webView.addJavascriptInterface(javascriptInterface,"imagelistner");
        try {
            // The article HTML is wrapped in a head element and loaded as UTF-8 HTML without a
            // base URL. Load errors are printed and otherwise ignored.
            webView.loadData("<head>"+data+"</head>","text/html; charset=UTF-8",null);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
    /**
     * Hooks image handling to page completion, so the scripts see the loaded image elements.
     */
    private class MyWebViewClient extends WebViewClient {
        @Override
        public void onPageFinished(WebView view, String url) {
            super.onPageFinished(view, url);
            imgReset(view);
            addImageClickListner(view);
        }

        @Override
        public boolean shouldOverrideUrlLoading(WebView view, String url) {
            return super.shouldOverrideUrlLoading(view, url);
        }

    }
    /**
     * Runs two calls in order: the first appends a script element that defines ResizeImages to the
     * head, and the second calls it. Swapping them would call a function that does not exist yet.
     * Each image's style attribute is replaced, e.g. maxDp 350 gives
     * 'max-width:350px;height:auto'.
     */
    private void imgReset(WebView webView) {    //限制图片最大宽度

        webView.loadUrl("JavaScript:(function(){" +
                "var script = document.createElement('script');" +
                "script.type = 'text/javascript';" +
                "script.text = \"function ResizeImages() { " +
                "var myimg;" +
                "for(i=0;i <document.images.length;i++){" +
                "myimg = document.images[i];" +
                "myimg.setAttribute('style','max-width:" + maxDp + "px;height:auto');" +
                "}" +
                "}\";" +
                "document.getElementsByTagName('head')[0].appendChild(script);" +
                "})()");
        webView.loadUrl("javascript:ResizeImages()");}
    private void addImageClickListner(WebView webView) {    // 遍历所有的img节点并添加onclick函数，点击时调用本地接口传递图片url
        // Only images present when this runs get the handler. Each handler passes this.src, the
        // image's resolved URL.
        webView.loadUrl("javascript:(function(){" + "var objs = document.getElementsByTagName(\"img\"); "
                + "for(var i=0;i<objs.length;i++) " + " {" + "    objs[i].onclick=function() " +
                "     { "
                +
                "          window.imagelistner.openImage(this.src);" + "  " +
                "    }" +
                "  }" + "})()");}
    public static class JavaScriptInterface {
        private Context context;
        public JavaScriptInterface(Context context){
            this.context=context;
        }

        @JavascriptInterface
        public void openImage(String img) {
            System.out.println(img);
        }
    }
}
