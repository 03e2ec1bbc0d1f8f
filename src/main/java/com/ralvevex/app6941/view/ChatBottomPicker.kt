/*
 * Chat input bar with an attachment panel below it, driven by a host fragment. The host calls
 * setFragment, because withFragment skips every picker press until it does. It also sets the
 * listener and forwards onActivityResult, onRequestPermissionsResult, saveState and restoreState
 * here. File and location results use this view's own request codes, and every other result goes
 * to PickerOpenerHelper. All attachment paths close the panel before handing the attachment to the
 * listener. Voice recording is a two-press toggle whose recorder and output path sit in fields,
 * and those fields are also cleared when the view leaves the window.
 */
package com.ralvevex.app6941.view

import android.Manifest
import android.app.Activity
import android.content.ActivityNotFoundException
import android.content.Context
import android.content.Intent
import android.graphics.PorterDuff
import android.net.Uri
import android.os.Bundle
import android.support.v4.app.Fragment
import android.text.Editable
import android.text.TextWatcher
import android.util.AttributeSet
import android.view.View
import android.widget.EditText
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import com.ralvevex.app6941.Configuration
import com.ralvevex.app6941.R
import com.ralvevex.app6941.activity.maps.MapActivity
import com.ralvevex.app6941.activity.menu.MenuController
import com.ralvevex.app6941.model.Location
import com.ralvevex.app6941.model.file.ServerAttachmentType
import com.ralvevex.app6941.util.AudioRecorderHelper
import com.ralvevex.app6941.util.hideKeyboard
import com.ralvevex.app6941.util.permission.OnPermissionGrantedListener
import com.ralvevex.app6941.util.permission.PermissionHelper
import com.ralvevex.app6941.util.picker.FilePickerOpener
import com.ralvevex.app6941.util.picker.PickerOpenerHelper
import com.ralvevex.app6941.util.picker.ResourceUriListener
import java.io.File
import java.text.SimpleDateFormat
import java.util.Date
import java.util.Locale

/**
 * Bottom of the chat room: the message field with an attach button and a send button, and under
 * them the attachment picker (photo from the gallery, camera photo, video, file, location on the
 * map, voice message), shown while open. The host fragment is told of the attach and send
 * presses and of every picked attachment; it opens and closes the picker and forwards its
 * activity and permission results and its saved state here.
 */
class ChatBottomPicker @JvmOverloads constructor(
        context: Context,
        attrs: AttributeSet? = null,
        defStyleAttr: Int = 0
) : LinearLayout(context, attrs, defStyleAttr) {

    /**
     * These are callbacks to the host. Each call goes through the nullable listener field, so
     * events before setOnPickerItemsClickListener are dropped.
     */
    interface OnPickerItemsClickListener {
        /**
         * The attach button was pressed while the picker was open (true) or closed (false).
         */
        fun onAddAttachmentsClicked(isPickerOpened: Boolean)

        /**
         * The send button was pressed with this text in the message field.
         */
        fun onSendMessageClicked(message: String)

        /**
         * A picked or recorded file, as a file URI, and what kind of attachment it is.
         */
        fun onUriReceived(resourceUri: Uri?, attachmentType: ServerAttachmentType)

        /**
         * Called with the location the map screen returned, after the panel has been closed.
         */
        fun onLocationReceived(receivedLocation: Location)
    }

    private val attachButton: ImageView
    private val sendButton: ImageView
    private val messageEdit: EditText
    private val pickerPanel: View
    private val voiceItemTitle: TextView
    /**
     * Holds the gallery, camera, video, file, location and voice icons, in that order, so they can
     * be tinted together.
     */
    private val pickerIcons: List<ImageView>

    /**
     * Null until setFragment is called, and each picker item press does nothing while it is null.
     */
    private var fragment: Fragment? = null
    private var menuController: MenuController? = null
    private var onPickerItemsClickListener: OnPickerItemsClickListener? = null

    /**
     * Its results come back under REQUEST_FILE, which onActivityResult routes to it by hand.
     */
    private val filePickerOpener = FilePickerOpener(REQUEST_FILE)
    /**
     * Image and video results become IMAGE and VIDEO attachments through deliver, which drops null
     * URIs.
     */
    private val pickerOpenerHelper = PickerOpenerHelper()
            .addImagePicker(ResourceUriListener { deliver(it, ServerAttachmentType.IMAGE) })
            .addVideoPicker(ResourceUriListener { deliver(it, ServerAttachmentType.VIDEO) })
    /**
     * Set only while a microphone permission request is pending, so the next permission result
     * reaches it once.
     */
    private var audioPermissionHelper: PermissionHelper? = null
    private var audioRecorder: AudioRecorderHelper? = null
    /**
     * Path of the file being recorded. It is set and cleared together with audioRecorder.
     */
    private var recordingFilePath: String? = null
    /**
     * Set through setSendButtonEnable, and the send listener checks it as well as the button's
     * enabled flag.
     */
    private var isSendEnabled = true

    val isPickerOpened: Boolean
        get() = pickerPanel.visibility == View.VISIBLE

    init {
        orientation = VERTICAL
        View.inflate(context, R.layout.chat_bottom_picker, this)
        attachButton = findViewById(R.id.chat_attach_button)
        sendButton = findViewById(R.id.chat_send_button)
        messageEdit = findViewById(R.id.message_et)
        pickerPanel = findViewById(R.id.chat_picker_panel)
        voiceItemTitle = findViewById(R.id.chat_picker_voice_title)
        pickerIcons = listOf(R.id.chat_picker_gallery_icon, R.id.chat_picker_camera_icon,
                R.id.chat_picker_video_icon, R.id.chat_picker_file_icon,
                R.id.chat_picker_location_icon, R.id.chat_picker_voice_icon)
                .map { findViewById<ImageView>(it) }

        // This only reports the press. Opening or closing is left to the host, which gets the
        // current panel state to decide.
        attachButton.setOnClickListener {
            onPickerItemsClickListener?.onAddAttachmentsClicked(isPickerOpened)
        }
        sendButton.setOnClickListener {
            if (isSendEnabled) {
                onPickerItemsClickListener?.onSendMessageClicked(messageEdit.text.toString())
            }
        }
        // The send button only fades while the field is empty and stays clickable, so an empty
        // text still reaches onSendMessageClicked.
        messageEdit.addTextChangedListener(object : TextWatcher {
            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {}

            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {}

            override fun afterTextChanged(s: Editable?) = syncSendButton()
        })
        // Focusing the field to type hides the panel, so the keyboard and the panel are not shown
        // at once.
        messageEdit.setOnFocusChangeListener { _, hasFocus -> if (hasFocus) closePicker() }

        findViewById<View>(R.id.chat_picker_gallery).setOnClickListener {
            withFragment { pickerOpenerHelper.openGalleryPhotoPicker(it) }
        }
        findViewById<View>(R.id.chat_picker_camera).setOnClickListener {
            withFragment { pickerOpenerHelper.openPhotoCamera(it) }
        }
        findViewById<View>(R.id.chat_picker_video).setOnClickListener {
            withFragment { pickerOpenerHelper.openGalleryVideoPicker(it) }
        }
        findViewById<View>(R.id.chat_picker_file).setOnClickListener {
            withFragment { filePickerOpener.openPicker(it) }
        }
        findViewById<View>(R.id.chat_picker_location).setOnClickListener {
            withFragment { openLocationPicker(it) }
        }
        findViewById<View>(R.id.chat_picker_voice).setOnClickListener {
            withFragment { onVoiceClicked(it) }
        }
        // Sets the starting alpha for the empty field.
        syncSendButton()
    }

    /**
     * The fragment the pickers start from and get their results in.
     */
    fun setFragment(fragment: Fragment) {
        this.fragment = fragment
    }

    /**
     * Gives the brand colour to the buttons and picker icons.
     */
    fun setMenuController(menuController: MenuController) {
        this.menuController = menuController
        val brandColor = menuController.brandColor
        // SRC_IN keeps each icon's shape and replaces its colours with the brand colour.
        attachButton.setColorFilter(brandColor, PorterDuff.Mode.SRC_IN)
        sendButton.setColorFilter(brandColor, PorterDuff.Mode.SRC_IN)
        pickerIcons.forEach { it.setColorFilter(brandColor, PorterDuff.Mode.SRC_IN) }
    }

    fun setOnPickerItemsClickListener(listener: OnPickerItemsClickListener) {
        onPickerItemsClickListener = listener
    }

    /**
     * Off while a message is on its way, so it can't be sent twice.
     */
    fun setSendButtonEnable(isEnabled: Boolean) {
        isSendEnabled = isEnabled
        syncSendButton()
    }

    /**
     * The keyboard is hidden only when the context is an Activity. Dropping focus means a later
     * tap on the field fires the focus listener again and closes the panel.
     */
    fun openPicker() {
        (context as? Activity)?.let { hideKeyboard(it, messageEdit) }
        messageEdit.clearFocus()
        pickerPanel.visibility = View.VISIBLE
        attachButton.isSelected = true
    }

    fun closePicker() {
        pickerPanel.visibility = View.GONE
        attachButton.isSelected = false
    }

    fun saveState(outState: Bundle) {
        // Stores the panel state under this view's own key, next to the picker helper's state.
        outState.putBoolean(PICKER_OPENED_EXTRA, isPickerOpened)
        pickerOpenerHelper.saveState(outState)
    }

    fun restoreState(savedInstanceState: Bundle) {
        pickerOpenerHelper.restoreState(savedInstanceState)
        // The panel is set either way, so it matches what was saved rather than the layout
        // default.
        if (savedInstanceState.getBoolean(PICKER_OPENED_EXTRA, false)) {
            openPicker()
        } else {
            closePicker()
        }
    }

    /**
     * Results of other requests and cancelled pickers are ignored.
     */
    fun onActivityResult(fragment: Fragment, requestCode: Int, resultCode: Int, data: Intent?) {
        // REQUEST_FILE and REQUEST_LOCATION are handled here only on RESULT_OK. Any other code
        // goes to pickerOpenerHelper, whatever its result.
        when (requestCode) {
            REQUEST_FILE -> if (resultCode == Activity.RESULT_OK) {
                fragment.context?.let { context ->
                    filePickerOpener.onActivityResult(context, data,
                            ResourceUriListener { deliver(it, ServerAttachmentType.FILE) })
                }
            }
            REQUEST_LOCATION -> if (resultCode == Activity.RESULT_OK) {
                // A result without a location is ignored and leaves the panel open.
                MapActivity.getLocation(data)?.let { location ->
                    closePicker()
                    onPickerItemsClickListener?.onLocationReceived(location)
                }
            }
            else -> pickerOpenerHelper.onActivityResult(fragment, requestCode, resultCode, data)
        }
    }

    fun onRequestPermissionsResult(requestCode: Int, grantResults: IntArray) {
        pickerOpenerHelper.onRequestPermissionsResult(requestCode, grantResults)
        // The field is cleared before the call, so a pending request gets exactly one result.
        // pickerOpenerHelper sees every result as well.
        audioPermissionHelper?.let {
            audioPermissionHelper = null
            it.onRequestPermissionsResult(requestCode, grantResults)
        }
    }

    override fun onDetachedFromWindow() {
        // A recording still running when the screen goes is dropped.
        audioRecorder?.stopRecording()
        audioRecorder = null
        // The partial file is deleted so no half-recorded file stays in the voice folder.
        recordingFilePath?.let { File(it).delete() }
        recordingFilePath = null
        super.onDetachedFromWindow()
    }

    private fun withFragment(action: (Fragment) -> Unit) {
        fragment?.let(action)
    }

    private fun deliver(uri: Uri?, type: ServerAttachmentType) {
        // A null URI leaves the panel open, and the listener is not called.
        if (uri == null) {
            return
        }
        closePicker()
        onPickerItemsClickListener?.onUriReceived(uri, type)
    }

    /**
     * Starts the map screen in pick mode, and its result returns through REQUEST_LOCATION to
     * onActivityResult.
     */
    private fun openLocationPicker(fragment: Fragment) {
        val context = fragment.context ?: return
        val intent = Intent(context, MapActivity::class.java)
                .putExtra(MapActivity.MODE_PREF, MapActivity.PICK_LOCATION_MODE)
        // If no activity handles the intent, the press does nothing.
        try {
            fragment.startActivityForResult(intent, REQUEST_LOCATION)
        } catch (e: ActivityNotFoundException) {
        }
    }

    /**
     * The first press starts a voice recording (after the microphone permission), the second
     * stops it and hands the recorded file over as an audio attachment.
     */
    private fun onVoiceClicked(fragment: Fragment) {
        val recorder = audioRecorder
        // A recorder in the field means a recording is running, so this press stops it.
        if (recorder != null) {
            recorder.stopRecording()
            audioRecorder = null
            // Turns the item title from the stop label back to the voice label.
            voiceItemTitle.setText(R.string.CHAT_PICKER_VOICE)
            val file = recordingFilePath?.let { File(it) }
            recordingFilePath = null
            // An empty or missing file means nothing was recorded (stopRecording deletes it).
            if (file != null && file.exists() && file.length() > 0) {
                deliver(Uri.fromFile(file), ServerAttachmentType.AUDIO)
            }
            return
        }
        val context = fragment.context ?: return
        // Recording starts only from the permission-granted callback. A denial goes to the
        // listener built by createToastOnDeniedListener.
        val helper = PermissionHelper(Manifest.permission.RECORD_AUDIO,
                object : OnPermissionGrantedListener {
                    override fun onPermissionGranted() = startRecording()
                },
                PermissionHelper.createToastOnDeniedListener(context, R.string.PERMISSION_RECORD_AUDIO))
        audioPermissionHelper = helper
        helper.attemptRequestPermissions(fragment)
    }

    private fun startRecording() {
        audioPermissionHelper = null
        val folder = File(Configuration.PROJECT_VOICE_DIR)
        folder.mkdirs()
        // The name is VOICE_ plus a yyyyMMdd_HHmmss_SSS timestamp plus .m4a, so two recordings in
        // the same second still differ by their milliseconds. Locale.US keeps the digits ASCII on
        // any device locale.
        val timeStamp = SimpleDateFormat(FILE_DATE_PATTERN, Locale.US).format(Date())
        val path = File(folder, VOICE_FILE_PREFIX + timeStamp + VOICE_FILE_EXTENSION).absolutePath
        recordingFilePath = path
        audioRecorder = AudioRecorderHelper()
                .setOutputFilePath(path)
                .setMaxDuration(MAX_VOICE_DURATION_MS)
                .also { it.startRecording() }
        // The voice item reads as a stop action until the next press.
        voiceItemTitle.setText(R.string.CHAT_PICKER_STOP_RECORDING)
    }

    private fun syncSendButton() {
        // The enabled flag follows only isSendEnabled, but alpha also needs text. For example, an
        // enabled button with an empty field shows at 0.5.
        sendButton.isEnabled = isSendEnabled
        sendButton.alpha = if (isSendEnabled && messageEdit.text.isNotEmpty()) ENABLED_ALPHA else DISABLED_ALPHA
    }

    companion object {
        /**
         * These codes are checked before falling back to pickerOpenerHelper. A clash with its
         * codes would send its results into the wrong branch.
         */
        private const val REQUEST_FILE = 2105
        private const val REQUEST_LOCATION = 2106

        /**
         * Bundle key for the panel's open state.
         */
        private const val PICKER_OPENED_EXTRA = "ChatBottomPicker.PICKER_OPENED"

        private const val FILE_DATE_PATTERN = "yyyyMMdd_HHmmss_SSS"
        private const val VOICE_FILE_PREFIX = "VOICE_"
        private const val VOICE_FILE_EXTENSION = ".m4a"
        /**
         * 5 × 60 × 1000 = 300000 ms, handed to the recorder as its limit.
         */
        private const val MAX_VOICE_DURATION_MS = 5 * 60 * 1000

        private const val ENABLED_ALPHA = 1f
        private const val DISABLED_ALPHA = 0.5f
    }
}
