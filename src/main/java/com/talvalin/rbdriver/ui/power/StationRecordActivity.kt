/*
 * Shows a paged list of swap records for a date range and the driver's mileage totals. The
 * presenter is attached in initView and answers through setRecordsInfo and the two setReplaceInfo
 * overloads. The range defaults to this week's Monday at midnight through now, and the calendar
 * popup can replace it. startTime, endTime and pageIndex are shared by the first request,
 * load-more and range changes. setRecordsInfo reads pageIndex to decide whether a response
 * replaces or extends the list. The "city_code" preference picks the mileage layout: "hz" fills
 * three totals, and any other city shows a single monthly total.
 */
package com.talvalin.rbdriver.ui.power

import android.annotation.SuppressLint
import android.app.Activity
import android.content.Intent
import android.support.v7.widget.LinearLayoutManager
import android.view.View

import com.talvalin.rbdriver.App
import com.talvalin.rbdriver.R
import com.talvalin.rbdriver.MVP.contract.BRRecordContract
import com.talvalin.rbdriver.MVP.presenter.BRRecordPresenter
import com.talvalin.rbdriver.base.BaseActivity
import com.talvalin.rbdriver.ui.power.adapter.BRRecordAdapter
import com.talvalin.rbdriver.ui.power.bean.Replace
import com.talvalin.rbdriver.ui.power.bean.ReplaceCount
import com.talvalin.rbdriver.ui.power.complain.CompalinActivity
import com.talvalin.rbdriver.utils.AppUtils
import com.talvalin.rbdriver.utils.RbPreference
import com.talvalin.rbdriver.utils.UserInfoUtil
import com.talvalin.rbdriver.views.CalendarSelectPopupWindow
import com.talvalin.rbdriver.views.SelectConfirmDialog
import com.scwang.smartrefresh.layout.api.RefreshLayout
import com.scwang.smartrefresh.layout.listener.OnLoadMoreListener
import kotlinx.android.synthetic.main.module_activity_station_record.*

import java.text.SimpleDateFormat
import java.util.Calendar
import java.util.Date

class StationRecordActivity : BaseActivity(), BRRecordContract.View {

    /**
     * Created on first use, so the presenter that initView attaches is the same one that start,
     * load-more and showSelect call.
     */
    private val mPresenter: BRRecordPresenter by lazy {
        BRRecordPresenter()
    }
    /**
     * One-based page of the current range; load-more increments it before requesting, and a value
     * of 1 tells setRecordsInfo to replace rather than append.
     */
    private var pageIndex = 1
    private lateinit var mCalendarSelectPopupWindow: CalendarSelectPopupWindow
    private var mAdapter: BRRecordAdapter? = null
    /**
     * The adapter is given this same list object, so clearing or extending it and then calling
     * notifyDataSetChanged updates the rows without building a new adapter.
     */
    private var mReplaces: ArrayList<Replace>? = null

    private var startTime: String? = null
    private var endTime: String? = null
    /**
     * Read through RbPreference under the key "city_code", falling back to "hz" when nothing is
     * stored.
     */
    private var cityCode by RbPreference<String>("city_code", "hz")

    /**
     * Fills the fee, real and difference mileage rows only when the city is "hz"; for any other
     * city this overload changes nothing on screen.
     */
    override fun setReplaceInfo(replaceCount: ReplaceCount?) {
        if(cityCode == "hz"){
            tvTotalMileage.setText("" + replaceCount?.totalFeeMileage + "公里")
            tvTotalRealMileage.setText("" + replaceCount?.totalRealMileage + "公里")
            tvTotalDiffMileage.setText("" + replaceCount?.totalDiffMileage + "公里")
        }

    }

    /**
     * Answer to getReplaceInfo for cities other than "hz": relabels the total row as the monthly
     * figure and hides the real and difference rows. A null total leaves the row's previous text
     * in place.
     */
    override fun setReplaceInfo(totalMileage: String?) {
        rlTotalMileage.visibility=View.VISIBLE
        tvTotalMileageKey.setText("当月累计")
        if(totalMileage != null){
            tvTotalMileage.setText(totalMileage + " 公里")
        }

        rlRealMileage.visibility=View.GONE
        rlDiffMileage.visibility=View.GONE
    }


    override fun initTitleBarColor(): Int {
        return R.color.colorWhite
    }

    override fun setBackMenuTitle(): String {
        return "返回"
    }

    override fun showLoading() {

    }

    override fun dismissLoading() {
    }

    override fun start() {
        startTime = getWeekStartDate()
        endTime = getCurrentTime()
        // Requests page 1 of the default range; both times were just assigned, so the non-null
        // assertions hold here.
        mPresenter.getRecords(startTime!!, endTime!!, 1)
    }

    override fun initTitle(): String {
        return "换电记录"
    }

    override fun layoutId(): Int {
        return R.layout.module_activity_station_record
    }

    override fun initData() {
    }

    @SuppressLint("SetTextI18n")
    override fun initView() {
        ivCalendar.setOnClickListener { v -> showCalendarSelectView() }
        setRightTvView("呼叫客服",R.mipmap.ic_kf_replace,View.OnClickListener {
            SelectConfirmDialog("400-555-0100","呼叫"){
                AppUtils.callPhone(App.context, "4005550100")
            }.show(supportFragmentManager,"callDialog")
        })
        mPresenter.attachView(this)
        rlRecords.layoutManager = LinearLayoutManager(this)

        // 查询当月累计公里数
        if(cityCode != "hz"){
            // The monthly total arrives later through setReplaceInfo(String); "hz" cities skip
            // this request.
            mPresenter.getReplaceInfo()
        }

        // Pull-to-refresh is off, so the only paging is load-more, which fetches the next page of
        // the range already chosen.
        refreshLayout.setEnableRefresh(false)
        refreshLayout.setOnLoadMoreListener(object : OnLoadMoreListener {
            override fun onLoadMore(refreshLayout: RefreshLayout) {
                pageIndex++
                mPresenter.getRecords(startTime!!, endTime!!, pageIndex)
            }
        })

        tvUserInfo.text = "车牌号 ${UserInfoUtil.getUserInfo()?.userName}    姓名  ${UserInfoUtil.getUserInfo()?.realName} "
    }

    fun showCalendarSelectView() {
        // The popup's two dates go to showSelect, which parses them as yyyy-MM-dd; a null date
        // from the popup throws here.
        mCalendarSelectPopupWindow = CalendarSelectPopupWindow(this){startTime ,endTime->showSelect(startTime!! ,endTime!!)}
        // 显示窗口
        mCalendarSelectPopupWindow.showAsDropDown(findViewById<View>(R.id.layout_title), 0, 10) //设置layout在PopupWindow中显示的位置
    }

    @SuppressLint("SetTextI18n")
    fun showSelect(startDate :String, endDate :String){
        tvDate.text = "$startDate 至 $endDate"

        val sdfYMD = SimpleDateFormat("yyyy-MM-dd")
        val sdfHMS = SimpleDateFormat("yyyy-MM-dd HH:mm:ss")
        // The range becomes the start day at 00:00:00 up to the day after the end day at 00:00:00,
        // so the whole of the end day is covered. Picking the same day twice therefore gives a
        // 24-hour window.
        startTime = sdfHMS.format(sdfYMD.parse(startDate))
        endTime = getNextDay(endDate)

        // A new range starts again at page 1, so setRecordsInfo clears the old rows instead of
        // appending.
        pageIndex = 1

        mPresenter.getRecords(startTime!!, endTime!!,pageIndex)
    }


    override fun onResume() {
        super.onResume()
    }

    /**
     * The first response creates the list, a page-1 response replaces its contents, and later
     * pages are appended. A null list from the presenter throws at the non-null assertion.
     */
    override fun setRecordsInfo(replaces: List<Replace>?) {
        if (mReplaces == null) {
            mReplaces = arrayListOf()
            mReplaces!!.addAll(replaces!!)
        } else if (pageIndex == 1) {
            mReplaces!!.clear()
            mReplaces!!.addAll(replaces!!)
        } else {
            mReplaces!!.addAll(replaces!!)
        }
        if (mAdapter == null) {
            // The adapter reports a row action by name: "detail" opens the detail screen and
            // "complain" opens the complaint screen, each with the tapped Replace as the "replace"
            // extra.
            mAdapter = BRRecordAdapter(mReplaces!!) { state: String, replace: Replace ->
                when (state) {
                    "detail" -> {
                        val intent = Intent(this, ReplaceDetailActivity::class.java)
                        if (this !is Activity) {
                            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
                        }
                        intent.putExtra("replace", replace)
                        startActivity(intent)
                    }
                    "complain" -> {
                        val intent = Intent(this, CompalinActivity::class.java)
                        if (this !is Activity) {
                            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
                        }
                        intent.putExtra("replace", replace)
                        startActivity(intent)
                    }
                }
            }
            rlRecords.adapter = mAdapter
        } else {
            // The adapter already holds mReplaces, so only a refresh is needed.
            mAdapter?.notifyDataSetChanged()
        }
        // Ends the load-more footer's loading state after a 2000 ms delay.
        refreshLayout.finishLoadMore(2000)
    }

    /**
     * 获取本周一日期
     */
    fun getWeekStartDate(): String {
        val cal = Calendar.getInstance()
        // Moves to the Monday of the current week, a week that starts on Monday whatever the
        // default locale's first day of week, so a Sunday belongs to the week before.
        cal.firstDayOfWeek = Calendar.MONDAY
        cal.set(Calendar.DAY_OF_WEEK, Calendar.MONDAY)
        // Clears the clock to the start of the day, so the range begins at that Monday's first
        // second; for example, a Sunday afternoon yields the Monday six days earlier at 00:00:00.
        cal.set(Calendar.HOUR_OF_DAY, 0)
        cal.set(Calendar.MINUTE, 0)
        cal.set(Calendar.SECOND, 0)
        val date = cal.time
        val sdf = SimpleDateFormat("yyyy-MM-dd HH:mm:ss")
        return sdf.format(date)
    }

    /**
     * 获取当前日期
     */
    fun getCurrentTime(): String {
        // Uses the same yyyy-MM-dd HH:mm:ss format as the start time, so the presenter receives
        // both ends of the range in one layout.
        val date = Date()
        val sdf = SimpleDateFormat("yyyy-MM-dd HH:mm:ss")
        return sdf.format(date)
    }


    /**
     * Returns midnight of the day after the given yyyy-MM-dd date, in full date-time format.
     * Calendar.add carries over month and year boundaries, so the last day of a month gives the
     * first of the next month at 00:00:00.
     */
    fun getNextDay(time :String): String{

        //创建日历
        var calendar = Calendar.getInstance()
        //注意，这里传入的日期格式必须是yyyy-MM-dd这种格式，不然会报java.text.ParseException: Unparseable date
        val sdfYMD = SimpleDateFormat("yyyy-MM-dd")
        var date = sdfYMD.parse(time)
        //放进日历里面
        calendar.time = date

        //在此基础上加上一天
        calendar.add(Calendar.DATE, 1)
        //获取相加一天之后的日期
        date = calendar.time

        val sdfHMS = SimpleDateFormat("yyyy-MM-dd HH:mm:ss")
        return sdfHMS.format(date)
    }
}
