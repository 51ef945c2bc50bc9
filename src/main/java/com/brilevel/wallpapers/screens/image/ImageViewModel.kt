/*
 * Does the image screen's database and download work on background threads, addressing items by
 * position in imageList. Results come back as callbacks run on the main thread through onComplete,
 * or through the favorite and status LiveData, which the activity observes.
 */
package com.brilevel.wallpapers.screens.image

import android.app.Application
import android.widget.Toast
import androidx.lifecycle.AndroidViewModel
import androidx.lifecycle.MutableLiveData
import com.message.privacy.extensions.doAsync
import com.message.privacy.extensions.onComplete
import com.brilevel.wallpapers.App
import com.brilevel.wallpapers.AppRepository
import com.brilevel.wallpapers.R
import com.brilevel.wallpapers.entities.History
import com.brilevel.wallpapers.entities.Image
import com.brilevel.wallpapers.start
import com.brilevel.wallpapers.util.ImageUtil
import com.brilevel.wallpapers.zionfiledownloader.FILE_TYPE
import com.brilevel.wallpapers.zionfiledownloader.ZionDownloadFactory

class ImageViewModel(application: Application): AndroidViewModel(application) {
    /**
     * The repository is the one App owns, not one opened from the Application passed in.
     */
    private val repository = AppRepository.get()
    lateinit var imageList: Array<Long>
    /**
     * Holds no value until a check or toggle posts one, so the button keeps its layout text until
     * then.
     */
    val favorite = MutableLiveData<Boolean>()
    val status = MutableLiveData<Int>()

    fun readData(imageList: Array<Long>) {
        // Must run before checkFavorite, download or changeFavorite. They index this array by
        // position and throw if it is still unset or the position is out of range.
        this.imageList = imageList
    }

    fun loadImage(id: Long, callback: (history: History?) -> Unit) {
        doAsync {
            // Read on the worker thread because the query blocks; only the callback moves to the
            // main thread.
            val history = repository.getHistory(id)
            onComplete {
                // A missing history never invokes the callback, so callers get no signal for an
                // unknown id.
                history?.let {
                    callback(history)
                }
            }
        }
    }

    fun checkFavorite(position: Int) {
        doAsync {
            val fav = repository.getFav(imageList[position])
            // postValue, not setValue, because this runs off the main thread, where setValue
            // throws.
            favorite.postValue(fav != null)
        }
    }

    fun download(
        position: Int,
        isSet: Boolean = false,
        onDownloadSuccess: ((path: String?) -> Unit)
    ) {
        // Only the history lookup runs on this thread, and start opens its own thread for the
        // transfer.
        doAsync {
            // An id with no history posts no status and never calls onDownloadSuccess.
            repository.getHistory(imageList[position])?.let { history ->
                // download started
                status.postValue(0)
                // Saves under the url's last path segment, in the pictures folder of the app's
                // external files. For example, a url ending in abc.jpg gives abc.jpg there.
                ZionDownloadFactory(
                    getApplication(),
                    history.url,
                    ImageUtil.getFileNameFromUrl(history.url)
                ).downloadFile(
                    FILE_TYPE.IMAGE
                ).start(
                    {
                        // Runs on the main thread, which Toast needs, since start posts error
                        // through onComplete.
                        Toast.makeText(App.get(), App.get().getString(R.string.download_error), Toast.LENGTH_LONG).show()
                        // download failed
                        status.postValue(3)
                    },
                    done = {
                        // download finished
                        status.postValue(2)
                        if (isSet) {
                            // When isSet is true, the caller gets the downloaded path instead of
                            // the success toast.
                            onDownloadSuccess(it)
                        } else {
                            Toast.makeText(App.get(), App.get().getString(R.string.download_ok), Toast.LENGTH_LONG).show()
                        }
                    }
                )
            }
        }
    }

    fun changeFavorite(currentItem: Int) {
        doAsync {
            val id = imageList[currentItem]
            val fav = repository.getFav(id)
            // With no favourite yet, the history row supplies url and thumb for the new row.
            if (fav == null) {
                val his = repository.getHistory(id)
                his?.let {
                    repository.addFav(Image().fromHistory(his))
                }
            } else {
                // fav.id equals id here, since getFav matched on it.
                repository.removeFav(fav.id)
            }
            // Posts the toggled state, the inverse of what was read before the change: true when
            // no favorite existed.
            favorite.postValue(fav == null)
        }
    }
}
