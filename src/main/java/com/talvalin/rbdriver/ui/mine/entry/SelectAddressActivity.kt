/*
 * A two-level region picker that lists provinces and then their cities, with a quick-select list
 * of recommended areas from AddressPresenter. Province data is loaded into ProvinceInfo by
 * ParseData.jsonToData and then read from ProvinceInfo. A chosen area's text is posted on RxBus
 * and the screen closes. pList holds the rows on screen and cityIndex holds the current depth;
 * setArea and onBackPressed both update them, so each tap and each back press moves one level down
 * or up.
 */
package com.talvalin.rbdriver.ui.mine.entry

import android.content.Context
import android.support.v7.widget.LinearLayoutManager
import android.view.View
import android.widget.AdapterView
import android.widget.TextView

import com.talvalin.rbdriver.MVP.contract.AddressContract
import com.talvalin.rbdriver.MVP.presenter.AddressPresenter
import com.talvalin.rbdriver.R
import com.talvalin.rbdriver.base.BaseActivity
import com.talvalin.rbdriver.base.BaseHolder
import com.talvalin.rbdriver.base.DefaultAdapter
import com.talvalin.rbdriver.scheduler.RxBus
import com.talvalin.rbdriver.ui.mine.entry.data.ProvinceInfo
import com.talvalin.rbdriver.ui.mine.entry.info.ParseData
import com.talvalin.rbdriver.ui.mine.entry.info.PlaceInfo
import kotlinx.android.synthetic.main.module_activity_address_select.*

class SelectAddressActivity : BaseActivity(), AdapterView.OnItemClickListener, AddressContract.View {

    // Rows currently shown, which are provinces at depth 0 and the chosen province's cities at
    // depth 1; setArea reads the tapped item by position, so this must match the adapter's list.
    private lateinit var pList: List<PlaceInfo>
    private var prvId: String? = null
    private var cityId: String? = null
    private var prvStr: String? = null
    private var cityStr: String? = null
    private var townId: String? = null
    private var townCity: String? = null
    private var choseDataAdapter: ChoseDataAdapter<PlaceInfo>? = null
    // Depth counter that setArea raises before acting and onBackPressed lowers; after tapping a
    // province with cities it is 1, one back press gives 0 (provinces again), a second gives -1
    // and the screen closes.
    private var cityIndex = 0

    private val mPresenter: AddressPresenter by lazy {
        AddressPresenter()
    }

    override fun initTitle(): String {
        return ""
    }

    override fun layoutId(): Int {
        return R.layout.module_activity_address_select
    }

    override fun initData() {

    }

    override fun initView() {
        // The view is attached before start() asks the presenter for recommended areas.
        mPresenter.attachView(this)
        // Runs before ProvinceInfo.getProvince() reads the province list.
        ParseData.jsonToData(this)
        pList = ProvinceInfo.getProvince()
        choseDataAdapter = ChoseDataAdapter(this, pList)
        mRvAreaSelect.adapter = choseDataAdapter
        // Taps on the area list reach setArea through onItemClick.
        mRvAreaSelect.onItemClickListener = this
        mRvQuickSelect.layoutManager = LinearLayoutManager(this)
        tv_back.setOnClickListener {
            onBackPressed()
        }
        tv_cancel.setOnClickListener {
            onBackPressed()
        }
    }

    override fun start() {
        mPresenter.getRecommendArea()
    }


    override fun setRecommendCity(addressList: List<String>) {
        // A recommended area is posted as its plain string, skipping the province and city steps.
        mRvQuickSelect.adapter = AddressAdapter(addressList, { address, position ->
            RxBus.post(address)
            this@SelectAddressActivity.finish()
        })
    }

    override fun showLoading() {

    }

    override fun dismissLoading() {

    }

    //选择相应地区
    override fun onItemClick(parent: AdapterView<*>?, view: View?, position: Int, id: Long) {
        setArea(position)
    }

    //对地区不同进行处理
    fun setArea(position: Int) {
        cityIndex++
        when (cityIndex) {
            1 -> {
                val placeInfo = pList.get(position)
                prvStr = stringTOString(placeInfo.dict_name)
                prvId = stringTOString(placeInfo.dict_id)
                pList = ProvinceInfo.getCity(prvId)
                //获得此省份下带的所有的城市
                if (pList.size == 0) {
                    // A province without cities is returned directly, with its name as the posted
                    // text and its id in id_1.
                    placeInfo.valueName = prvStr
                    placeInfo.id_1 = prvId
                    getDataBack(placeInfo)

                } else {
                    // Hides quick select, shows the province name and a back button instead of
                    // cancel, then refills the adapter with the cities.
                    mRvQuickSelect.visibility = View.GONE
                    tv_quickSelect.visibility = View.GONE
                    tvTitle.text = prvStr
                    tv_back.visibility = View.VISIBLE
                    tv_cancel.visibility = View.GONE
                    choseDataAdapter!!.notifyData(pList)
                }
            }
            2 -> {
                val info = pList.get(position)
                cityStr = stringTOString(info.dict_name)
                cityId = stringTOString(info.dict_id)
                pList = ProvinceInfo.getTown(cityId)
                //获得此城市下的所有区县

                info.valueName = prvStr + " " + cityStr
                info.id_1 = prvId
                info.id_2 = cityId

                getDataBack(info)

            }
        }


    }

    override fun onBackPressed() {

        cityIndex--
        when (cityIndex) {
            // Back from the city level restores the province list and the original header.
            0 -> {
                //重新显示所有的省份
                pList = ProvinceInfo.getProvince()
                choseDataAdapter!!.notifyData(pList)

                tv_back.visibility = View.GONE
                tv_cancel.visibility = View.VISIBLE
                tvTitle.text = "地区选择"
                mRvQuickSelect.visibility = View.VISIBLE
                tv_quickSelect.visibility = View.VISIBLE
            }
            -1 -> finish()
        }
    }

    //判断取出的值是否是null 的，
    private fun stringTOString(value: String?): String? {
        // Turns null into an empty string so later concatenation never inserts the text "null".
        return if (value == null) "" else value
    }

    //发送选中的地区并关闭页面
    private fun getDataBack(info: PlaceInfo) {
        // Only valueName is posted, not the ids.
        RxBus.post(info.valueName)
        finish()

    }

    // Adapter whose rows are built by ChoseDataHolder; notifyData swaps in a new list when the
    // depth changes.
    internal inner class ChoseDataAdapter<T>(context: Context, list: List<PlaceInfo>) : DefaultAdapter<PlaceInfo>(context, list) {


        override fun getHolder(): BaseHolder<PlaceInfo>? {
            return ChoseDataHolder()
        }

        override fun refreshUi(convertView: View, position: Int) {

        }

    }


    internal inner class ChoseDataHolder : BaseHolder<PlaceInfo>() {
        lateinit var valueText: TextView

        override fun initView(): View {
            val convertView = View.inflate(this@SelectAddressActivity, R.layout.module_recycle_item_address_select, null)
            valueText = findID(convertView, R.id.mTvAddress) as TextView
            return convertView
        }

        override fun refreshView(list: List<PlaceInfo>, pos: Int) {
            var sysBasicData = list[pos];
            // Prefixing with an empty string turns a possibly null dict_name into a String for the
            // TextView.
            valueText.text = "" + sysBasicData.dict_name
        }

    }


}
