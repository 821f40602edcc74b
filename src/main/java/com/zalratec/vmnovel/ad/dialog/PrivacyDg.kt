/*
 * Shows a consent dialog that a touch outside cannot close. Its tip text holds two coloured,
 * clickable ranges that open WebsiteAt with the agreement or privacy URL. onCreate has to remove
 * the title before super.onCreate and set the layout before the synthetic views tvTip, llArgree
 * and back_view are used. That is why showPrivacyTip runs last.
 */
package com.zalratec.vmnovel.ad.dialog

import android.app.Dialog
import android.content.Context
import android.graphics.Color
import android.os.Bundle
import android.text.Spannable
import android.text.SpannableString
import android.text.TextPaint
import android.text.method.LinkMovementMethod
import android.text.style.ClickableSpan
import android.text.style.ForegroundColorSpan
import android.view.View
import android.view.Window
import android.view.WindowManager
import androidx.core.content.ContextCompat
import com.zalratec.vmnovel.R
import com.zalratec.vmnovel.ui.activity.web.WebsiteAt
import com.zalratec.vmnovel.utils.FunUtils
import com.zalratec.vmnovel.utils.MLog
import kotlinx.android.synthetic.main.dg_privacy.*

class PrivacyDg(val mContext: Context, method: () -> Int) : Dialog(mContext) {
    var mMethod: () -> Int = method
    var mUrl: String = ""

    private fun showPrivacyTip() {
        val str = "　　欢迎使用${FunUtils.getResourceString(R.string.app_name)}，请务必阅读、充分理解“用户协议”和“隐私政策”各条款，包括但不限于：为了向你提供剧集介绍、影评分享等服务，我们需要收集你的设备信息等个人信息。\n你可阅读《用户协议》和《隐私政策》。了解详细信息。如你同意，请点击“同意”开始接受我们的服务"
        val builder = SpannableString(str)
        val agreementSpan = MyClickableSpan(FunUtils.getHtml(R.string.AGREEMENT_URL), "用户协议")
        val privacySpan = MyClickableSpan(FunUtils.getHtml(R.string.PRIVACY_URL), "隐私权协议")
        val span1 = ForegroundColorSpan(ContextCompat.getColor(mContext, R.color._lvde))//设置文字颜色
        val span2 = ForegroundColorSpan(ContextCompat.getColor(mContext, R.color._lvde))//设置文字颜色
        // The end offsets count the brackets: 《用户协议》 is 6 characters, and 《隐私政策》。 is 7 because it
        // includes the trailing full stop. Both phrases must stay in str, or indexOf returns -1
        // and setSpan rejects the range.
        val s1 = str.indexOf("《用户协议》")
        val e1 = s1 + 6
        val s2 = str.indexOf("《隐私政策》。")
        val e2 = s2 + 7
        builder.setSpan(span1, s1, e1, Spannable.SPAN_INCLUSIVE_EXCLUSIVE)
        builder.setSpan(span2, s2, e2, Spannable.SPAN_INCLUSIVE_EXCLUSIVE)
        // The clickable spans share the ranges of the colour spans, and each link gets its own URL
        // and page title.
        builder.setSpan(agreementSpan, s1, e1, Spannable.SPAN_INCLUSIVE_EXCLUSIVE)
        builder.setSpan(privacySpan, s2, e2, Spannable.SPAN_INCLUSIVE_EXCLUSIVE)
        tvTip.movementMethod = LinkMovementMethod.getInstance() // 开始响应点击事件
        tvTip.highlightColor = Color.parseColor("#36969696") // 设置点击后背景颜色
        tvTip.text = builder
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        // Window features must be requested before content is set, so this call comes first.
        requestWindowFeature(Window.FEATURE_NO_TITLE)
        super.onCreate(savedInstanceState)
        setContentView(R.layout.dg_privacy)
        setCanceledOnTouchOutside(false)
        val window = this.window!!

        window.setBackgroundDrawableResource(android.R.color.transparent)
        val lp = window.attributes
        // dimAmount only takes effect together with FLAG_DIM_BEHIND, which is added next.
        lp.dimAmount = 0.6f
        window.addFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND)
        llArgree.setOnClickListener(ArgreeClickListener(this))
        back_view.setOnClickListener(BackClickListener)
        showPrivacyTip()
    }


    inner class MyClickableSpan(private var url: String, private val title: String) :
        ClickableSpan() {


        override fun onClick(widget: View) {
            MLog.e("str+url == ", url)
            WebsiteAt.start(widget.context, url, title)

        }

        /**
         * Not calling super also skips the default link colour, so the ForegroundColorSpan colour
         * shows instead.
         */
        override fun updateDrawState(ds: TextPaint) { // 改变文字的外观
            ds.isUnderlineText = false // 去掉超链接的下划线
        }
    }


}
