/*
 * Runs a dialog that walks a non-VIP user through a counted series of button taps, most of which
 * trigger a splash ad followed by an interstitial, and on the last step grants a free membership
 * through a server call. When opened it shows a banner and an insert ad, fetches the free-period
 * text into freeTime, and draws step one. Each accepted tap raises the num counter and redraws
 * through initUi, which picks the step label and ad behaviour by the counter's value. The final
 * step chains a login check, a VIP status query and the grant request, each running the next as a
 * callback. One shared progress dialog is shown and hidden across ad callbacks and a timer.
 */
package com.belsaro.dinyan.fragment

import android.content.Context
import android.content.Intent
import android.os.CountDownTimer
import android.os.Handler
import android.view.Gravity
import androidx.lifecycle.MutableLiveData
import com.anythink.core.api.ATAdInfo
import com.anythink.core.api.ATNetworkConfirmInfo
import com.anythink.core.api.AdError
import com.anythink.splashad.api.ATSplashAdExtraInfo
import com.anythink.splashad.api.ATSplashExListener
import com.blankj.utilcode.util.ClickUtils
import com.blankj.utilcode.util.LogUtils
import com.google.gson.Gson
import com.calbevik.common.CApplication
import com.calbevik.common.activity.VipActivity
import com.calbevik.common.ad.myinterface.IntersititialAdListener
import com.calbevik.common.ad.util.BannerAdUtil
import com.calbevik.common.ad.util.InterstitialAdUtil
import com.calbevik.common.ad.util.SplashAdUtil
import com.calbevik.common.base.BaseActivity
import com.calbevik.common.dialog.LoginDialog
import com.calbevik.common.dialog.PublicProgressDialog
import com.calbevik.common.model.PublicData
import com.calbevik.common.model.vip.UserVipData
import com.calbevik.common.model.vip.UserVipModel
import com.calbevik.common.myinterface.LoginListener
import com.calbevik.common.net.ConvertUtil
import com.calbevik.common.net.GenericsCallback
import com.calbevik.common.net.HttpBuiler
import com.calbevik.common.net.JsonGenericsSerializator
import com.calbevik.common.util.PackageUtils
import com.calbevik.common.util.SPUtils
import com.calbevik.common.util.ToastUtil
import com.kongzue.dialogx.dialogs.WaitDialog
import com.belsaro.dinyan.R
import com.belsaro.dinyan.databinding.FragmentHandselBinding
import com.belsaro.dinyan.jy.AdJyUtils
import com.belsaro.dinyan.jy.base.BaseDialog
import com.belsaro.dinyan.jy.ext.isShow
import com.belsaro.dinyan.jy.ext.onClick
import com.belsaro.dinyan.model.HandselData
import com.belsaro.dinyan.model.HandselModel
import java.util.HashMap
import okhttp3.Call

class HandselFragment : BaseDialog<FragmentHandselBinding>() {

    /**
     * Created on first access with requireContext, so it must not be touched before the dialog is
     * attached. showAd, showCJInterAd and adDialogDismiss all use this single instance, so a hide
     * from any of them also hides one shown by another.
     */
    val showDialog by lazy {
        PublicProgressDialog(requireContext(), "", "资源加载中...")
    }

    /**
     * Tap counter for the steps, starting at 1. Nothing here observes it as LiveData, and the
     * non-null assertion on increment relies on this initial value. Values 1 to 5 each pick a
     * branch in initUi; the tap after step 5 makes it 6, which no branch handles.
     */
    var num = MutableLiveData<Int>(1)
    /**
     * Free-period text from the server's description field; stays empty until getInfo's response
     * arrives.
     */
    var freeTime = ""

    override fun layoutResId(): Int {
        return R.layout.fragment_handsel
    }

    override fun initVB() {
        setConfig(false, false, Gravity.BOTTOM, 0, 0, 0.5f)
    }

    override fun initData() {

        BannerAdUtil.getInstance().showAd(requireContext(), "Banner", dialogBinding.banner)

        AdJyUtils.showInsert(requireActivity(), "插屏")

        // getInfo only starts the request, and initUi draws step one right away. The response
        // handler sets the title and labels but never the button, so the step-one button keeps
        // whatever freeTime held at this moment, which is empty unless the reply already came.
        getInfo()
        initUi()
        // Taps within 3000 ms of the last accepted one are dropped. A VIP gets a toast and the
        // counter stays put. Example: from 1, three accepted taps bring num to 4 and start three
        // ad sequences; the fourth makes it 5 and starts the grant.
        ClickUtils.applySingleDebouncing(dialogBinding.btn, 3000) {
            if (CApplication.getInstance().getIsVip()){
                ToastUtil.showShortToast("您已是尊贵的VIP")
                return@applySingleDebouncing
            }
            num.apply {
                value = value!! + 1
            }
            initUi()
        }
        dialogBinding.ivClose.onClick {
            dismissAllowingStateLoss()
        }
        dialogBinding.tvVip.onClick {
            requireActivity().apply {
                startActivity(Intent(this, VipActivity::class.java))
            }
        }
    }

    private fun getInfo() {
        var map = HashMap<String, String>()
        val packageName = PackageUtils.getPackageName(requireContext())
        map["packageName"] = packageName

        HttpBuiler
            .postStringBuilder("http://api.example/yg-api/common/adShow/getSendVipInfoByPackageName")
            .content(Gson().toJson(map))
            .build()
            .execute(object : GenericsCallback<HandselModel?>(JsonGenericsSerializator()) {
                // On failure the host activity is finished, not only this dialog.
                override fun onError(call: Call, e: Exception, id: Int) {
                    ToastUtil.showShortToast("网络波动,请重试~")
                    requireActivity().finish()
                }

                override fun onResponse(response: HandselModel?, id: Int) {
                    // The reply can arrive after the dialog is detached; requireContext below
                    // would throw then, so the update is skipped.
                    if (!isAdded) return

                    // A null conversion returns early, leaving freeTime empty and the labels
                    // unchanged.
                    var t =
                        ConvertUtil<HandselData>(requireContext()).convert(response) as? HandselData ?: return
                    freeTime = t.description
                    dialogBinding.tvTitle.text = freeTime
                    dialogBinding.tvZzfl.text = freeTime + "会员"
                    dialogBinding.tvQy.text = freeTime + "会员权益"
                }

            })

    }

    private fun initUi() {
        // Steps 2 to 4 each call showAd before relabelling; showAd only starts loading, so the
        // labels change at once. Step 4 also swaps panels: ivGz and ll2 shown, ll1 hidden.
        when (num.value) {
            1 -> {
                dialogBinding.tvStep.text = "第一步"
                dialogBinding.btn.text = freeTime+"会员秒激活!"
            }
            2 -> {
                showAd()

                dialogBinding.tvStep.text = "第二步"
                dialogBinding.btn.text = "手慢无!点此解锁"
            }
            3 -> {
                showAd()
                dialogBinding.tvStep.text = "第三步"
                dialogBinding.btn.text = "戳这里,抢免费会员"
            }
            4 -> {
                showAd()
                dialogBinding.tvStep.text = "第四步"
                dialogBinding.btn.text = "点击即可领取会员!"+freeTime+"可用"
                dialogBinding.ivGz.isShow(true)
                dialogBinding.ll1.isShow(false)
                dialogBinding.ll2.isShow(true)
            }
            5 -> {
                //发放奖励
                isLogin {
                    getVipInfo{
                        if (CApplication.getInstance().getIsVip()){
                            ToastUtil.showShortToast("您已是尊贵的VIP")
                        } else{
                            sendVip()
                        }
                    }
                }
            }
        }
    }

    /**
     * Both a stored token and a stored userId are required. An empty token or a userId of 0 shows
     * the login dialog and returns, so action then runs only from LoginSuccess; a failed login
     * does nothing.
     */
    private fun isLogin(action: () -> Unit) {
        (SPUtils.getParam("token", "") as String).apply {
            if (this.isEmpty()){
                ToastUtil.showShortToast("请先登录")
                LoginDialog(requireContext(), 0, object :LoginListener{
                    override fun LoginSuccess() {
                        action()
                    }

                    override fun LoginFail() {
                    }
                }).show()
                return
            }
        }

        (SPUtils.getParam("userId", 0L) as Long).apply {
            if (this == 0L){
                ToastUtil.showShortToast("请先登录")
                LoginDialog(requireContext(), 0, object :LoginListener{
                    override fun LoginSuccess() {
                        action()
                    }

                    override fun LoginFail() {
                    }
                }).show()
                return
            }
        }
        // Both checks passed, so the block runs immediately.
        action()
    }

    /**
     * 领取会员
     */
    private fun sendVip() {
        // Both callbacks dismiss this wait dialog before anything else.
        WaitDialog.show("会员领取中...")

        var map = hashMapOf<String, String>()

        // 添加数据
        map["userId"] = (SPUtils.getParam("userId", 0L) as Long).toString()
        map["packageName"] = PackageUtils.getPackageName(requireContext())

        HttpBuiler.postStringBuilder("http://api.example/yg-api/common/adShow/sendVipByPackageName")
            .content(Gson().toJson(map))
            .build()
            .execute(object : GenericsCallback<PublicData?>(JsonGenericsSerializator()) {
                override fun onError(call: Call, e: Exception, id: Int) {
                    WaitDialog.dismiss()
                    ToastUtil.showShortToast("获取失败")
                }

                override fun onResponse(response: PublicData?, id: Int) {
                    WaitDialog.dismiss()
                    // A null reply or a code other than 200 ends with no message. On 200 the
                    // status is queried again so the stored isVip flag is updated before the
                    // dialog closes.
                    if (response == null) return
                    if (response.code == 200) {
                        ToastUtil.showShortToast("领取成功")
                        getVipInfo{
                            dismissAllowingStateLoss()
                        }
                    }
                }

            })
    }

    /**
     * 开屏广告
     */
    private fun showAd() {
        // Skipped for VIPs and when the SDK switch is off; the placement must also be enabled. The
        // listener is registered through initSplashAd before loadAd so the load result reaches it.
        if ((!CApplication.getInstance().getIsVip() && CApplication.getInstance()
                .isSDKOpen())
        ) {
            if (CApplication.getInstance().isShowAd("纯净开屏1")) {
                showDialog.show()
                SplashAdUtil.getInstance().initSplashAd(
                    requireContext(), "纯净开屏1",
                    object : ATSplashExListener {
                        override fun onDeeplinkCallback(
                            atAdInfo: ATAdInfo?,
                            b: Boolean
                        ) {
                        }

                        override fun onDownloadConfirm(
                            context: Context?,
                            atAdInfo: ATAdInfo?,
                            atNetworkConfirmInfo: ATNetworkConfirmInfo?
                        ) {
                        }

                        // A load flagged as timed out only hides the progress dialog. On a timely
                        // load the splash is shown with a main-activity name built from the
                        // package name, then two delays start together: a 5 s timer that hides the
                        // progress dialog and a 3 s wait before the interstitial. Example: if the
                        // interstitial's progress dialog appears at 3 s and no load result comes,
                        // the timer hides it at 5 s.
                        override fun onAdLoaded(isTimeout: Boolean) {
                            showDialog.dismiss()
                            if (!isTimeout) {
                                SplashAdUtil.getInstance().showAdWhere(
                                    PackageUtils.getPackageName(requireActivity()) + ".activity.MainActivity", true,
                                    1
                                )
                                adDialogDismiss()
                                showCJInterAd()

                            }
                        }

                        override fun onNoAdError(adError: AdError?) {
                            showDialog.dismiss()
                        }

                        override fun onAdShow(atAdInfo: ATAdInfo?) {
                        }

                        override fun onAdClick(atAdInfo: ATAdInfo?) {
                        }

                        override fun onAdLoadTimeout() {
                        }

                        override fun onAdDismiss(atAdInfo: ATAdInfo?, atSplashAdExtraInfo: ATSplashAdExtraInfo?) {
                            showDialog.dismiss()
                        }
                    });
                SplashAdUtil.getInstance().loadAd()
            }
        }
    }

    /**
     * 开屏后播放插屏广告
     */
    private fun showCJInterAd() {
        // Posts to the calling thread's looper; the 3000 ms are counted from the splash load
        // callback.
        Handler().postDelayed({
            if (CApplication.getInstance().isShowAd("纯净插屏2")) {
                showDialog.show()
                InterstitialAdUtil.getInstance().loadAd(
                    requireActivity(),
                    "纯净插屏2",
                    object : IntersititialAdListener {
                        // The progress dialog is hidden on load, failure and close, so every
                        // outcome clears it.
                        override fun adLoaded() {
                            showDialog.dismiss()
                            InterstitialAdUtil.getInstance().showAd()
                        }

                        override fun adLoadFail(adError: AdError?) {
                            showDialog.dismiss()
                        }

                        override fun adClose() {
                            showDialog.dismiss()
                        }
                    })
            }
        }, 3000)
    }

    /**
     * Only onFinish acts and the 1000 ms ticks are ignored, so this is a one-shot delay of
     * duration milliseconds, 5000 by default.
     */
    private fun adDialogDismiss(duration: Long = 5000) {
        object : CountDownTimer(duration, 1000) {
            override fun onTick(millisUntilFinished: Long) {
            }

            override fun onFinish() {
                showDialog.dismiss()
            }
        }.start()
    }


    /**
     * 查询会员状态
     */
    private fun getVipInfo(action: () -> Unit = {}) {
        // Posts an empty body; nothing in this request names the user.
        HttpBuiler
            .postStringBuilder("http://api.example/yg-api/pay/getUserVipStatus")
            .content("")
            .build()
            .execute(object : GenericsCallback<UserVipModel?>(JsonGenericsSerializator()) {
                // On network failure the stored flag is left as it was and action still runs, so
                // callers continue with the previous VIP state.
                override fun onError(call: Call, e: Exception, id: Int) {
                    action()
                }

                override fun onResponse(response: UserVipModel?, id: Int) {
                    // If the dialog is detached this returns before action, so the chained grant
                    // check or the close after a grant does not happen.
                    if (!isAdded) return
                    var t = ConvertUtil<UserVipData>(requireContext()).convert(response)
                    if (t != null) {
                        LogUtils.json(t)
                        // Status 1 is the only value stored as VIP; any other status or a null
                        // conversion stores false. On VIP the host activity's floating view is
                        // removed through detachFloat.
                        if (t.status == 1) {
                            SPUtils.setParam("isVip", true)
                            (requireActivity() as BaseActivity).detachFloat()
                        } else {
                            SPUtils.setParam("isVip", false)
                        }
                    } else {
                        SPUtils.setParam("isVip", false)
                    }

                    action()
                }
            })
    }

    /**
     * Releases the banner started in initData.
     */
    override fun onDestroy() {
        super.onDestroy()
        BannerAdUtil.getInstance().destroyAd()
    }

}
