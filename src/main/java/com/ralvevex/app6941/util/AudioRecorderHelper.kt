/*
 * Records microphone audio as AAC in an MPEG-4 file: chained setters set the path and an optional
 * duration cap, startRecording creates and starts a MediaRecorder, and stopRecording stops and
 * releases it.
 */
package com.ralvevex.app6941.util

import android.media.MediaRecorder

import java.io.File
import java.io.IOException

import timber.log.Timber

class AudioRecorderHelper {

    private var outputFilePath: String? = null
    private var recorder: MediaRecorder? = null
    /**
     * -1 means no cap is passed to the recorder.
     */
    private var maxDurationMs = -1

    fun setOutputFilePath(filePath: String): AudioRecorderHelper {
        outputFilePath = filePath
        return this
    }

    fun setMaxDuration(maxDuration: Int): AudioRecorderHelper {
        maxDurationMs = maxDuration
        return this
    }

    fun startRecording() {
        if (outputFilePath == null) throw IllegalStateException("Please call setOutputFilePath(String filePath)")
        recorder = MediaRecorder()
        recorder?.apply {
            setAudioSource(MediaRecorder.AudioSource.MIC)
            setOutputFormat(MediaRecorder.OutputFormat.MPEG_4)
            setAudioEncoder(MediaRecorder.AudioEncoder.AAC)
            setOutputFile(outputFilePath)
            if (maxDurationMs != -1) {
                setMaxDuration(maxDurationMs)
            }
            try {
                prepare()
            } catch (e: IOException) {
                Timber.e("prepare() failed")
                // Returns without starting; the recorder stays assigned until stopRecording
                // releases it.
                return
            }
            recorder?.start()
        }
    }

    fun stopRecording() {
        recorder?.apply {
            try {
                stop()
            } catch (e: RuntimeException) {
                // stop() throws when no valid audio was recorded, so the output file is deleted.
                File(outputFilePath).delete()
            } finally {
                // Runs in every case, so the next startRecording builds a new recorder and a
                // second stop does nothing.
                release()
                recorder = null
            }
        }
    }
}
