/*
 * Shows emojis as horizontally swiped pages of a grid, with a row of dots marking the current
 * page. initView sets up a horizontal list with a PagerSnapHelper so that swipes settle on whole
 * pages, creates the page adapter and asks the presenter for the emojis. The presenter's answer
 * arrives in getNewEmojiList, where calcData rebuilds both the page list and the dots before the
 * adapter is refreshed. When a scroll comes to rest, updateIndicators highlights the dot for the
 * page reached. Taps on an emoji pass from the adapter's listener to whatever OnEmojiClickListener
 * the host has set.
 */
package com.ralmedex.chahotvest.ui.fragment

import android.view.View
import android.widget.LinearLayout
import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.ralmedex.chahotvest.R
import com.ralmedex.chahotvest.base.BaseMvpFragment
import com.ralmedex.chahotvest.bean.NewEmojiBean
import com.ralmedex.chahotvest.mvp.contract.NewFaceEmojiContract
import com.ralmedex.chahotvest.mvp.presenter.NewFaceEmojiPresenter
import com.ralmedex.chahotvest.ui.adapter.NewEmojiPageAdapter
import com.ralmedex.chahotvest.util.CollectionUtils
import com.priroria.baselibs.rom.DensityUtils
import com.priroria.baselibs.rx.loge
import kotlinx.android.synthetic.main.fragment_new_face_emoji.*

class NewFaceEmojiFragment : BaseMvpFragment<NewFaceEmojiContract.View, NewFaceEmojiContract.Presenter>(), NewFaceEmojiContract.View {
    // One dot view per page, in page order, so a dot's index equals its page's adapter position.
    private var indicators = ArrayList<View>()
    private var pageIndicator: LinearLayout? = null
    private  var pageAdapter: NewEmojiPageAdapter? = null
    // Columns per page, also passed to the adapter; with spanRow each page holds 4 * 2 = 8 emojis.
    private var spanCount = 4
    private var spanRow = 2
    private val selectedDrawable: Int = R.drawable.shape_indicator_selected
    private val unSelectedDrawable: Int = R.drawable.shape_indicator_normal
    override fun createPresenter(): NewFaceEmojiContract.Presenter = NewFaceEmojiPresenter()
    override fun initView(view: View) {
        super.initView(view)
        pageIndicator = view.findViewById(R.id.pageIndicator)
        context?.let {
            loge(this, "context--" + "->" + (context == null))
            val manager = LinearLayoutManager(it, LinearLayoutManager.HORIZONTAL, false)
            rvEmojiRecycler?.layoutManager = manager
            // The request goes out before pageAdapter is assigned, so an answer that arrives at
            // once finds no adapter to refresh; calcData still fills emojiPageList, which the
            // adapter created next receives.
            mPresenter?.getNewEmojiList()
            // The adapter gets emojiPageList itself, the list that calcData appends pages to.
            pageAdapter = NewEmojiPageAdapter(it, emojiPageList, spanCount)
            val snap = androidx.recyclerview.widget.PagerSnapHelper()
            snap.attachToRecyclerView(rvEmojiRecycler)
            rvEmojiRecycler?.adapter = pageAdapter
            pageAdapter?.selectItemListener = (object : NewEmojiPageAdapter.SelectItemListener {
                override fun selectItem(item: NewEmojiBean) {
                    emojiClickListener?.onEmojiClick(item)
                }

            })
            rvEmojiRecycler?.addOnScrollListener(object : RecyclerView.OnScrollListener(){
                override fun onScrollStateChanged(recyclerView: RecyclerView, newState: Int) {
                    super.onScrollStateChanged(recyclerView, newState)
                    if(newState == RecyclerView.SCROLL_STATE_IDLE){
                        val layoutManager = rvEmojiRecycler?.layoutManager
                        if (layoutManager != null) {
                            // Once snapping has settled, the last visible position is taken as the
                            // index of the current page.
                            val lastVisibleItemPosition = (layoutManager as LinearLayoutManager).findLastVisibleItemPosition()
                            updateIndicators(lastVisibleItemPosition)
                        }
                    }

                }
            })
        }
    }

    // Selects dot i and deselects all the others; a position with no matching dot leaves every dot
    // unselected.
    private fun updateIndicators(i: Int) {
        // With zero or one dot there is nothing to page between, so the whole row is hidden.
        if (context != null && indicators.size > 1) {
            for (index in 0 until indicators.size) {
                if (i == index) {
                    indicators[index].background = ContextCompat.getDrawable(context!!, selectedDrawable)
                } else {
                    indicators[index].background = ContextCompat.getDrawable(context!!, unSelectedDrawable)
                }
            }
            pageIndicator?.visibility = View.VISIBLE

        } else {
            pageIndicator?.visibility = View.GONE
        }

    }

    private var emojiPageList : MutableList<List<NewEmojiBean>> = ArrayList()
    // Results that arrive after the fragment has lost its context are dropped.
    override fun getNewEmojiList(result: List<NewEmojiBean>) {
        context?.let {
            calcData(result)
            pageAdapter?.setNewData(emojiPageList)
        }

    }

    // Splits the emojis into pages of spanRow * spanCount items and adds one indicator dot per page
    fun calcData(emojiList: List<NewEmojiBean>?) {
        if (CollectionUtils.isEmpty(emojiList)) {
            return
        }
        // For example, 19 emojis give ceil(19 / 8.0) = 3 pages.
        // A list delivered again replaces the pages and dots instead of adding to them.
        emojiPageList.clear()
        indicators.clear()
        pageIndicator?.removeAllViews()
        // Rounds up so that a partly filled last page still counts.
        var pageCount = Math.ceil(emojiList!!.size / (spanRow * spanCount).toDouble()).toInt()

        var countInPage = (spanRow * spanCount)
        for (i in 0 until pageCount) {
            // Every page but the last takes a full countInPage slice; the last takes the
            // remainder. With 19 emojis, pages 0 and 1 take indexes 0..7 and 8..15, and page 2
            // takes 16..18.
            if (i < pageCount - 1) {
                var itemList = ArrayList<NewEmojiBean>()
                // The elements are copied into a new ArrayList, so each page does not stay a
                // subList view backed by the caller's list.
                itemList.addAll(emojiList.subList(i * countInPage, (i + 1) * countInPage))
                emojiPageList.add(itemList)
            } else {
                var itemList = ArrayList<NewEmojiBean>()
                itemList.addAll(emojiList.subList(i * countInPage, emojiList.size))
                emojiPageList.add(itemList)
            }
            // Each dot is a 6dp square with 6dp margins on both sides, converted to pixels for the
            // current density.
            var view = View(context)
            val size = DensityUtils.dp2px(context!!, 6f)
            val params = LinearLayout.LayoutParams(size, size)
            params.leftMargin = size;
            params.rightMargin = size;
            view.layoutParams = params
            // At first the dot of page 0 is selected; a single page leaves its dot in place but
            // hides the row.
            if (pageCount > 1) {
                if (i == 0) {
                    view.background = ContextCompat.getDrawable(context!!, selectedDrawable)
                } else {
                    view.background = ContextCompat.getDrawable(context!!, unSelectedDrawable)
                }
                pageIndicator?.visibility = View.VISIBLE

            } else {
                pageIndicator?.visibility = View.GONE
            }
            pageIndicator?.addView(view)
            indicators.add(view)
            loge(this,"indicators--->"+indicators.size)
        }
    }
    override fun lazyLoad() {

    }
    interface OnEmojiClickListener {
        fun onEmojiClick(item: NewEmojiBean);

    }
    // Set by the host; while it is null, emoji taps are ignored.
    private var emojiClickListener: OnEmojiClickListener? = null
    fun getEmojiClickListener() = this.emojiClickListener

    fun setEmojiClickListener(emojiClickListener: OnEmojiClickListener) {
        this.emojiClickListener = emojiClickListener
    }
    override fun attachLayoutRes() = R.layout.fragment_new_face_emoji
    override fun immersionBarEnabled() = false

    override fun onDestroyView() {
        super.onDestroyView()

    }

}
