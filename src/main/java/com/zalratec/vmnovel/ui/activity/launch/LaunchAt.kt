/*
 * Runs the launch screen: it drops a duplicate launcher start, passes the push source to the view
 * model, and runs openSplash when the view model calls back. openSplash shows a privacy dialog on
 * first launch or an upgrade check otherwise, then Splash initialises the SDK, requests runtime
 * permissions and starts check. check polls once a second until requestRuntimePermissions is true,
 * then loads a splash or full-screen ad chosen by viewModel.merchant. Ad dismissal or failure, the
 * skip button, the countdown and the handler all lead to jump2Main, which opens HomeAt unless the
 * source is "backToForeground" and then finishes.
 */
package com.zalratec.vmnovel.ui.activity.launch

import android.Manifest
import android.annotation.TargetApi
import android.content.Context
import android.content.Intent
import android.content.pm.PackageManager
import android.os.Build
import android.os.Bundle
import android.os.Handler
import android.os.Message
import android.text.TextUtils
import android.view.View
import android.view.Window
import android.view.WindowManager
import androidx.lifecycle.Observer
import com.blankj.utilcode.util.SPUtils
import com.zalratec.vmnovel.AppConfig
import com.zalratec.vmnovel.Constant
import com.zalratec.vmnovel.R
import com.zalratec.vmnovel.XsApp
import com.zalratec.vmnovel.data.entity.AdPostion
import com.zalratec.vmnovel.databinding.ActivityLaunchBinding
import com.zalratec.vmnovel.data.network.BookApi
import com.zalratec.vmnovel.ui.activity.main.HomeAt
import com.zalratec.vmnovel.ui.activity.upgrade.UpgradeUtils
import com.zalratec.vmnovel.ui.service.UpgradeService
import com.zalratec.vmnovel.utils.DialogUtils
import com.zalratec.vmnovel.utils.FunUtils
import com.zalratec.vmnovel.utils.MLog
import com.zalratec.vmnovel.utils.manager.AdManagerCSJ
import com.zalratec.vmnovel.utils.manager.AdManagerGDT
import com.zalratec.vmnovel.utils.manager.AdManagerJHCSJ
import com.zalratec.vmnovel.utils.manager.AdManagerTD
import java.util.Timer
import kotlinx.android.synthetic.main.a2f3e71d9181a67b_at_launch.*
import me.goldze.mvvmhabit.base.BaseAt

/**
 * 启动页：加载开屏广告后进入首页
 */
class LaunchAt : BaseAt<ActivityLaunchBinding, LaunchVM>(){
    /**
     * Push extra read in initParam and handed to viewModel.initData; when it equals
     * "backToForeground", jump2Main only finishes instead of starting HomeAt.
     */
    private var source: String? = null

    /**
     * Set true by Splash once SDK init and the permission request have been started.
     */
    var initOver = false

    /**
     * Gate for the polling timer in check. It becomes true from the stored
     * "REQUESTRUNTIMEPERMISSIONS" value or from onRequestPermissionsResult; until then every tick
     * does nothing.
     */
    var requestRuntimePermissions = false
    /**
     * When true, onResume goes straight to jump2Main, so coming back to this activity continues
     * the launch.
     */
    internal var clickAd = false
    /**
     * Read and increased in loadGdt's onNoAD: a no-ad report with isShow true ends the launch only
     * while this equals 3.
     */
    var limitGDTCount = 1

    /**收到消息后前往主页**/
    private var handler = object : Handler() {
        // Any message sent here ends the launch; the skip listener clears pending messages before
        // jumping.
        override fun handleMessage(msg: Message) {
            super.handleMessage(msg)
            jump2Main()
        }
    }

    /**
     * Registers this as XsApp.currentActivity before returning the layout id for the base class to
     * inflate.
     */
    override fun initContentView(savedInstanceState: Bundle?): Int {
        XsApp.currentActivity = this
        return R.layout.a2f3e71d9181a67b_at_launch
    }

    /**
     * Returns the data-binding variable id the base class uses to attach the view model.
     */
    override fun initVariableId() = 2

    override fun initParam() {
        // Title removal and fullscreen flags apply to the splash window; requestWindowFeature only
        // takes effect before content is set.
        requestWindowFeature(Window.FEATURE_NO_TITLE)
        window.setFlags(
            WindowManager.LayoutParams.FLAG_FULLSCREEN,
            WindowManager.LayoutParams.FLAG_FULLSCREEN
        )
        source = intent.getStringExtra(pushExtrasKey)
    }

    override fun initData() {
        // When the task already has a root and this start came from the launcher with a MAIN
        // action, the activity finishes at once instead of running the launch a second time.
        if (!isTaskRoot) {
            if (intent.hasCategory(Intent.CATEGORY_LAUNCHER)) {
                val action = intent.action
                if (action != null && action.contains(Intent.ACTION_MAIN)) {
                    finish()
                    return
                }
            }
        }
        BookApi.initInterceptor(this)
        XsApp.launchActivity = this
        // openSplash runs only when the view model invokes this callback, so the rest of the
        // launch waits on initData.
        viewModel.initData(source, method = {
            openSplash()
        })
        // With nothing stored, the default is whether storage read is granted now. Example: a
        // fresh install that already holds the permission starts with the gate open.
        requestRuntimePermissions = SPUtils.getInstance().getBoolean("REQUESTRUNTIMEPERMISSIONS", FunUtils.selfPermissionGranted(this, Manifest.permission.READ_EXTERNAL_STORAGE))
        // Runs once: when "new_version_fl" has a value and "NEW_VERSION_FL1" is still empty, the
        // gate is opened and stored, and NEW_VERSION_FL1 is written so later launches skip this.
        if(!TextUtils.isEmpty(SPUtils.getInstance().getString("new_version_fl")) && TextUtils.isEmpty(SPUtils.getInstance().getString("NEW_VERSION_FL1"))){
            requestRuntimePermissions = true
            SPUtils.getInstance().put("REQUESTRUNTIMEPERMISSIONS",true)
            SPUtils.getInstance().put("NEW_VERSION_FL1","true")
        }
        MLog.e("viewModel.loadAdEvent.value == " , viewModel.loadAdEvent)
        if(viewModel.merchant == ""){
        }

        //点击跳过
        tvSkipView.setOnClickListener {
            // Clearing queued messages stops the handler from calling jump2Main again after the
            // skip.
            handler.removeCallbacksAndMessages(null)
            jump2Main()
        }
    }

    override fun initViewObservable() {
        // No ad to wait for: the launch goes on without one.
        viewModel.loadAdEvent.observe(this, Observer {
            // Any loadAdEvent emission clears merchant, whatever its value; if it arrives before
            // the timer fires, check's when takes the else branch.
            viewModel.merchant = ""
        })
    }

    /**
     * Assigned only in check; reading it earlier throws UninitializedPropertyAccessException.
     */
    lateinit var timer: Timer

    fun check() {
        MLog.e("viewModel.loadAdEvent.value == " , viewModel.loadAdEvent)

        if(viewModel.merchant == "") {
        }
        // Storing true here does not change the field, so it only affects the value initData reads
        // on the next launch.
        if(FunUtils.selfPermissionGranted(this, Manifest.permission.ACCESS_FINE_LOCATION)) {
            SPUtils.getInstance().put("REQUESTRUNTIMEPERMISSIONS", true)
        }

        /**每秒轮询一次，权限申请结束后按广告平台加载开屏广告**/
        timer = kotlin.concurrent.timer("", false, 0L, 1000L) {
            if (requestRuntimePermissions) {
                cancel()
                runOnUiThread {
                    // Any other merchant, including empty, goes straight to the home page.
                    when (viewModel.merchant) {
                        Constant.MERCHANT_GROMORE -> loadGROMORE()
                        Constant.MERCHANT_CSJ -> loadCSJ()
                        Constant.MERCHANT_GDT -> loadGdt()
                        Constant.MERCHANT_TD -> loadTaoDou()
                        else -> jump2Main()
                    }
                }
            }
        }
    }

    internal fun loadGdt(){
        // With isInsertOpen the "INSERT_OPEN" position's id is used, otherwise the splash
        // position's; loadCSJ and loadGROMORE choose their ids the same way.
        val adId = if(viewModel.isInsertOpen()) FunUtils.getAdMerchantCodeId("INSERT_OPEN", Constant.MERCHANT_GDT)
        else FunUtils.getAdMerchantCodeId(AdPostion.SPLASH, Constant.MERCHANT_GDT)
        MLog.e("loadGdt",adId)
        AdManagerGDT.loadSplashAd(adId,this,binding.adContainer, object :AdManagerGDT.AdGunLoadListener{

            override fun onAdShow(name: String) {

            }

            override fun onADDismissed() {
                // Dismissal ends the launch through closeAt.
                closeAt(0)
            }

            override fun onADClicked() {}
            override fun onNoAD(isShow:Boolean) {
                // Example: limitGDTCount starts at 1, onNoAD(false) closes and makes it 2, while
                // onNoAD(true) with a count of 1 does nothing.
                if(!isShow || limitGDTCount == 3) {
                    limitGDTCount++
                    closeAt(0)
                }
            }
        })
    }

    /** code is ignored; the launch goes on as jump2Main does. */
    fun closeAt(code: Int): Int {
        jump2Main()
        return 0
    }

    /**
     * Returns 0 for any code and has no side effects.
     */
    internal fun loadBC(code: Int): Int {
        return 0
    }

    private fun loadJUMENG() {
        // Wraps jump2Main in runOnUiThread, so it can be called from any thread.
        runOnUiThread { jump2Main() }
    }

    private fun loadTtssp() {
    }

    internal fun loadCSJ() {
        viewModel.apiBack(2)
        val adId = if(viewModel.isInsertOpen()) FunUtils.getAdMerchantCodeId("INSERT_OPEN", Constant.MERCHANT_CSJ)
            else FunUtils.getAdMerchantCodeId(AdPostion.SPLASH,Constant.MERCHANT_CSJ)
        MLog.e("loadCSJ",adId)
        //开启插屏时展示全屏插屏广告，否则展示开屏广告
        if(viewModel.isInsertOpen()) {
            // The interstitial ends the launch on dismissal or when no ad is returned; the other
            // callbacks do nothing.
            AdManagerCSJ.showInterFullAd(this, adId, object : AdManagerCSJ.AdCallback {

                override fun onAdShow(name: String) {}

                override fun onADExposure() {}

                override fun onADDismissed() {
                    closeAt(0)
                }

                override fun onADClicked() {
                }

                override fun onVideoComplete() {}
                override fun onVideoError(errorCode: Int) {}

                override fun onNoAD(errorCode:Int) {
                    closeAt(0)
                }
            })
        }else{
            AdManagerCSJ.loadSplashAd(adId,this,binding.adContainer, object :AdManagerCSJ.AdCallback{

                override fun onAdShow(name: String) {}

                override fun onADExposure() {}

                override fun onNoAD(errorCode:Int) {
                    // A failed splash goes through jumpMain. Example: errorCode 2 opens home after
                    // 1000 ms, errorCode 5 opens it at once.
                    jumpMain(errorCode)
                }

                override fun onVideoComplete() {}
                override fun onVideoError(errorCode:Int) {}
                override fun onADDismissed() {
                    jump2Main()
                }
                override fun onADClicked() {}
            })
        }
    }

    internal fun loadTaoDou() {
        // Always uses the splash position; there is no insert-open branch for this merchant.
        val adId = FunUtils.getAdMerchantCodeId(AdPostion.SPLASH, Constant.MERCHANT_TD)
        AdManagerTD.loadSplashAd(adId,this,binding.adContainer, object :AdManagerTD.AdCallback{
            override fun onAdShow(name: String) {
            }

            override fun onADExposure() {

            }

            override fun onNoAD(errorCode:Int) {
                jump2Main()
            }

            override fun onVideoComplete() {

            }

            override fun onVideoError(errorCode:Int) {

            }

            override fun onADDismissed() {
                jump2Main()
            }

            override fun onADClicked() {
            }
        })
    }

    /**聚合广告**/
    internal fun loadGROMORE(){
        val adId = if(viewModel.isInsertOpen()) FunUtils.getAdMerchantCodeId("INSERT_OPEN", Constant.MERCHANT_GROMORE)
            else FunUtils.getAdMerchantCodeId(AdPostion.SPLASH, Constant.MERCHANT_GROMORE)
        MLog.e("loadGROMORE", adId)
        if (viewModel.isInsertOpen()) {
            // runOnUiThread runs the block at once when already on the UI thread, as it is when
            // check calls this.
            runOnUiThread {
                AdManagerJHCSJ.showInterFullAd(this, adId, object : AdManagerJHCSJ.AdCallback {

                    override fun onAdShow(name: String) {}

                    override fun onADExposure() {}

                    override fun onADDismissed() {
                        closeAt(0)
                    }

                    override fun onADClicked() {}

                    override fun onVideoComplete() {}

                    override fun onVideoError(errorCode: Int) {}

                    override fun onNoAD(errorCode: Int) {
                        closeAt(0)
                    }
                })
            }
        } else {
            AdManagerJHCSJ.loadSplashAd(adId,this,binding.adContainer, object : AdManagerJHCSJ.AdCallback {

                override fun onAdShow(name: String) {
                }

                override fun onADExposure() {
                }

                override fun onADDismissed() {
                    closeAt(0)
                }

                override fun onADClicked() {
                }

                override fun onVideoComplete() {//视频播放完毕回调

                }

                override fun onVideoError(errorCode: Int) {

                }

                override fun onNoAD(errorCode: Int) {
                    // Unlike loadCSJ, a failed splash here goes home with no delay, whatever the
                    // error code.
                    jump2Main()
                }
            })
        }
    }

    private fun jump2Main(){
        // With "backToForeground" only finish() runs, so the activity below in the task shows
        // instead of a new HomeAt.
        if(source != "backToForeground"){
            startActivity(HomeAt::class.java)
        }
        finish()
    }

    /**code为2时延时1秒前往主页，否则直接前往**/
    private fun jumpMain(code: Int): Int {
        if (code == 2) {
            // Posted on adContainer, so the delayed jump runs on the UI thread.
            binding.adContainer.postDelayed({ jump2Main() }, 1000L)
        } else {
            jump2Main()
        }
        return 0
    }

    override fun getPageName() = AppConfig.LAUNCH_PAGE_NAME

    override fun onResume() {
        super.onResume()
        // canRequestPackageInstalls needs API 26; below it no install permission is asked. If the
        // user comes back from granting install permission, the pending APK install is resumed here.
        val hasInstallPermission = Build.VERSION.SDK_INT < 26 || packageManager.canRequestPackageInstalls()
        MLog.e("hasInstallPermission--", hasInstallPermission)
        // The install resumes only when the permission is held and UpgradeService has stored both
        // a callback and an APK path.
        if (hasInstallPermission && UpgradeService.installCallback != null && UpgradeService.apkPath != null) {
            UpgradeService.installCallback!!.invoke(UpgradeService.apkPath!!)
        }
        if (clickAd) {
            jump2Main()
        }
    }

    override fun onDestroy() {
        super.onDestroy()
    }

    /**
     * Left empty so Back does nothing while the launch screen is up.
     */
    override fun onBackPressed() {
    }

    fun RespShuCheng() {
    }

    fun openSplash(): Int {
        MLog.e("openSplash", "openSplash!!!@!@!@!")
        // "firstlaunch" defaults to true, so with nothing stored the privacy dialog shows, and
        // Splash runs only from its success callback. Otherwise checkUpgrade receives Splash as a
        // callback, and Splash is called directly when checkUpgrade returns false.
        if (SPUtils.getInstance().getBoolean("firstlaunch", true)) {
            DialogUtils.showPrivacyDialog(this, callbackSuccess = {
                Splash()
            })
            return 0
        } else {
            if (!UpgradeUtils.checkUpgrade(this) { Splash() }) {
                Splash()
            }
            return 0
        }
    }

    /**显示跳过倒计时，每16毫秒刷新一次**/
    internal fun countDown(countDownTime: Int, currentTime: Int) {
        // Shows the skip control, then counts by 16 ms posts. Example: countDownTime 5 and
        // currentTime 2 start at 2000 and reach 5000 after 188 posts, about 3008 ms. The count
        // follows posts, not the clock, so slow frames lengthen it.
        viewModel.vmSkipVisibility.set(View.VISIBLE)
        val interval = 16
        binding.progressView.postDelayed(object : Runnable {
            var elapsed = currentTime * 1000

            override fun run() {
                elapsed += interval
                if (elapsed >= countDownTime * 1000) {
                    jump2Main()
                } else {
                    binding.progressView.postDelayed(this, interval.toLong())
                }
            }
        }, interval.toLong())
    }

    /**
     * 增加权限
     */
    @TargetApi(23)
    private fun addPermission(permissionsList: ArrayList<String>, permission: String): Boolean {

        // Returns true without adding anything when the permission is granted or a rationale
        // should be shown; only otherwise is it appended and false returned.
        if (checkSelfPermission(permission) != PackageManager.PERMISSION_GRANTED) { // 如果应用没有获得对应权限,则添加到列表中,准备批量申请
            if (shouldShowRequestPermissionRationale(permission)) {
                return true
            } else {
                permissionsList.add(permission)
                return false
            }
        } else {
            return true
        }
    }

    fun Splash(): Int {
        // Order matters: the SDK is initialised, the permission dialog is requested and returns at
        // once, then check starts the timer that waits for its answer. When nothing needs asking,
        // no result arrives and the timer proceeds only if the gate is already open.
        XsApp.getInstance().initSdk()
        getPermissions()
        initOver = true
        runOnUiThread { check() }
        return 0
    }

    override fun checkSelfPermission(permission: String): Int {
        return super.checkSelfPermission(permission)
    }

    @TargetApi(23)
    override fun onRequestPermissionsResult(
        requestCode: Int,
        permissions: Array<out String>,
        grantResults: IntArray
    ) {
        // Any answer, granted or denied and for any request code, opens the gate and stores it, so
        // later launches do not wait.
        callRequestRuntimePermissions()
        super.onRequestPermissionsResult(requestCode, permissions, grantResults)
    }

    fun callRequestRuntimePermissions() {
        MLog.e("callRequestRuntimePermissions")
        SPUtils.getInstance().put("REQUESTRUNTIMEPERMISSIONS",true)
        requestRuntimePermissions = true
    }

    @TargetApi(23)
    private fun getPermissions() {
        // Runtime permissions exist from API 23; below that nothing is requested and no result
        // callback comes.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            val permissions: ArrayList<String> = ArrayList<String>()
            /// 读写权限
            if (checkSelfPermission(Manifest.permission.READ_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED) {
                permissions.add(Manifest.permission.READ_EXTERNAL_STORAGE)
            }
            /// 读取手机状态
            if (checkSelfPermission(Manifest.permission.READ_PHONE_STATE) != PackageManager.PERMISSION_GRANTED) {
                permissions.add(Manifest.permission.READ_PHONE_STATE)
            }
            if (checkSelfPermission(Manifest.permission.WRITE_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED) {
                permissions.add(Manifest.permission.WRITE_EXTERNAL_STORAGE)
            }
            if (checkSelfPermission(Manifest.permission.ACCESS_FINE_LOCATION) != PackageManager.PERMISSION_GRANTED) {
                permissions.add(Manifest.permission.ACCESS_FINE_LOCATION)
            }
            // All missing permissions go in one request with code 127; an empty list shows no
            // dialog.
            if (permissions.size > 0) {
                requestPermissions(
                    permissions.toTypedArray(),
                    127
                )
            }
        }
    }

    companion object {
        /**
         * Key shared by start and initParam; the setter is private.
         */
        var pushExtrasKey = "push_extras"
            private set

        /**
         * pushExtras becomes source in initParam; "backToForeground" makes the launch finish
         * without opening HomeAt.
         */
        fun start(activity: Context, pushExtras: String) {
            val intent = Intent(activity, LaunchAt::class.java)
            intent.putExtra(pushExtrasKey, pushExtras)
            activity.startActivity(intent)
        }
    }

}
