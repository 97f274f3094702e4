/*
 * Builds a slideshow video from the media models passed in the intent and previews it on
 * gl_texture. The user can pick a filter, a transition type and one audio track before saving.
 * initView wires the top bar, the audio picker, the player, the two option lists and the click
 * handlers, then waits for gl_texture to be laid out before rebuildMovie builds the movie from
 * photos. Changing the transition rebuilds the movie from the current one's f() with the new
 * turnType. saveVideo builds a second movie and renderer from the current ones and hands them to a
 * maker that writes an mp4.
 */
package com.zenreria.zdzq.activty

import android.Manifest
import android.graphics.Color
import android.text.TextUtils
import android.util.Log
import android.view.View
import android.view.animation.Animation
import android.widget.ImageView
import android.widget.Toast
import androidx.activity.result.ActivityResultLauncher
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.SimpleItemAnimator
import com.hw.photomovie.b_2
import com.hw.photomovie.c_2
import com.hw.photomovie.k.a
import com.zenreria.pickmedialib.MediaFileUtils
import com.zenreria.pickmedialib.MediaModel
import com.zenreria.pickmedialib.MediaScanUtils
import com.zenreria.pickmedialib.PickerMediaContract
import com.zenreria.pickmedialib.PickerMediaParameter
import com.zenreria.zdzq.App
import com.zenreria.zdzq.R
import com.zenreria.zdzq.ad.AdActivity
import com.zenreria.zdzq.adapter.FilterAdapter1
import com.zenreria.zdzq.adapter.TurnAdapter
import com.zenreria.zdzq.entity.DzxcModel
import com.zenreria.zdzq.entity.FilterModel
import com.zenreria.zdzq.permission.PermissionHelper
import com.qmuiteam.qmui.g.e_2
import com.qmuiteam.qmui.g.n
import kotlinx.android.synthetic.main.activity_make_album.*
import java.io.File

/**
 * The empty overrides at the top of the class have no behaviour here.
 */
class MakeAlbumActivity : AdActivity(), a.a_2 {
    private var renderer: com.hw.photomovie.render.b_2? = null
    private var player: c_2? = null
    private var movie: com.hw.photomovie.a<Any>? = null
    private val photos = ArrayList<com.hw.photomovie.e.b_2>()
    private var pickMediaLauncher: ActivityResultLauncher<PickerMediaParameter>? = null
    /**
     * Every b_2.c call in this class passes turnType, so the value chosen in the turn list applies
     * to both the preview and the saved video.
     */
    private var turnType = b_2.b_3.HORIZONTAL_TRANS

    //拿到的音频路径
    private var musicPath: String? = null
    /**
     * onResume runs right after initView, usually before the posted block in initView. While this
     * stays true, onResume does not call p() on a player that v() has not yet given a movie.
     */
    private var waitingForFirstFrame = true

    override fun getLayoutId(): Int = R.layout.activity_make_album

    override fun i() {}
    override fun a() {}
    override fun b() {}
    override fun e(position: Int) {}
    override fun g() {}

    override fun initView() {
        topBar.p("电子相册制作").setTextColor(Color.WHITE)
        topBar.i().setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View) {
                finish()
            }
        })
        // Saving only starts when photos is non-empty; otherwise a tip is shown on the top bar.
        val imageButton = topBar.l(
            R.mipmap.ic_complete,
            R.id.topbar_right_btn
        )
        imageButton.scaleType = ImageView.ScaleType.CENTER_INSIDE
        imageButton.setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View) {
                if (photos.isNotEmpty()) {
                    // Only the granted callback is handled, so showVideoAd runs only once
                    // MANAGE_EXTERNAL_STORAGE is granted.
                    PermissionHelper.requestPermissions(
                        mActivity, "请求外部存储权限,用于选择图片",
                        object : PermissionHelper.PermissionCallback {
                            override fun onGranted() {
                                showVideoAd()
                            }
                        },
                        Manifest.permission.MANAGE_EXTERNAL_STORAGE
                    )
                } else {
                    showErrorTip(topBar, "未选择图片")
                }
            }
        })
        // registerForActivityResult has to be called before the activity is started, which is why
        // this is done in initView. Results are used only when isPicker is set and the request
        // code is R.id.qib_music, the code the music button sends.
        pickMediaLauncher = registerForActivityResult(
            PickerMediaContract()
        ) { result ->
            if (result.isPicker) {
                if (result.requestCode == R.id.qib_music) {
                    //设的音频只需要一首
                    musicPath = result.resultData[0].path
                    // The new path is passed to z() at once, and p() is called again only when
                    // there are photos to show.
                    player?.z(musicPath)
                    if (photos.isNotEmpty()) {
                        player?.p()
                    }
                }
            }
        }
        //初始化player
        refreshMovieSetup()
        setupFilterAndTurnRecyclers()
        //全局点击
        setupClickListeners()
        // A missing "models" extra leaves photos empty; each model becomes an e_2 built from its
        // path.
        val list = intent.getParcelableArrayListExtra<MediaModel>("models")
        list?.forEach { photos.add(com.hw.photomovie.e.e_2(this, it.path, 2)) }

        // Posting to gl_texture defers the build until the view is attached and measured.
        // saveVideo later reads gl_texture.width and height as the output size.
        gl_texture.post {
            rebuildMovie()
            waitingForFirstFrame = false  // 数据就绪 + View 已有尺寸，允许启动播放

        }
        showBanner(bannerView, bannerView2)
    }

    /**
     * Posted on topBar, where it first calls o() on the player and then sets up the maker. The
     * output file is named video_ plus a time string plus .mp4, in the app's savePath.
     */
    override fun saveVideo() {
        super.saveVideo()

        topBar.post {

            player?.o()
            showLoading("正在保存视频...")
            val maker: com.hw.photomovie.i.b_2 = com.hw.photomovie.i.b_2(this@MakeAlbumActivity)
            val savePath =
                MediaFileUtils.createFile(App.getContext().savePath + "/video_" + MediaFileUtils.getTimeString() + ".mp4")
            val width: Int = gl_texture.width
            val height: Int = gl_texture.height
            // Example: 1080x1920 is 2,073,600 pixels, above 1,500,000, so the bitrate is
            // 8,000,000; 720x1280 is 921,600 pixels, so it is 4,000,000.
            val videoBitrate =
                if (width * height > 1500000) 8000000 else 4000000
            val videoFrameRate = 30
            val audioFrameRate = 1

            maker.b(
                width,
                height,
                videoBitrate,
                videoFrameRate,
                audioFrameRate,
                savePath.absolutePath
            )
            // movie must already have been set by rebuildMovie; the copy reuses its f() with the
            // current turnType.
            val copyMovie = b_2.c(
                movie!!.f(),
                turnType
            )
            val copyRenderer = com.hw.photomovie.render.b_2(renderer)
            copyRenderer.k(copyMovie)
            if (!TextUtils.isEmpty(musicPath)) {
                maker.k(musicPath)
            }
            maker.j(copyRenderer)
            maker.l(object : com.hw.photomovie.i.b_2.c_2 {
                // Example: frame 45 of total 90 prints 50.
                override fun a(frame: Int, total: Int) {
                    System.out.println(
                        "onRecordProgress: " + (frame.toFloat() / total * 100).toInt()
                    )
                }

                // A non-null maker.f() counts as failure whatever success says. On success the
                // file is scanned into the media store and a DzxcModel stores the path and e() of
                // up to the first four photos. getOrNull leaves image2 to image4 null when there
                // are fewer photos; photos.get(0) relies on the non-empty check before saving.
                override fun b(success: Boolean) {
                    hideLoading()
                    if (maker.f() != null) {
                        showErrorTip(topBar, "视频创建失败")
                    } else {
                        if (success) {
                            Toast.makeText(this@MakeAlbumActivity, "保存成功！可在系统相册查看~", Toast.LENGTH_SHORT).show()
                            MediaScanUtils.refreshSystemMedia(mContext, savePath.absolutePath)
                            var dzxcModel=DzxcModel()
                            dzxcModel.path=savePath.absolutePath
                            dzxcModel.image1 = photos.get(0).e()
                            dzxcModel.image2 = photos.getOrNull(1)?.e()
                            dzxcModel.image3 = photos.getOrNull(2)?.e()
                            dzxcModel.image4 = photos.getOrNull(3)?.e()
                            dzxcModel.save()
                            finish()
                        } else {
                            showErrorTip(topBar, "视频创建失败")
                        }
                    }
                }

            })
        }
    }
   /**
    * setupMovieView must run first, because player is null until then and the safe call to A would
    * be skipped. The listener's a() callback posts C() to the UI thread; b() and c() are ignored.
    */
   private fun refreshMovieSetup() {
       setupMovieView()
       player?.A(object : c_2.f_2 {
           override fun a(mp: c_2, width: Int, height: Int) {
               runOnUiThread(object : Runnable {
                   override fun run() {
                       player?.C()
                   }
               })
           }

           override fun b(c: c_2) {

           }

           override fun c(mp: c_2, percent: Float) {

           }

       })

    }
    /**
     * Builds the movie from the photos list itself, unlike refreshMovie. musicPath is applied
     * again only if the file still exists, and p() is called last.
     */
    private fun rebuildMovie(){
        movie = b_2.c(
            com.hw.photomovie.e.d_2(this.photos),
            this.turnType
        )
        player?.v(movie!!)
        //有音频文件时重新设置音乐
        if (!musicPath.isNullOrEmpty()){
            if (File(musicPath).exists()) {
                player?.z(musicPath)
            }
        }

        player?.p()
        Log.i("ssss", "addPhotos: prepare" )
    }

    /**
     * Calls D() first, then builds from the current movie's f() instead of photos, so movie must
     * already exist; the turn list calls this only when photos is non-empty.
     */
    private fun refreshMovie() {
        player?.D()
        this.movie = b_2.c(
            movie!!.f(),
            this.turnType
        )
        player?.v(this.movie!!)
        //有音频文件时重新设置音乐
        if (!musicPath.isNullOrEmpty()){
            if (File(musicPath).exists()) {
                player?.z(musicPath)
            }
        }

        player?.p()
    }
    /**
     * ll_make_album is hidden at once, before the target list slides in.
     */
    private fun hidePanelAndSlideIn(targetView: View) {
        ll_make_album.visibility = View.GONE
        n.i(
            targetView, 200,
            null, true,
            e_2.BOTTOM_TO_TOP
        )
    }
    /**
     * ll_make_album is made visible only in onAnimationEnd, after the list has slid out.
     */
    private fun slideDownAndShowPanel(targetView: View) {
        n.j(targetView, 200, object : Animation.AnimationListener {
            override fun onAnimationStart(animation: Animation?) {

            }

            override fun onAnimationEnd(animation: Animation?) {
                ll_make_album.visibility = View.VISIBLE
            }

            override fun onAnimationRepeat(animation: Animation?) {

            }

        }, true, e_2.TOP_TO_BOTTOM)
    }
    /**
     * A filter click acts only when updateCheck returns true. The filter is built from the item's
     * icon value and passed to the renderer with s(), without rebuilding the movie.
     */
    private fun setupFilterAndTurnRecyclers() {
        val filterModels = FilterModel.getAlbumModel()
        val adapter = FilterAdapter1(filterModels)
        adapter.V { adapter1, view, position ->
            if (adapter.updateCheck(position)) {
                renderer?.s(
                    FilterModel.initFilter(
                        adapter.getItem(position).icon
                    )
                )
            }
        }

        recycler_filter.layoutManager =
            LinearLayoutManager(this, LinearLayoutManager.HORIZONTAL, false)
        recycler_filter.adapter = adapter
        (recycler_filter.itemAnimator as SimpleItemAnimator).supportsChangeAnimations = false


        // A new turnType is stored even with no photos, but the movie is rebuilt only when photos
        // exist; otherwise the type is used at the next build.
        val turnAdapter = TurnAdapter()
        turnAdapter.V( { adapter, view, position ->
        if (turnAdapter.updateCheck(position)) {
            turnType = turnAdapter.getItem(position).type
            if (photos.isNotEmpty()) {
                refreshMovie()
            }
        }
        })
        recycler_turn.layoutManager =
            LinearLayoutManager(this, LinearLayoutManager.HORIZONTAL, false)
        recycler_turn.adapter = turnAdapter
        (recycler_turn.itemAnimator as SimpleItemAnimator).supportsChangeAnimations = false
    }
    private fun setupClickListeners() {
        v_close.setOnClickListener {
            // The filter list is checked first; if it is not visible, recycler_turn is the one
            // slid down.
            slideDownAndShowPanel((if (recycler_filter.visibility == View.VISIBLE) recycler_filter else recycler_turn))
        }
        qib_filter.setOnClickListener {
            hidePanelAndSlideIn(recycler_filter)
        }
        qib_turn.setOnClickListener {
            hidePanelAndSlideIn(recycler_turn)
        }
        // Asks the picker for audio with R.id.qib_music as the request code, which the result
        // handler checks. Nothing happens if the launcher is null.
        qib_music.setOnClickListener {
            this@MakeAlbumActivity.pickMediaLauncher?.let { launcher ->
                val pickMediaBuilder: PickerMediaParameter = PickerMediaParameter()
                pickMediaBuilder.audio()
                pickMediaBuilder.requestCode(R.id.qib_music)
                launcher.launch(pickMediaBuilder)
            }
        }

    }
    /**
     * The renderer is bound to gl_texture and the player is created with the application context.
     * Both are replaced on each call.
     */
    private fun setupMovieView() {
        renderer = com.hw.photomovie.render.c_2(gl_texture)
        player = c_2(App.getContext())
        player?.y(renderer)
        player?.x(this)
        player?.w(true)

    }
    /**
     * Back first closes an open option list and only then falls through to the default handling.
     */
    override fun handleBackPress() {
        if (recycler_filter.visibility == View.VISIBLE || recycler_turn.visibility == View.VISIBLE) {
            slideDownAndShowPanel((if (recycler_filter.visibility == View.VISIBLE) recycler_filter else recycler_turn))
            return
        }
        super.handleBackPress()
    }
    override fun onDestroy() {
        super.onDestroy()
        // Calls D() on the player and empties photos after the base class has run its own
        // onDestroy.
        player?.D()
        photos.clear()
    }
    override fun onPause() {
        super.onPause()
        gl_texture.l()
    }

    override fun onResume() {
        super.onResume()
        gl_texture.m()
        // p() is called only after the first build, and only when l() returns false. A null player
        // gives null, which is not false, so nothing is called.
        if (!waitingForFirstFrame && player?.l() == false) player?.p()
    }
}
