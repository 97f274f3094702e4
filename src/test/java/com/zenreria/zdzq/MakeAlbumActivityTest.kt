/*
 * Robolectric tests of MakeAlbumActivity running against the stub photo-movie player and recorder.
 * The activity is built lazily from a "models" extra on first access, so a test may change models
 * only before touching activity. Helpers click views and then advance the main looper, and they
 * read the private player field by reflection. Tests cover playback across pause and resume, the
 * filter and transition lists, back handling, music picking, and saving through the
 * all-files-access gate to the written file, the database row and the toast.
 */
package com.zenreria.zdzq

import android.app.Activity.RESULT_CANCELED
import android.app.Activity.RESULT_OK
import android.app.AppOpsManager
import android.content.Intent
import android.net.Uri
import android.os.Looper
import android.provider.MediaStore
import android.provider.Settings
import android.view.View
import android.widget.TextView
import com.hw.photomovie.b_2.b_3
import com.hw.photomovie.c_2
import com.hw.photomovie.filter.MovieFilter
import com.zenreria.pickmedialib.MediaModel
import com.zenreria.zdzq.activty.MakeAlbumActivity
import kotlinx.android.synthetic.main.activity_make_album.*
import org.junit.Assert.*
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.*
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.*
import java.io.File
import java.time.Duration

@RunWith(RobolectricTestRunner::class)
class MakeAlbumActivityTest {
    private val app = RuntimeEnvironment.getApplication()
    /**
     * Real files whose text is their own name, so the stub player's canRead check counts every
     * photo as prepared.
     */
    private val photos = (1..3).map { file("$it.jpg") }
    private val music = file("a.mp3")
    /**
     * A var, so a test can swap in other models before the lazy controller first builds the
     * activity.
     */
    private var models = photos
    private val controller by lazy {
        val intent = Intent(app, MakeAlbumActivity::class.java).putExtra("models", ArrayList(models.map { MediaModel(it) }))
        // setup() drives the activity through create, start and resume; idle then runs work it
        // posted.
        Robolectric.buildActivity(MakeAlbumActivity::class.java, intent).setup().also { idle() }
    }
    private val activity by lazy { controller.get() }
    /**
     * Reads the activity's private "player" field by reflection, because the test has no other
     * handle on it.
     */
    private val player get() = activity.javaClass.getDeclaredField("player").apply { isAccessible = true }.get(activity) as c_2

    private fun file(name: String) = File(app.filesDir, name).apply { writeText(name) }.path

    /**
     * Runs main-looper tasks that fall due within the next second.
     */
    private fun idle() = shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1))

    private fun click(view: View) = view.performClick().also { idle() }

    private fun assertMovie(type: b_3) {
        // Checks the type, that the photos are the given paths in order, and that the stub reports
        // playing.
        assertEquals(type, player.movie!!.type)
        assertEquals(photos, player.movie!!.f().photos.map { it.e() })
        assertTrue(player.l())
    }

    private fun tap(button: View, position: Int) = with(activity) {
        click(button)
        // The turn button opens recycler_turn and any other button opens recycler_filter; the row
        // at the given position is then clicked.
        click((if (button == qib_turn) recycler_turn else recycler_filter).getChildAt(position))
    }

    /**
     * Uri.fromFile gives a file: URI, so the contract takes the path directly without a content
     * query. With recreate set, the result is delivered to a fresh activity from
     * controller.recreate.
     */
    private fun pickMusic(resultCode: Int, recreate: Boolean = false) = with(shadowOf(activity)) {
        click(activity.qib_music)
        val intent = nextStartedActivityForResult.intent
        assertEquals(MediaStore.Audio.Media.EXTERNAL_CONTENT_URI, intent.data)
        (if (recreate) shadowOf(controller.recreate().get()) else this).receiveResult(intent, resultCode, Intent().setData(Uri.fromFile(File(music))))
    }

    /**
     * Adds an external directory, then sets OP_MANAGE_EXTERNAL_STORAGE for this app's uid:
     * MODE_ALLOWED grants access, MODE_ERRORED denies it.
     */
    private fun allFilesAccess(mode: Int) = ShadowEnvironment.addExternalDir("sd").let {
        shadowOf(app.getSystemService(AppOpsManager::class.java))
            .setMode(AppOpsManager.OP_MANAGE_EXTERNAL_STORAGE, app.applicationInfo.uid, app.packageName, mode)
    }

    @Test
    fun opensAndPlaysThePhotos() = with(activity) {
        val title = topBar.getChildAt(0) as TextView
        assertEquals("电子相册制作" to -1, title.text to title.currentTextColor)
        assertMovie(b_3.HORIZONTAL_TRANS)
        // The top bar's second child acts as back; after it is clicked and the activity destroyed,
        // playback must be stopped.
        click(topBar.getChildAt(1))
        controller.destroy()
        assertTrue(isFinishing && !player.l())
    }

    @Test
    fun resumeRestartsAStoppedPlayer() {
        // o() stops the stub player; pause must pause the GL view, and resume must unpause it and
        // start playing again.
        player.o()
        assertTrue(controller.pause().get().gl_texture.paused)
        assertFalse(controller.resume().get().gl_texture.paused)
        assertTrue(player.l())
    }

    @Test
    fun filterListSetsTheFilterAndCloses() = with(activity) {
        // Row 1 is gray in getAlbumModel order; the main panel stays hidden while a list is open.
        tap(qib_filter, 1)
        assertFalse(ll_make_album.isShown)
        assertEquals(MovieFilter.GRAY, player.renderer!!.filter)
        click(v_close)
        assertTrue(ll_make_album.isShown && !recycler_filter.isShown)
    }

    @Test
    fun turnListRebuildsTheMovieOnlyForANewType() {
        tap(activity.qib_turn, 1)
        assertMovie(b_3.VERTICAL_TRANS)
        val movie = player.movie
        // A second tap on the row already checked must keep the very same movie object.
        tap(activity.qib_turn, 1)
        assertSame(movie, player.movie)
    }

    @Test
    fun backClosesAnOpenListFirst() = with(activity) {
        click(qib_turn)
        // The first back press only closes the open list; idle runs pending work before visibility
        // is checked.
        onBackPressed()
        idle()
        assertTrue(ll_make_album.isShown && !isFinishing)
        onBackPressed()
        assertTrue(isFinishing)
    }

    @Test
    fun pickedMusicGoesToThePlayerAndACancelledPickDoesNothing() {
        // Stopping first shows that a cancelled pick leaves the player stopped without music,
        // while an OK pick both sets the path and restarts playback.
        player.o()
        pickMusic(RESULT_CANCELED)
        assertNull(player.musicPath)
        assertFalse(player.l())
        pickMusic(RESULT_OK)
        assertEquals(music, player.musicPath)
        assertTrue(player.l())
        // Only checks that a result delivered after recreation raises nothing.
        pickMusic(RESULT_OK, true)
    }

    @Test
    fun completeWithNoPhotosShowsATip() {
        // Set before activity is first touched, so the lazy build starts with no photos.
        models = emptyList()
        click(activity.findViewById(R.id.topbar_right_btn)!!)
        assertEquals("未选择图片", ShadowToast.getTextOfLatestToast())
    }

    @Test
    fun saveWaitsForAllFilesAccessThenWritesTheVideoAndItsRow() = with(activity) {
        // Row 2 of each list picks the warm filter and the gradient transition, which the written
        // file must reflect.
        tap(qib_filter, 2)
        tap(qib_turn, 2)
        pickMusic(RESULT_OK)
        // With access denied, saving must open the settings page and must not yet create the
        // folder.
        allFilesAccess(AppOpsManager.MODE_ERRORED)
        click(findViewById(R.id.topbar_right_btn)!!)
        val intent = shadowOf(this).nextStartedActivityForResult.intent
        val folder = File(App.getContext().savePath)
        assertEquals(Settings.ACTION_MANAGE_APP_ALL_FILES_ACCESS_PERMISSION to false, intent.action to folder.exists())
        allFilesAccess(AppOpsManager.MODE_ALLOWED)
        // Access is granted, then the page returns with RESULT_CANCELED; saving still continues
        // because PermissionHelper rechecks and ignores the code.
        shadowOf(this).receiveResult(intent, RESULT_CANCELED, null)
        idle()
        // single() asserts exactly one video was written.
        val video = folder.listFiles()!!.single()
        val size = "size=${gl_texture.width}x${gl_texture.height}"
        // The stub recorder writes one line per value it received, so these lines prove that the
        // size, type, filter, music and photos reached it.
        assertTrue(video.readLines().containsAll(listOf(size, "type=GRADIENT", "filter=WARM", "music=$music") + photos.map { "photo=$it" }))
        assertEquals("保存成功！可在系统相册查看~", ShadowToast.getTextOfLatestToast())
        openOrCreateDatabase("zdzq.db", 0, null).rawQuery("SELECT * FROM dzxc", null).use {
            assertTrue(it.moveToFirst() && it.count == 1)
            // Row columns: the video path, the three photos as image1 to image3, and image4 left
            // null.
            assertEquals(listOf(video.path) + photos + null, (0..4).map { i -> it.getString(i) })
        }
        assertTrue(isFinishing)
    }
}
