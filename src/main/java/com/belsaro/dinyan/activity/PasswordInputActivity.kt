/*
 * A six-digit PIN pad whose mode comes from the TYPE extra. It can set a new password with two
 * matching entries, check the stored one before opening PrivacyActivity, check it before setting a
 * new one, or check it before clearing it. Key taps from KeyboardAdapter go to clickKey, which
 * fills or empties the six slots of imgList. Filling the sixth slot runs checkType, which compares
 * the joined slots with the stored or first-entered password and then either advances type or
 * resets the slots. initTitle must run after each change of type so the bound title and forget
 * flag follow the mode.
 */
package com.belsaro.dinyan.activity

import android.os.Bundle
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.lifecycleScope
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.LinearLayoutManager
import com.blankj.utilcode.util.ToastUtils
import com.daimajia.androidanimations.library.Techniques
import com.daimajia.androidanimations.library.YoYo
import com.calbevik.common.util.SPUtils
import com.kongzue.dialogx.dialogs.WaitDialog
import com.belsaro.dinyan.R
import com.belsaro.dinyan.adapter.KeyboardAdapter
import com.belsaro.dinyan.adapter.KeyboardImgAdapter
import com.belsaro.dinyan.databinding.ActivityPasswardInputBinding
import com.belsaro.dinyan.jy.base.BaseMvvMActivity
import com.belsaro.dinyan.jy.base.BaseViewModel
import com.belsaro.dinyan.jy.ext.delay
import com.belsaro.dinyan.model.KeyBoardData
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch

/**
 * 使用方法
 *  startActivity(Intent(this,PasswordInputActivity::class.java))
 */
class PasswordInputActivity : BaseMvvMActivity<ActivityPasswardInputBinding, BaseViewModel>() {
    private var mViewModel: BaseViewModel? = null
    override fun getMViewModel(): BaseViewModel? {
        return mViewModel
    }

    //是否显示忘记密码
    var isShowForget = MutableLiveData(false)
    /**
     * Current mode. It is set from the intent in setData and changed by checkType as a change or
     * setup moves from step to step.
     */
    var type: String = "INPUT"
    var viType: String = ""

    //记录第一次输入的密码
    var curPassword: String = ""
    /**
     * Renamed on the JVM so the getter does not clash with Activity.getTitle(). The layout reads
     * it through the page binding set in setView.
     */
    @get:JvmName("getTitle_2") val title: MutableLiveData<String> = MutableLiveData("请输入密码")

    companion object{
        const val TYPE_IMAGE="TYPE_IMAGE"
        const val TYPE_VIDEO="TYPE_VIDEO"
        const val FIRST_INPUT="FIRST_INPUT"
        const val SECOND_INPUT="SECOND_INPUT"
        const val VERIFY="VERIFY"
        const val FIRST_CHANGE="FIRST_CHANGE"
        const val DELETE="DELETE"
        const val TYPE="TYPE"
        const val VI_TYPE="VI_TYPE"
    }

    override fun setView() {
        mBinding.page = this
    }




    /**
     * Keys shown in a three-column grid. A key whose num is "12" acts as backspace in clickKey,
     * and every other key's num is put into a slot as it stands.
     */
    val list= arrayListOf(
        KeyBoardData("1"),KeyBoardData("2"),KeyBoardData("3"),
        KeyBoardData("4"),KeyBoardData("5"),KeyBoardData("6"),
        KeyBoardData("7"),KeyBoardData("8"),KeyBoardData("9"),
        KeyBoardData("10"),KeyBoardData("0"),KeyBoardData("12",false))
    /**
     * Six entry slots, one per digit. An empty string marks an unfilled slot, and slots fill left
     * to right and empty right to left, so filled slots are always contiguous from index 0.
     */
    val imgList= arrayListOf("","","","","","")

    val mAdapter: KeyboardAdapter by lazy {
        KeyboardAdapter(list)
    }
    val imgAdapter: KeyboardImgAdapter by lazy {
        KeyboardImgAdapter(imgList)
    }
    var jyPassword: String=""
    override fun setData() {
        // Read once here from SPUtils under the key "password". A save in SECOND_INPUT or a clear
        // in DELETE does not update this copy, but the activity finishes after either.
        jyPassword = SPUtils.getParam("password", "") as String
        // A missing extra becomes the string "null", which initTitle handles through its else
        // branch.
        type = intent.getStringExtra(TYPE).toString()
        viType = intent.getStringExtra(VI_TYPE).toString()
        initTitle()
        initRv()
        initStateBar()
    }

    private fun initRv() {
        mBinding.rv.layoutManager = GridLayoutManager(this, 3)
        mBinding.rv.adapter = mAdapter
        mAdapter.clickKey = {
            clickKey(it)
        }


        mBinding.rvImg.layoutManager = LinearLayoutManager(this, LinearLayoutManager.HORIZONTAL, false)
        mBinding.rvImg.adapter = imgAdapter

    }

    private fun clickKey(keyBoardData: KeyBoardData) {
        // Backspace clears the rightmost filled slot, e.g. ["1","2","","","",""] becomes
        // ["1","","","","",""]. With all slots empty nothing happens.
        if(keyBoardData.num=="12"){
            for (index in imgList.size-1 downTo 0){
                if (imgList[index].isNotEmpty()){
                    imgList[index]=""
                    imgAdapter.notifyDataSetChanged()
                    break
                }
            }
        }else{
            // Puts the key into the first empty slot. When all six are full the tap is ignored.
            for (index in 0 until imgList.size){
                if (imgList[index].isEmpty()){
                    imgList[index]=keyBoardData.num
                    imgAdapter.notifyDataSetChanged()
                    // The sixth digit completes the entry. The 300 ms pause lets the last slot
                    // redraw before checkType compares and possibly resets the slots, and
                    // lifecycleScope drops the check if the activity is destroyed first.
                    if (index==5){
                        lifecycleScope.launch(Dispatchers.Main) {
                            delay(300)
                            checkType()
                        }
                    }
                    break
                }
            }
        }
    }

    /**
     * Runs once per completed six-slot entry and acts on the joined slots according to type.
     */
    private fun checkType() {
        when(type){
            FIRST_INPUT->{
                // Keeps the first entry and clears the slots so the same pad collects the
                // confirmation.
                curPassword=getImgListPassword()
                resetImgListPassword()
                type = SECOND_INPUT
                initTitle()
            }

            SECOND_INPUT->{

                //判断两次密码是否一致
                if (curPassword==getImgListPassword()){
                    lifecycleScope.launch {
                        WaitDialog.dismiss()
                        SPUtils.setParam("password", curPassword)
                        ToastUtils.showShort("修改成功")
                        delay {
                            finish()
                        }
                    }
                }else{
                    ToastUtils.showShort("两次密码输入不一致,请重新输入")
                    resetImgListPassword()
                    YoYo.with(Techniques.Wobble).duration(800).playOn(mBinding.rvImg)
                }


            }

            VERIFY->{
                // On success, PrivacyActivity opens with TYPE_VIDEO only when viType equals
                // TYPE_VIDEO. Any other viType, including a missing one, opens it with TYPE_IMAGE.
                if (jyPassword==getImgListPassword()){
                    ToastUtils.showShort("验证成功")
                    delay {
                        val bundle = Bundle()
                        if (viType== TYPE_VIDEO){
                            bundle.putString(PrivacyActivity.TYPE, PrivacyActivity.TYPE_VIDEO)
                            toClass(PrivacyActivity::class.java, bundle)
                        }else{
                            bundle.putString(PrivacyActivity.TYPE, PrivacyActivity.TYPE_IMAGE)
                            toClass(PrivacyActivity::class.java,bundle)
                        }


                        finish()
                    }

                }else{
                    ToastUtils.showShort("密码错误,请重新输入")
                    resetImgListPassword()
                    YoYo.with(Techniques.Wobble).duration(800).playOn(mBinding.rvImg)
                }
            }

            FIRST_CHANGE->{ //第一步:验证旧密码
                if (jyPassword==getImgListPassword()){
                    ToastUtils.showShort("验证成功")

                    // Moves on to FIRST_INPUT, so the new password still needs two matching
                    // entries before it is saved.
                    curPassword=""
                    resetImgListPassword()
                    type = FIRST_INPUT
                    initTitle()
                }else{
                    ToastUtils.showShort("密码错误,请重新输入")
                    resetImgListPassword()
                    YoYo.with(Techniques.Wobble).duration(800).playOn(mBinding.rvImg)
                }
            }
            DELETE->{
                if (jyPassword==getImgListPassword()){
                    WaitDialog.dismiss()
                    // An empty string is stored in place of the password.
                    SPUtils.setParam("password", "")
                    ToastUtils.showShort("解除成功")
                    delay {
                        finish()
                    }
                }else{
                    ToastUtils.showShort("密码错误,请重新输入")
                    resetImgListPassword()
                    YoYo.with(Techniques.Wobble).duration(800).playOn(mBinding.rvImg)
                }


            }
        }
    }

    /**
     * Maps type to the prompt and to whether the forget option shows. Only VERIFY shows it.
     */
    private fun initTitle() {
        when(type){
            FIRST_INPUT-> {
                title.value="请输入新密码"
                isShowForget.value=false
            }

            SECOND_INPUT-> {
                title.value="请再次输入密码"
                isShowForget.value=false
            }

            VERIFY-> {
                title.value="请验证密码"
                isShowForget.value=true
            }

            FIRST_CHANGE-> {
                title.value="请输入原密码"
                isShowForget.value=false
            }

            DELETE-> {
                title.value="请验证密码"
                isShowForget.value=false
            }

            else-> {
                title.value="请输入新密码"
                isShowForget.value=false
            }

        }
    }

    override fun setClick() {


    }

    /**
     * Joins the slots in order, e.g. ["1","2","3","4","5","6"] gives "123456". Empty slots add
     * nothing.
     */
    private fun getImgListPassword():String{
        val sb = StringBuilder()
        for (value in imgList) {
            sb.append(value)
        }
        return sb.toString()
    }

    /**
     * Empties all six slots and redraws them, ready for the next entry.
     */
    private fun resetImgListPassword() {
        for (index in 0 until imgList.size){
            imgList[index]=""
        }
        imgAdapter.notifyDataSetChanged()
    }

    override fun setLayout(): Int {
        return R.layout.activity_passward_input
    }

    override fun getPlacementName(): String? {
       return "热启动开屏1"
    }

}
