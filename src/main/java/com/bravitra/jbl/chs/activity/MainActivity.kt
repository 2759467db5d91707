/*
 * Home screen that lists DSP devices. It binds ServiceOfCom and fetches the device list through
 * the Retrofit ServiceApi on start, on resume and on pull-to-refresh, then stores the list through
 * UserHelper. The rows shown come from that stored list, each marked connected by comparing its
 * mac_name with CommonDefine's MacType and ConnectState. A button switches the grid between two
 * columns and one. Tapping a device opens TypeActivity, adding download extras when no file with
 * that device's name exists in the app's zip folder.
 */
package com.bravitra.jbl.chs.activity

import android.content.ComponentName
import android.content.Intent
import android.content.ServiceConnection
import android.os.Bundle
import android.os.Handler
import android.os.IBinder
import android.os.Message
import android.os.Messenger
import android.text.TextUtils
import android.view.View
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.PopupWindow
import android.widget.RelativeLayout
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.ethanhua.skeleton.RecyclerViewSkeletonScreen
import com.ethanhua.skeleton.Skeleton
import com.bravitra.jbl.BaseActivity
import com.bravitra.jbl.R
import com.bravitra.jbl.chs.AddCommon
import com.bravitra.jbl.chs.CommonDefine
import com.bravitra.jbl.chs.NetWork
import com.bravitra.jbl.chs.NoDoubleClickUtils
import com.bravitra.jbl.chs.adpter.DSPDeviceAdpter
import com.bravitra.jbl.chs.bean.TopadBean
import com.bravitra.jbl.chs.bluetooth.ServiceOfCom
import com.bravitra.jbl.chs.file.Tool
import com.bravitra.jbl.chs.tool.MHS_Music_SeekBar
import com.bravitra.jbl.chs.tool.SpaceItemDecoration
import com.bravitra.jbl.net.service.ServiceApi
import com.bravitra.jbl.net.util.RetrofitUtil
import com.bravitra.jbl.utils.AboutDialogFragment
import com.bravitra.jbl.utils.ToastUtil
import com.bravitra.music.user.UserHelper
import com.scwang.smartrefresh.layout.SmartRefreshLayout
import com.scwang.smartrefresh.layout.api.RefreshLayout
import com.scwang.smartrefresh.layout.listener.OnRefreshLoadMoreListener
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.functions.Consumer
import io.reactivex.schedulers.Schedulers

class MainActivity : BaseActivity() {

    /**
     * Rows currently shown by dspDeviceAdapter. Only getCurrentIdData replaces them, using the
     * list stored in UserHelper, and the click and message handlers index them by adapter
     * position.
     */
    private var mdeviceTypeList: List<TopadBean> = ArrayList()
    private var popupWindow: PopupWindow? = null
    private var popupView: View? = null

    private var dspSkeletonScreen: RecyclerViewSkeletonScreen? = null
    private var isFirstLoadData = true
    private lateinit var dspDeviceAdapter: DSPDeviceAdpter
    override fun layoutResId(): Int {
        isFirstLoadData = false
        return R.layout.activity_main
    }

    /**
     * Runs from BaseActivity.onCreate after the content view is set, so the findViewById calls
     * below resolve. The fetch at the end is followed by another from onResume on first start.
     */
    override fun initDataAndEvent() {
        setStatusBarColor(getColor(R.color.white))
        bindService(
            Intent(this@MainActivity, ServiceOfCom::class.java),
            connection,
            BIND_AUTO_CREATE
        )

        val layoutManager = GridLayoutManager(this, 2)
        findViewById<RecyclerView>(R.id.gridView).addItemDecoration(
            SpaceItemDecoration(
                10,
                10,
                2
            )
        )
        findViewById<RecyclerView>(R.id.gridView).layoutManager = layoutManager
        dspDeviceAdapter = DSPDeviceAdpter(mdeviceTypeList)
        // Until hide() is called from either getViewInfo callback, the skeleton shows 20
        // shimmering chs_skeleton_item_title placeholders in place of dspDeviceAdapter.
        dspSkeletonScreen = Skeleton.bind(findViewById<RecyclerView>(R.id.gridView))
            .count(20)
            .adapter(dspDeviceAdapter)
            .shimmer(true)
            .frozen(false)
            .duration(2000)
            .load(R.layout.chs_skeleton_item_title)
            .show()
        findViewById<SmartRefreshLayout>(R.id.srl_test).setEnableLoadMore(false)
        findViewById<SmartRefreshLayout>(R.id.srl_test).setOnRefreshLoadMoreListener(object : OnRefreshLoadMoreListener {
            override fun onLoadMore(refreshLayout: RefreshLayout) {
            }

            // finishRefresh is called at once, not when the request completes, so the spinner
            // closes before the new list arrives.
            override fun onRefresh(refreshLayout: RefreshLayout) {
                getViewInfo()
                refreshLayout.finishRefresh()
            }
        })

        dspDeviceAdapter.setOnItemClickListener { adapter, view, i ->
            //防止多次点击
            if (NoDoubleClickUtils.isDoubleClick()) {
                return@setOnItemClickListener
            }
            // A device counts as present when a file named after its mac_name exists in <save
            // path>/zip. For example, mac_name "A1" with files ["A1"] goes to enterTypeActivity;
            // otherwise enterDownActivity gets the folder as destFileDir.
            val saveDir = Tool.getSavePath(this@MainActivity) + "/zip"
            val files = Tool.getAllDataFileName(saveDir)
            if (files.contains(mdeviceTypeList[i].mac_name)) {
                enterTypeActivity(i)
            } else {
                if (mdeviceTypeList.size > 0) {
                    enterDownActivity(i, saveDir)
                }
            }
        }
        findViewById<ImageView>(R.id.about).setOnClickListener(object : View.OnClickListener {
            override fun onClick(view: View?) {
                val dialogFragment = AboutDialogFragment()
                dialogFragment.show(fragmentManager, "AboutDialogFragment")
                dialogFragment.OnSetOnClickDialogListener(object :
                    AboutDialogFragment.SetOnClickDialogListener {
                    override fun onClickDialogListener(type: Int, boolClick: Boolean) {
                    }
                })
            }
        })
        // menuType 0 pairs with two columns and 1 with one column. Each current item is stamped
        // with the new value before notifyDataSetChanged, so items carry the same mode as the
        // layout manager.
        findViewById<ImageView>(R.id.iv_switch).setOnClickListener(object : View.OnClickListener {
            override fun onClick(view: View?) {
                if (menuType == 0) {
                    for (item in dspDeviceAdapter.data) {
                        item.menuType = 1
                    }
                    menuType = 1
                    findViewById<RecyclerView>(R.id.gridView).setLayoutManager(GridLayoutManager(this@MainActivity, 1))
                } else {
                    for (item in dspDeviceAdapter.data) {
                        item.menuType = 0
                    }
                    menuType = 0
                    findViewById<RecyclerView>(R.id.gridView).setLayoutManager(GridLayoutManager(this@MainActivity, 2))
                }
                dspDeviceAdapter.notifyDataSetChanged()
            }
        })

        getViewInfo()
    }

    /**
     * Layout mode that getViewInfo reads when stamping fetched devices. It starts at 0, matching
     * the two-column manager set in initDataAndEvent.
     */
    var menuType = 0
    /**
     * Passes only deviceName and uuid. CommonDefine.current is reset to 0 before TypeActivity
     * starts, as in enterDownActivity.
     */
    private fun enterTypeActivity(position: Int) {
        val bundle = Bundle()
        bundle.putString("deviceName", mdeviceTypeList[position].mac_name)
        bundle.putString("uuid", mdeviceTypeList[position].uuid)
        CommonDefine.current = 0
        val intent = Intent(this, TypeActivity::class.java)
        intent.putExtras(bundle)
        startActivity(intent)

    }

    /**
     * Starts the same TypeActivity as enterTypeActivity. The two paths differ only in the extras
     * added here: app_url, appid, destFileDir, and the name repeated under mac_name.
     */
    private fun enterDownActivity(position: Int, destFileDir: String) {
        val bundle = Bundle()
        bundle.putString("deviceName", mdeviceTypeList[position].mac_name)
        bundle.putString("app_url", mdeviceTypeList[position].app_url)
        bundle.putString("destFileDir", destFileDir)
        bundle.putString("mac_name", mdeviceTypeList[position].mac_name)
        bundle.putString("uuid", mdeviceTypeList[position].uuid)
        bundle.putString("appid", mdeviceTypeList[position].app_id)
        CommonDefine.current = 0
        val intent = Intent(this, TypeActivity::class.java)
        intent.putExtras(bundle)
        startActivity(intent)
    }




    /**
     * Shows the content area and hides the progress overlay that mHandler's what 0 reveals. It
     * then requests the list on an IO thread and handles the reply on the main thread. Only
     * response items with an empty uuid are used: a non-empty mac_list is saved through UserHelper
     * and displayed, while an empty one swaps in the no-device view. When several such items
     * arrive, the last one decides which view stays visible.
     */
    private fun getViewInfo() {
        //查询DSP设备列表
        findViewById<ConstraintLayout>(R.id.ll_content)?.visibility = View.VISIBLE
        findViewById<RelativeLayout>(R.id.id_loading)?.visibility = View.GONE
        RetrofitUtil.obtainApi(ServiceApi::class.java).getDSPList()
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe(Consumer { response ->
                if (response.code != 0) {
                    // On a non-zero code, falls back to the device list saved by the last
                    // successful fetch. The placeholders are hidden after both branches.
                    getCurrentIdData()
                } else {
                    val data = response.data
                    for (item in data) {
                        if (!TextUtils.isEmpty(item.uuid)) {//只处理uuid为空的项
                            continue
                        }
                        for (device in item.mac_list) {
                            device.menuType = menuType
                        }
                        if (item.mac_list.size == 0) {
                            findViewById<LinearLayout>(R.id.ly_dsp_device).visibility = View.GONE
                            findViewById<RelativeLayout>(R.id.ly_no_device).visibility = View.VISIBLE
                        } else {
                            findViewById<LinearLayout>(R.id.ly_dsp_device).visibility = View.VISIBLE
                            findViewById<RelativeLayout>(R.id.ly_no_device).visibility = View.GONE
                            UserHelper.setDSPDevices(item.mac_list)
                            getCurrentIdData()
                        }
                    }
                }
                dspSkeletonScreen?.hide()

            }, Consumer<Throwable> {
                // On any error from the request the list stays as it is, and only the placeholders
                // are removed.
                dspSkeletonScreen?.hide()
            })

    }

    /**
     * When UserHelper has no stored list, mdeviceTypeList and the adapter keep their current
     * contents.
     */
    fun getCurrentIdData() {
        if (UserHelper.getDSPDevices() != null) {
            mdeviceTypeList = UserHelper.getDSPDevices()!!
            getCurrentConnect()//刷新设备是否连接
        }
    }

    /**
     * A row is connected only if its mac_name is non-null and equals CommonDefine.MacType, and
     * ConnectState is "YES". For example, MacType "A1" with state "YES" marks only rows named
     * "A1", while any other state clears every row. setNewData then hands the whole list to the
     * adapter.
     */
    fun getCurrentConnect() {
        for (i in 0 until mdeviceTypeList.size) {
            mdeviceTypeList[i].connect_state =
                mdeviceTypeList[i].mac_name != null && mdeviceTypeList[i].mac_name == CommonDefine.MacType && CommonDefine.ConnectState == "YES"
        }
        dspDeviceAdapter.setNewData(mdeviceTypeList)
    }

    /**
     * Refetching here keeps the list and its connection states current after returning from
     * another screen. Together with initDataAndEvent, this means the first start sends two
     * requests.
     */
    override fun onResume() {
        super.onResume()
        getViewInfo()
    }

    override fun onDestroy() {
        unbindService(connection)
        super.onDestroy()
    }

    private var mServiceMessenger: Messenger? = null
    /**
     * Keeps a Messenger built from the service binder in mServiceMessenger. onDestroy unbinds this
     * connection before calling super.onDestroy.
     */
    private val connection: ServiceConnection = object : ServiceConnection {
        override fun onServiceConnected(name: ComponentName, service: IBinder) {
            mServiceMessenger = Messenger(service)
        }

        override fun onServiceDisconnected(name: ComponentName) {


        }
    }

    /**
     * Message codes: what 0 carries an Int percentage in obj, what 1 carries an Int list position,
     * what 2 runs a network check and what 3 refetches the list. Returning false lets the
     * Handler's own handleMessage run as well.
     */
    private val mHandler = Handler(Handler.Callback { msg ->
        if (msg.what == 0) {
            findViewById<RelativeLayout>(R.id.id_loading)?.visibility = View.VISIBLE
            findViewById<ConstraintLayout>(R.id.ll_content)?.visibility = View.GONE

            findViewById<MHS_Music_SeekBar>(R.id.id_mhs_seekbar)?.visibility = View.VISIBLE

            // The label joins the loading string, obj and a percent sign; for example, obj 40
            // gives text_loading + "40%". The seek bar gets the same value.
            findViewById<TextView>(R.id.id_txt_loading)?.text = getString(R.string.text_loading) + msg.obj + "%"
            findViewById<MHS_Music_SeekBar>(R.id.id_mhs_seekbar)?.setProgress(msg.obj as Int, false)
        } else if (msg.what == 1) {
            findViewById<MHS_Music_SeekBar>(R.id.id_mhs_seekbar)?.visibility = View.GONE
            enterTypeActivity(msg.obj as Int)
            // The stored uuid-to-app_id map is loaded into AddCommon.hashMap first, so the new
            // pair is added to earlier pairs instead of replacing them, and the merged map is
            // saved back. If nothing is stored, the in-memory map is used.
            if(UserHelper.getOldVersion()!=null){
                AddCommon.hashMap =UserHelper.getOldVersion()!!
            }
            AddCommon.hashMap.put(mdeviceTypeList[msg.obj as Int].uuid,mdeviceTypeList[msg.obj as Int].app_id)
            UserHelper.setOldVersion(AddCommon.hashMap)
        } else if (msg.what == 2) {
            // A return value of -1 from getNetWorkInfo is treated as no connection and shows a
            // toast.
            if(NetWork.getNetWorkInfo(this)==-1) ToastUtil.showToast(this,"当前网络未链接，请检查网络")
        } else if (msg.what == 3) {
            getViewInfo()
        }
        false
    })
}
