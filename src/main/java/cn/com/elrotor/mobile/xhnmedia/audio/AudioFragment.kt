/*
 * Shows a list of audio news items and drives a SoundManager that plays them. The presenter made
 * in createPresenter fetches news and calls back into showNews, showLoadingTips and showErrorTips,
 * while row taps and bus events start, stop or highlight playback. cacheData is the list shared
 * with SoundManager as its playlist, so it is replaced only when the user plays from a list that
 * differs from it. init must build the adapter before the sound manager and the first load,
 * because both are lateinit fields used by those callbacks.
 */
package cn.com.elrotor.mobile.xhnmedia.audio

import android.support.v7.widget.LinearLayoutManager
import android.text.TextUtils
import android.view.View

import cn.com.elrotor.mobile.base.fragment.BaseMvpFragment
import cn.com.elrotor.mobile.base.presenter.BasePresenterInterface
import cn.com.elrotor.mobile.base.rxbus.Subscribe
import cn.com.elrotor.mobile.base.rxbus.event.AudioPlayEvent
import cn.com.elrotor.mobile.base.rxbus.event.AudioStopEvent
import cn.com.elrotor.mobile.base.rxbus.event.VideoPlayEvent
import cn.com.elrotor.mobile.base.tips.DefaultTipsHelper
import cn.com.elrotor.mobile.base.umeng.Monitor
import cn.com.elrotor.mobile.base.util.CommonTools
import cn.com.elrotor.mobile.base.widget.MyToast
import cn.com.elrotor.mobile.soundlibrary.SoundManager
import cn.com.elrotor.mobile.soundlibrary.entity.TodayNews
import cn.com.elrotor.mobile.xhnmedia.R
import cn.com.elrotor.mobile.xhnmedia.adapter.AudioRvAdapter

import com.chad.library.adapter.base.BaseQuickAdapter

import kotlinx.android.synthetic.main.fragment_audio.*

class AudioFragment : BaseMvpFragment<BasePresenterInterface<*>>(), AudioContract.View {
    // Playlist handed to SoundManager at construction and again through setPlayList; it is cleared
    // and refilled in place rather than reassigned.
    private val cacheData = ArrayList<TodayNews>()
    private lateinit var soundManager: SoundManager
    private lateinit var rvAdapter: AudioRvAdapter

    override fun createPresenter(): BasePresenterInterface<*> {
        return newPresenter()
    }

    override fun setContentView(): Int {
        return R.layout.fragment_audio
    }

    protected fun newPresenter(): AudioPresenter {
        return AudioPresenter(this)
    }

    // Only the first load seeds the playlist and resets it to index 0; later loads, such as from
    // the change-list header, update the visible rows but leave playback on the old list until an
    // item is tapped.
    override fun showNews(list: List<TodayNews>) {
        if (cacheData.isEmpty()) {
            cacheData.addAll(list)
            soundManager.setPlayList(cacheData, 0)
        }
        rvAdapter.setNewData(list)
    }

    // With rows already shown, a dialog overlays them instead of replacing the list with the full
    // loading tip.
    override fun showLoadingTips() {
        if (rvAdapter.data.size > 0) {
            showCustomDialog(R.string.loading)
        } else {
            tips.showLoading(true)
        }
    }

    // The first argument to showError is true only when the adapter holds no rows; the toast is
    // shown in both cases.
    override fun showErrorTips(error: String) {
        if (rvAdapter.data.size > 0) {
            tips.showError(false, error)
        } else {
            tips.showError(true, error)
        }
        MyToast.show(mContext, error)
    }

    // Returns without refreshing when a selection exists and the new id contains it as a
    // substring, e.g. selected "12" and incoming "12". An empty id never contains a non-empty
    // selection, so highlightNews("") clears the highlight.
    override fun highlightNews(id: String) {
        if (!TextUtils.isEmpty(rvAdapter.selectedId)) {
            if (id.contains(rvAdapter.selectedId)) {
                return
            }
        }
        rvAdapter.selectedId = id
        rvAdapter.refreshSelection()
    }

    // Order matters: rvAdapter and soundManager are lateinit and initContent triggers the first
    // load, so the adapter must exist first; bindRxBus comes last so bus events arrive only once
    // both are set.
    override fun init() {
        initRecyclerView()
        initContent()
        bindRxBus()
    }

    private fun initRecyclerView() {
        val audioHead = View.inflate(mContext, R.layout.item_audio_top_layout, null)
        // The header's change-list button reloads news and records an audio_change event with
        // Monitor.
        audioHead.findViewById<View>(R.id.change_list_ll)!!.setOnClickListener { v ->
            (presenter as AudioPresenter).loadNews()
            Monitor.instance().onEvent("audio_change")
        }
        val recyclerView = audio_recyclerview
        recyclerView.setHasFixedSize(true)
        recyclerView.layoutManager = LinearLayoutManager(mContext)
        rvAdapter = AudioRvAdapter(R.layout.item_audio_list_layout, ArrayList())
        rvAdapter.addHeaderView(audioHead)
        rvAdapter.setOnItemClickListener(object : BaseQuickAdapter.OnItemClickListener {
            override fun onItemClick(adapter: BaseQuickAdapter<*, *>, view: View, i: Int) {
                // Kotlin == compares the lists element by element, so a fresh but identical load
                // still counts as the current playlist. Otherwise the shown rows become the new
                // playlist, reset to index 0, before playing position i.
                if (rvAdapter.data == cacheData) {
                    soundManager.playAt(i)
                } else {
                    cacheData.clear()
                    cacheData.addAll(rvAdapter.data)
                    soundManager.setPlayList(cacheData, 0)
                    soundManager.playAt(i)
                }
                CommonTools.setEnableDelay(view)
            }
        })
        recyclerView.adapter = rvAdapter
    }

    private fun initContent() {
        // SoundManager starts with the still-empty cacheData at index 0; showNews fills it later.
        soundManager =
            SoundManager(mContext, contentView, cacheData, 0)
        // The retry listener reuses loadNews, so a retry behaves like the header's change-list
        // button.
        initTips(
            audio_fragment_content_ll,
            DefaultTipsHelper.RefreshListener {
                (presenter as AudioPresenter).loadNews()
            })
        (presenter as AudioPresenter).loadNews()
    }

    override fun onDestroyView() {
        super.onDestroyView()
        // Releases the player together with the view so playback does not outlive the list.
        soundManager.release()
    }

    @Subscribe
    fun onVideoPlayEvent(videoPlayEvent: VideoPlayEvent) {
        // Stops audio only when the video event reports isBeginOrEnd as true.
        if (videoPlayEvent.isBeginOrEnd) {
            soundManager.stop()
        }
    }

    @Subscribe
    fun onAudioStopEvent(audioStopEvent: AudioStopEvent) {
        soundManager.stop()
    }

    @Subscribe
    fun onAudioPlayEvent(audioPlayEvent: AudioPlayEvent) {
        // On play, highlights the cacheData entry at the player's current position; note the
        // emptiness check is on the adapter's rows, not on cacheData. On stop, passing an empty id
        // clears the highlight.
        if (audioPlayEvent.isPlay) {
            val list = rvAdapter.data
            if (list.isNotEmpty()) {
                val news = cacheData[soundManager.curPlayPosition]
                val id = news.getID()
                highlightNews(id)
            }
        } else {
            highlightNews("")
        }
    }
}
