/*
 * Hosts a PrivacyFragment in fragment_container, choosing video or image mode from the TYPE extra
 * that PasswordInputActivity sets. In setData it first requests an interstitial ad through
 * InterstitialAdUtil and shows the ad as soon as it loads, then adds the fragment without waiting
 * for the ad.
 */
package com.belsaro.dinyan.activity

import com.anythink.core.api.AdError
import com.calbevik.common.ad.myinterface.IntersititialAdListener
import com.calbevik.common.ad.util.InterstitialAdUtil
import com.calbevik.common.base.BaseActivity
import com.belsaro.dinyan.R
import com.belsaro.dinyan.fragment.PrivacyFragment

class PrivacyActivity : BaseActivity() {

    companion object{
        const val TYPE_IMAGE="TYPE_IMAGE"
        const val TYPE_VIDEO="TYPE_VIDEO"
        const val TYPE="TYPE"
    }

    override fun setView() {
    }

    override fun setData() {
        // Load failure and close are ignored, so the fragment below is added whether or not an ad
        // appears.
        InterstitialAdUtil.getInstance().loadAd(activity, "插屏",object :IntersititialAdListener{
            override fun adLoaded() {
                InterstitialAdUtil.getInstance().showAd()
            }

            override fun adLoadFail(adError: AdError) {

            }

            override fun adClose() {

            }

        })
        val fragmentManager = supportFragmentManager
        val transaction = fragmentManager.beginTransaction()
        //传递数据
        val isVideo = this.intent.getStringExtra(TYPE)== TYPE_VIDEO
        val initialFragment = PrivacyFragment(isVideo)
        // 将自定义的Fragment添加到容器中
        transaction.add(R.id.fragment_container, initialFragment)
        transaction.commit()
    }

    override fun setClick() {


    }

    override fun setLayout(): Int {
        return R.layout.activity_privacy
    }

    override fun getPlacementName(): String? {
       return "热启动开屏1"
    }
}
