/*
 * Shows a dialog where the user picks a gift from a horizontally paged grid and sends an
 * ask-for-gift request during a video call, limited by a remaining count and a cooldown. initView
 * reads the gift list, count, call id, target and any unfinished cooldown from the arguments.
 * calcData splits the gifts into pages with one indicator dot per page, and a scroll listener
 * keeps the dots in step with the visible page. A button tap spends one count, starts the
 * countdown and hands a VideoRewardRequest to the presenter, whose success callback stores the
 * returned count and dismisses. remainingTime is shared by the countdown and onDismiss, so the
 * listener always receives the cooldown that was left.
 */
package com.ralmedex.chahotvest.ui.fragment.dialog_fragment

import android.app.Dialog
import android.content.DialogInterface
import android.graphics.Color
import android.graphics.drawable.ColorDrawable
import android.os.Bundle
import android.text.SpannableString
import android.text.Spanned
import android.text.style.ForegroundColorSpan
import android.view.Gravity
import android.view.View
import android.view.Window
import android.view.WindowManager
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.ralmedex.chahotvest.R
import com.ralmedex.chahotvest.base.BaseMvpDialogFragment
import com.ralmedex.chahotvest.bean.GiftInfo
import com.ralmedex.chahotvest.mvp.contract.AskGiftContract
import com.ralmedex.chahotvest.mvp.presenter.AskGiftPresenter
import com.ralmedex.chahotvest.request.VideoRewardRequest
import com.ralmedex.chahotvest.ui.adapter.GiftPageAdapter
import com.ralmedex.chahotvest.util.CollectionUtils
import com.ralmedex.chahotvest.util.ViewUtils
import com.priroria.baselibs.rx.loge
import com.priroria.baselibs.rom.DensityUtils
import com.qmuiteam.qmui.widget.roundwidget.QMUIRoundButton
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.Disposable
import io.reactivex.functions.Action
import io.reactivex.functions.Consumer
import io.reactivex.schedulers.Schedulers
import java.util.ArrayList
import java.util.concurrent.TimeUnit
import kotlin.math.ceil

class AskGiftDialogFragment : BaseMvpDialogFragment<AskGiftContract.View, AskGiftContract.Presenter>() , View.OnClickListener,
        AskGiftContract.View
{

    // The running countdown subscription; cancelAskDispose disposes it on close and in onDestroy.
    var askDisposable: Disposable? = null

    var pageIndicator:LinearLayout? = null

    var askGiftContainer:RecyclerView? = null

    // Asks still allowed: read from arguments, decremented on each tap, then replaced by the count
    // the presenter returns.
    var askForNumber :Int = 0
    var selectGiftItem:GiftInfo? = null

    var btn_ask_gift:QMUIRoundButton? = null
    // Seconds of cooldown left: set from arguments, rewritten on every tick, reset to 0 on
    // completion and reported by onDismiss.
    var remainingTime :Long = 0
    var askGiftNumberListener :AskGiftNumberListener? = null
    // Together with spanRow this sets the page size to 4 * 2 = 8 gifts; spanCount is also passed
    // to GiftPageAdapter.
    var spanCount:Int = 4
    var spanRow:Int = 2
    private val selectedDrawable = R.drawable.shape_indicator_selected
    private val unSelectedDrawable = R.drawable.shape_indicator_normal
    // Filled only by calcData, which appends and never clears, so it must run once per view.
    private var mGiftPageList = mutableListOf<List<GiftInfo>>()
    private var indicators = arrayListOf<View>()
    // Cooldown in seconds started after every ask.
    var askTime = 60;
    var callId: String? = ""
    var target: String? = ""

    interface AskGiftNumberListener {
        fun askGiftNumber(askNumber: Int)
        fun onDismiss(time:Long)
    }

    override fun createPresenter(): AskGiftContract.Presenter {
        return AskGiftPresenter()
    }

    // The presenter is attached first so it exists before any click. Without a context this falls
    // back to the base dialog, which lacks this layout.
    override fun onCreateDialog(savedInstanceState: Bundle?): Dialog {
        attachPresenter()
        context?.let {
            val dialog = Dialog(it)
            val window = dialog.window
            dialog.requestWindowFeature(Window.FEATURE_NO_TITLE)
            val view = View.inflate(context, R.layout.dialog_ask_gift, null)
            initView(view)

            dialog.setContentView(view)
            val lp = window?.attributes
            lp?.width = WindowManager.LayoutParams.MATCH_PARENT
            lp?.height = WindowManager.LayoutParams.WRAP_CONTENT
            window?.attributes = lp
            window?.setGravity(Gravity.CENTER)
            // A transparent window background lets the layout's own shape show at full width.
            window?.setBackgroundDrawable(ColorDrawable(Color.TRANSPARENT))

            return dialog
        }
        return super.onCreateDialog(savedInstanceState)
    }

    fun initView(view:View){

        val ivClose = view.findViewById<ImageView>(R.id.iv_close)
        val tvAskTips = view.findViewById<TextView>(R.id.ask_gift_tips)
        btn_ask_gift = view.findViewById<QMUIRoundButton>(R.id.btn_ask_gift)
        pageIndicator = view.findViewById<LinearLayout>(R.id.gift_page_indicator)
        askGiftContainer = view.findViewById<RecyclerView>(R.id.rclv_ask_gift)
        var tipString = getString(R.string.ask_gift_tips)
        var spanTip = SpannableString(tipString)
        context?.let {
            val color = ContextCompat.getColor(requireContext(), R.color.color_FFED50)
            // Colours characters 26 up to 33, so the localized tip must be at least 33 characters
            // long or setSpan throws IndexOutOfBoundsException.
            spanTip.setSpan(ForegroundColorSpan(color), 26, 33, Spanned.SPAN_EXCLUSIVE_INCLUSIVE)
            tvAskTips.text = spanTip
        }

        var giftlist:ArrayList<GiftInfo>? = null

        // Missing arguments leave the defaults: a count of 0 and no cooldown.
        arguments?.let {
            giftlist = it.getParcelableArrayList("gift_list")
            askForNumber = it.getInt("ask_for_number", 0)
            callId = it.getString("videoCallId")
            target = it.getString("videoTarget")
            remainingTime = it.getLong("remaining_time")
        }

        loge("askForNumber--->$askForNumber")
        // A positive count enables the button and shows how many asks are left; otherwise it turns
        // grey and is disabled.
        if (askForNumber > 0) {
            btn_ask_gift?.text = getString(R.string.wants_gift_left).format(askForNumber)
            btn_ask_gift?.isEnabled = true
        } else {
            btn_ask_gift?.setText(R.string.wants_gift)
            context?.let {
                btn_ask_gift?.setBackgroundColor(
                    ContextCompat.getColor(
                        requireContext(),
                        R.color.color_F5F7FA
                    )
                )
            }
            btn_ask_gift?.isEnabled = false
        }

        // Horizontal layout plus the PagerSnapHelper below makes the list scroll and settle one
        // page at a time.
        val layoutManager = LinearLayoutManager(context, LinearLayoutManager.HORIZONTAL,false)
        askGiftContainer?.layoutManager = layoutManager

        //将传入的 List<GiftInfo> 进行换算 包装成新的list
        calcData(giftlist)

        context?.let {
            // calcData has already run, so the adapter receives the finished page list; it also
            // needs pageIndicator, which is found above.
            val giftPageAdapter = GiftPageAdapter(requireContext(),mGiftPageList,spanCount)
            androidx.recyclerview.widget.PagerSnapHelper().attachToRecyclerView(askGiftContainer)
            askGiftContainer?.adapter = giftPageAdapter
            // A selection is only stored here; the button ignores taps until one exists.
            giftPageAdapter.selectItemListener = (object :GiftPageAdapter.SelectItemListener{
                override fun selectItem(info: GiftInfo?) {
                    selectGiftItem = info
                }
            })
        }

        askGiftContainer?.addOnScrollListener(object :RecyclerView.OnScrollListener(){
            override fun onScrollStateChanged(recyclerView: RecyclerView, newState: Int) {
                super.onScrollStateChanged(recyclerView, newState)
                if(newState == RecyclerView.SCROLL_STATE_IDLE){
                    val manager = askGiftContainer?.layoutManager
                    manager?.let {
                        // After snapping, the last visible position is the shown page, which
                        // becomes the highlighted dot.
                        val lastPosition = (manager as LinearLayoutManager).findLastVisibleItemPosition()
                        updateIndicators(lastPosition)
                    }
                }
            }
        })

        ViewUtils.setOnClickListeners(this,ivClose,btn_ask_gift)

        // Resumes a cooldown that was still running when the caller created this dialog.
        if(remainingTime > 0){
            showRemainingTime(remainingTime)
        }
    }

    override fun onClick(v: View?) {
            when(v?.id){
                R.id.iv_close->{
                    // Stops the countdown before dismissing, so no tick touches the button
                    // afterwards.
                    cancelAskDispose()
                    dismiss()
                }
                R.id.btn_ask_gift->{
                    // With no gift chosen the tap is ignored and no count is spent.
                    selectGiftItem ?: return
                    if (askForNumber > 0){
                        askForNumber--
                        askGiftNumberListener?.askGiftNumber(askForNumber)
                        if(askForNumber<0){
                            dismiss()
                        }else{
                            // The cooldown starts at once, so the button is disabled while the
                            // request is in flight.
                            showRemainingTime(askTime.toLong())
                            val videoRewardRequest =
                                VideoRewardRequest(callId ?: "", selectGiftItem?.id ?: "", target ?: "")
                            mPresenter?.askGiftRequest(videoRewardRequest)
                        }
                    }
                }
        }
    }

    // Counts down once per second, then re-enables the button if requests are left
    fun showRemainingTime(time:Long){
        context?.let {
            btn_ask_gift?.isEnabled = false
            btn_ask_gift?.setBackgroundColor(ContextCompat.getColor(requireContext(),R.color.color_f5f7fa))
        }
        // Holds the whole cooldown until the first tick, so a dismissal before it still reports it.
        remainingTime = time
        // Emits 0 to time-1, with the first value immediate and one per second after that. For
        // time = 60 the button reads 60, 59 … 1, and completion follows right after the last tick.
        askDisposable = io.reactivex.Observable.intervalRange(0L,time,0L,1L, TimeUnit.SECONDS)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .doOnNext(Consumer<Long> {
                    btn_ask_gift?.text = getString(R.string.wants_gift_num).format(time - it)
                    remainingTime = time -it
                })
                .doOnComplete(Action {
                    // Once the countdown ends, the button is restored from the current count:
                    // re-enabled if asks remain, grey otherwise.
                    remainingTime = 0
                    if(askForNumber > 0){
                        btn_ask_gift?.text = getString(R.string.wants_gift_left).format(askForNumber)
                        context?.let {
                            btn_ask_gift?.isEnabled = true
                            btn_ask_gift?.setBackgroundColor(ContextCompat.getColor(requireContext(),R.color.color_FFED50))
                        }
                    }else{
                        btn_ask_gift?.setText(R.string.wants_gift)
                        context?.let {
                            btn_ask_gift?.setBackgroundColor(ContextCompat.getColor(requireContext(),R.color.color_F5F7FA))
                        }
                        btn_ask_gift?.isEnabled = false
                    }
                }).subscribe()
    }

    // Splits the gifts into pages of spanRow * spanCount. For 19 gifts and 8 per page, pageNum =
    // ceil(2.375) = 3, giving items 0–7, 8–15 and 16–18. An empty or null list adds no pages and
    // no dots.
    fun calcData(mGiftList:MutableList<GiftInfo>?){

        if(CollectionUtils.isEmpty(mGiftList)) return

        //向上取整
        val pageNum = ceil(mGiftList!!.size/(spanRow*spanCount).toDouble()).toInt()
        for( i in 0 until pageNum){
            val giftPage = mutableListOf<GiftInfo>()
            // Every page but the last is full; the last one takes whatever remains up to size.
            if(i<pageNum-1){
                giftPage.addAll(mGiftList.subList(i*(spanRow* spanCount), (i + 1)*(spanRow*spanCount)))
                mGiftPageList.add(giftPage)
            }else{
                giftPage.addAll(mGiftList.subList(i*(spanRow* spanCount), mGiftList.size))
                mGiftPageList.add(giftPage)
            }

            // One 6dp dot with 6dp side margins per page; the first is highlighted, and a single
            // page hides the whole row.
            val indicator = View(context)
            val indicatorDp = DensityUtils.dp2px(requireContext(), 6f)
            val indicatorLp = LinearLayout.LayoutParams(indicatorDp, indicatorDp)
            indicatorLp.leftMargin = indicatorDp
            indicatorLp.rightMargin = indicatorDp
            indicator.layoutParams = indicatorLp

            if (pageNum>1){
                if (i == 0) {
                    indicator.background = ContextCompat.getDrawable(requireContext(), selectedDrawable)
                } else {
                    indicator.background = ContextCompat.getDrawable(requireContext(), unSelectedDrawable)
                }
                pageIndicator!!.visibility = View.VISIBLE
            }else{
                pageIndicator!!.visibility = View.GONE
            }

            pageIndicator?.addView(indicator)
            indicators.add(indicator)
        }
    }

    override fun onDestroy() {
        super.onDestroy()
        cancelAskDispose()
    }
    // Highlights the dot whose index matches the page position; with one dot or none the row stays
    // hidden.
    private fun updateIndicators(position: Int) {
        if (indicators.size > 1) {
            indicators.forEachIndexed { index, view ->
                view.background = ContextCompat.getDrawable(requireContext(), if (position == index) selectedDrawable else unSelectedDrawable)
            }
            pageIndicator!!.visibility = View.VISIBLE
        } else {
            pageIndicator!!.visibility = View.GONE
        }
    }

    // The field is cleared after disposing, so repeated calls do nothing.
    fun cancelAskDispose(){
        if(askDisposable != null && !askDisposable!!.isDisposed){
            askDisposable?.dispose()
            askDisposable = null
        }
    }

    // The count returned by the server overrides the locally decremented one before the dialog
    // closes.
    override fun askGiftRequestSucc(result: Int) {
        askForNumber = result
        askGiftNumberListener?.askGiftNumber(askForNumber)
        dismiss()
    }

    override fun onDismiss(dialog: DialogInterface) {
        super.onDismiss(dialog)
        // Passes on the last value the countdown wrote, or the full cooldown if no tick has run
        // yet, so the caller can reuse it.
        askGiftNumberListener?.onDismiss(remainingTime)
    }
}
