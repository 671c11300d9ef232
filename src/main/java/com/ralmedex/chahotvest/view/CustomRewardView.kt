/*
 * Shows gifts in horizontally swiping pages, with one page snapped into view at a time and a row
 * of dots marking the current page. calcData cuts the gift list into pages of spanRow × spanCount
 * items and adds one dot per page. mGiftPageList is the same list object handed to GiftPageAdapter
 * in initView, so refilling it and then calling setNewData refreshes the pages. When the pager
 * settles, setPageIndicator moves the highlight. Send and recharge clicks go to the OnListener.
 */
package com.ralmedex.chahotvest.view

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.ralmedex.chahotvest.R
import com.ralmedex.chahotvest.bean.GiftInfo
import com.ralmedex.chahotvest.ui.adapter.GiftPageAdapter
import com.ralmedex.chahotvest.util.CollectionUtils
import com.priroria.baselibs.rom.DensityUtils

class CustomRewardView : LinearLayout {
    private var mContext: Context? = null
    var pageIndicator: LinearLayout? = null//页码指示器
    var pageAdapter: GiftPageAdapter? = null
    var balance: TextView? = null
    /**
     * Items per row. It is given to the adapter in initView, so it must be read from XML before
     * initView runs.
     */
    private var spanCount: Int = 8;//默认每行8个
    var rewardListener: OnListener? = null
    /**
     * Rows per page. It is used only in calcData to size each page.
     */
    private var spanRow = 2//默认两排
    private val mGiftPageList: MutableList<List<GiftInfo>> = mutableListOf()

    private val indicators = ArrayList<View>()//指示器
    private val selectedDrawable = R.drawable.shape_indicator_selected
    private val unSelectedDrawable = R.drawable.shape_indicator_normal

    constructor(context: Context) : super(context) {
        initView(context)
    }

    /**
     * Attribute index 0 overrides spanCount and index 1 overrides spanRow. The one-argument
     * constructor skips this, so it keeps the defaults of 8 and 2.
     */
    constructor(context: Context, attrs: AttributeSet?) : super(context, attrs) {
        val attributes = context.theme.obtainStyledAttributes(
                attrs, R.styleable.CustomRewardView, 0, 0
        )
        spanCount = attributes.getInt(0, spanCount)
        spanRow = attributes.getInt(1, spanRow)
        attributes.recycle()
        initView(context)
    }

    constructor(context: Context, attrs: AttributeSet?, defStyleAttr: Int) : super(context
            , attrs, defStyleAttr) {
        val attributes = context.theme.obtainStyledAttributes(
                attrs, R.styleable.CustomRewardView, 0, 0
        )
        spanCount = attributes.getInt(0, spanCount)
        spanRow = attributes.getInt(1, spanRow)
        attributes.recycle()
        initView(context)
    }

    private fun initView(context: Context) {
        mContext = context;
        LayoutInflater.from(context).inflate(R.layout.layout_reward, this)
        val rewardContainer = findViewById<RecyclerView>(R.id.reward_container)
        pageIndicator = findViewById(R.id.reward_page_indicator)
        balance = findViewById(R.id.reward_balance)
        val rewardRecharge = findViewById<ImageView>(R.id.reward_recharge)
        val sendButton = findViewById<TextView>(R.id.send_gift)
        rewardContainer.layoutManager = LinearLayoutManager(context, LinearLayoutManager.HORIZONTAL, false);
        pageAdapter = GiftPageAdapter(context, mGiftPageList, spanCount, sendButton)
        // Snapping makes each page settle fully in view, so the last visible position equals the
        // current page index when scrolling stops.
        androidx.recyclerview.widget.PagerSnapHelper().attachToRecyclerView(rewardContainer);
        rewardContainer.adapter = pageAdapter

        //滑动监听获取当前是第几页
        rewardContainer.addOnScrollListener(object : RecyclerView.OnScrollListener() {
            override fun onScrollStateChanged(recyclerView: RecyclerView, newState: Int) {
                super.onScrollStateChanged(recyclerView, newState)
                // The dots update only once scrolling is idle, not during the drag, so the
                // highlight changes once per settled page.
                if (newState == RecyclerView.SCROLL_STATE_IDLE) {
                    val layoutManager = rewardContainer.layoutManager;
                    if (layoutManager != null) {
                        val index = (layoutManager as LinearLayoutManager).findLastVisibleItemPosition();
                        setPageIndicator(index)
                    }
                }
            }
        });

        rewardRecharge.setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View) {
                rewardListener?.recharge();
            }
        })

        sendButton.setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View?) {
                // A reward is sent only when the adapter holds a selected gift; otherwise the tap
                // does nothing.
                if (pageAdapter != null && pageAdapter!!.selectItem != null) {
                    rewardListener?.reward(pageAdapter!!.selectItem)
                }
            }
        })
    }

    /**
     * Pages are appended to mGiftPageList and dots to indicators without clearing them first.
     * Example: 35 gifts at 8 per row and 2 rows gives 16 per page and ceil(35/16) = 3 pages,
     * holding items 0–15, 16–31 and 32–34.
     */
    fun calcData(giftList: List<GiftInfo>) {
        if (!CollectionUtils.isEmpty(giftList)) {
            val onePageNum = spanRow * spanCount;//每页个数
            val pageCount = Math.ceil(giftList.size.toDouble() / onePageNum).toInt();//总页数
            for (index in 0 until pageCount) {
                if (index < pageCount - 1) {
                    val pageList = ArrayList<GiftInfo>();
                    pageList.addAll(giftList.subList(index * onePageNum, (index + 1) * onePageNum));
                    mGiftPageList.add(pageList);
                } else {
                    val pageList = ArrayList<GiftInfo>();
                    pageList.addAll(giftList.subList(index * onePageNum, giftList.size));
                    mGiftPageList.add(pageList);
                }

                //页面指示器
                val view = View(context)
                // Each dot is 6dp square, with 6dp margins on both sides.
                val size = DensityUtils.dp2px(mContext!!, 6f);
                val layoutParams = LinearLayout.LayoutParams(size, size);
                layoutParams.leftMargin = size;
                layoutParams.rightMargin = size;
                view.layoutParams = layoutParams;
                // With a single page the dot row is hidden, and no dot is highlighted.
                if (pageCount > 1) {
                    if (index == 0) {
                        view.background = ContextCompat.getDrawable(context, selectedDrawable);
                    } else {
                        view.background = ContextCompat.getDrawable(context, unSelectedDrawable);
                    }
                    pageIndicator!!.visibility = View.VISIBLE
                } else {
                    pageIndicator!!.visibility = View.GONE
                }

                pageIndicator?.addView(view);
                indicators.add(view)
            }
        }
    }

    private fun setPageIndicator(index: Int) {
        // This keeps the same rule as calcData. The dot at the given index gets the selected shape
        // and all the others get the normal one, unless there is at most one dot, in which case
        // the row is hidden.
        if (indicators.size > 1) {
            for (inx in 0 until indicators.size) {
                if (index == inx) {
                    indicators[inx].background = ContextCompat.getDrawable(context, selectedDrawable);
                } else {
                    indicators[inx].background = ContextCompat.getDrawable(context, unSelectedDrawable);
                }
            }
            pageIndicator!!.visibility = View.VISIBLE
        } else {
            pageIndicator!!.visibility = View.GONE
        }
    }

    /**
     *
     *设置余额
     */
    fun setBalance(balanceLeft: Int?) {
        // A null balance is shown as the text "null".
        balance?.text = balanceLeft.toString()
    }

    /**
     * Existing pages and indicator dots are cleared before recomputing, so those from an earlier
     * call are not kept.
     */
    fun setGiftData(giftList: ArrayList<GiftInfo>) {
        mGiftPageList.clear()
        indicators.clear()
        pageIndicator?.removeAllViews()
        calcData(giftList)
        if (pageAdapter != null) {
            // The adapter receives the same list instance it was built with, now refilled.
            pageAdapter?.setNewData(mGiftPageList);
        }
    }

    fun setListener(listener: OnListener) {
        this.rewardListener = listener
    }

    interface OnListener {
        fun reward(giftInfo: GiftInfo?)//打赏
        fun recharge()//充值
    }
}
