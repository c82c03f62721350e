/*
 * Shows an account-cancellation agreement page from a bundled asset and asks the user to confirm
 * cancellation. After the page loads, a web client calls the page's ownerReplace function to fill
 * in the company name and the app name. On confirmation, the current phone number is appended to a
 * stored list. Unlink requests are sent for each third-party login that has stored info, the user
 * is logged out, and the home screen opens; the unlink requests are not awaited.
 */
package com.evterio.usercenter.regist

import android.os.Bundle
import android.support.v7.app.AppCompatActivity
import android.support.v7.widget.Toolbar
import android.text.TextUtils
import android.view.View
import android.widget.RelativeLayout
import android.widget.TextView
import com.alibaba.android.arouter.facade.annotation.Route
import com.alibaba.fastjson.JSONArray
import com.evterio.base.RippleApi
import com.evterio.base.business.FocusChangeApi
import com.evterio.base.business.MainColorUtils
import com.evterio.base.http.retrofit.defaultimp.DefaultHttpCallback
import com.evterio.base.http.retrofit.defaultimp.DefaultHttpManager
import com.evterio.base.manager.sp.SpManager
import com.evterio.base.onair.OnAirConsts
import com.evterio.base.router.Router
import com.evterio.base.service.IService
import com.evterio.base.service.userdata.IUserData
import com.evterio.base.ui.dialog.CommonDialog
import com.evterio.base.ui.statusbar.StatusBarUtil
import com.evterio.base.umeng.analytics.UMengAnalyticsApi
import com.evterio.usercenter.R
import com.evterio.usercenter.network.Api
import com.tencent.smtt.sdk.WebView
import com.tencent.smtt.sdk.WebViewClient
import org.json.JSONObject

/**
 * 注销账号
 */
@Route(path = "/usercenter/LogOffActivity")
class LogOffActivity:AppCompatActivity(){
    /**
     * Assigned in onCreate before any use; JavaScript must be enabled so the injected ownerReplace
     * call can run.
     */
    lateinit var x5WebView:WebView
    lateinit var logOffDialog:CommonDialog
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.uc_logoff_activity_layout)
        val commonTitle = findViewById<RelativeLayout>(R.id.commonTitle)
        val toolBar = findViewById<Toolbar>(R.id.toolbar)
        val logoffBtn = findViewById<TextView>(R.id.logoffBtn)
        x5WebView = findViewById(R.id.x5WebView)
        x5WebView.settings.javaScriptEnabled = true

        commonTitle.setBackgroundColor(MainColorUtils.getMainColor(this))
        findViewById<TextView>(R.id.title).text = "注销协议"
        toolBar.setNavigationOnClickListener { finish() }
        StatusBarUtil.immersive(this)
        StatusBarUtil.setPaddingSmart(this,commonTitle)
        x5WebView.loadUrl("file:///android_asset/logoff.html")
        // The client is set after loadUrl is called; onPageFinished fires only once the page has
        // finished loading.
        x5WebView.webViewClient = MyWebViewClient()
        logoffBtn.setOnClickListener {
            showLogoffDialog()
        }
    }
    /**
     * Nested, not inner, so it holds no reference to the activity; it reads the app name through
     * the RippleApi context instead.
     */
    class MyWebViewClient:WebViewClient(){
        override fun onPageFinished(webView: WebView?, s: String?) {
            // Builds an array of reg/str pairs, passed as the argument of the page's ownerReplace
            // function.
            val jsonArr = JSONArray()
            val companyName = com.alibaba.fastjson.JSONObject()
            companyName.put("reg","XXX")
            companyName.put("str",OnAirConsts.COMPANY_NAME)
            val appName = com.alibaba.fastjson.JSONObject()
            appName.put("reg","YYYY")
            appName.put("str", RippleApi.getInstance().context.getString(R.string.app_name))
            jsonArr.add(companyName)
            jsonArr.add(appName)
            webView?.loadUrl("javascript:ownerReplace("+jsonArr.toString()+")")
        }

    }

    /**
     * Builds a new dialog on every tap and replaces the field, so the listeners below capture the
     * current instance.
     */
    fun showLogoffDialog(){
        logOffDialog = CommonDialog(this)
        logOffDialog.setMessage("确定注销账号？")
        logOffDialog.setLeftButtonText("确定")
        logOffDialog.setRightButtonText("取消")
        logOffDialog.setLeftButtonClickListener(View.OnClickListener {
            logOffDialog.dismiss()
            //记录注销的手机号
            val phoneNum = IService.getService(IUserData::class.java).getPhoneNum()
            // Appends to the existing comma-joined value: a stored "111" and a phone "222" give
            // "111,222". It is written back only after the unlink calls are started.
            val spPhones = "" + SpManager.getInstance().get("LOGOFF_PHONES_KEY") + "," + phoneNum
            //解绑第三方账号
            //微博解绑
            if (!TextUtils.isEmpty(IService.getService(IUserData::class.java).getSinaLoginInfo())) {
                //用户主动注销
                val sinaUid  = IService.getService(IUserData::class.java).getSinaLoginInfo()
                // Each platform is checked separately, so an account linked to several platforms
                // sends one request per platform.
                unbindThirdPlatform("sina",sinaUid)
            }
            //微信解绑
            if (!TextUtils.isEmpty(IService.getService(IUserData::class.java).getWXLoginInfo())) {
                //用户主动注销
                val wxUid = IService.getService(IUserData::class.java).getWXLoginInfo()
                unbindThirdPlatform("wx",wxUid)
            }
            //QQ解绑
            if (!TextUtils.isEmpty(IService.getService(IUserData::class.java).getQQLoginInfo())){
                //用户主动注销
                val qqUid = IService.getService(IUserData::class.java).getQQLoginInfo()
                unbindThirdPlatform("qq",qqUid)
            }
            // This runs before loginOut, while the user data still belongs to the account being
            // cancelled.
            SpManager.getInstance().set("LOGOFF_PHONES_KEY",spPhones)
            FocusChangeApi.getInstance().setRefreshItem(true)
            UMengAnalyticsApi.onProfileSignOff()
            IService.getService(IUserData::class.java).loginOut()
            // Navigation happens right away; the unlink responses are never checked.
            Router.launchHomeActivity(it.context,null)
        })
        // The right button only closes the dialog, with no side effects.
        logOffDialog.setRightButtonClickListener(View.OnClickListener { logOffDialog.dismiss() })
        logOffDialog.show()
    }

    /*
     * 对接第三方解绑接口
     * */
    private fun unbindThirdPlatform(bindType: String, uid: String) {
        // If uid is not a valid JSON object, the exception is swallowed; the body is then sent
        // with whatever fields were added before the failure, without thirdPartyPlatform.
        val obj = JSONObject()
        try {
            obj.put("accessToken", OnAirConsts.ACCESS_TOKEN)
            obj.put("timeStamp", System.currentTimeMillis())
            obj.put("id", IService.getService(IUserData::class.java).getUserId())
            val thirdPartyObj = JSONObject(uid)
            obj.put("thirdPartyPlatform", thirdPartyObj)
        } catch (e: Exception) {
        }
        val bodyData = obj.toString()
        // The callback bodies are empty, so success and error are both ignored and the caller goes
        // on at once.
        DefaultHttpManager.getInstance().postJsonStringForData(2,
            Api.unbindThirdPlatform(), bodyData, object : DefaultHttpCallback<String> {
                override fun handleResponse(response: String?) {
                }

                override fun onResponseError(throwable: Throwable?) {
                }
            })
    }

}
