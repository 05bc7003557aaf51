// Stand-in for the Hyphenate (Easemob) chat SDK's com.hyphenate.util.VoiceRecorder: records a
// voice clip (AMR) with MediaRecorder into the current user's voice folder, and while recording
// sends the handler the level of the microphone, 0 to 13, as msg.what every 100 ms.
package com.hyphenate.util;

import android.content.Context;
import android.media.MediaRecorder;
import android.os.Handler;
import android.os.SystemClock;

import com.hyphenate.EMError;

import java.io.File;
import java.io.IOException;

public class VoiceRecorder {
    private final Handler handler;
    private MediaRecorder recorder;
    private boolean recording;
    private long startTime;
    private String voiceFileName;
    private File file;

    public VoiceRecorder(Handler handler) {
        this.handler = handler;
    }

    /** Starts recording a clip for chatTo; returns the file path. base is not used. */
    public String startRecording(String base, String chatTo, Context appContext) throws IOException {
        discardRecording();
        voiceFileName = chatTo + System.currentTimeMillis() + ".amr";
        file = new File(PathUtil.getInstance().getVoicePath(), voiceFileName);
        recorder = new MediaRecorder();
        recorder.setAudioSource(MediaRecorder.AudioSource.MIC);
        recorder.setOutputFormat(MediaRecorder.OutputFormat.AMR_NB);
        recorder.setAudioEncoder(MediaRecorder.AudioEncoder.AMR_NB);
        recorder.setAudioChannels(1);
        recorder.setAudioSamplingRate(8000);
        recorder.setAudioEncodingBitRate(64);
        recorder.setOutputFile(file.getAbsolutePath());
        recorder.prepare();
        recorder.start();
        recording = true;
        startTime = SystemClock.elapsedRealtime();
        handler.postDelayed(levelTask, 100);
        return file.getAbsolutePath();
    }

    private final Runnable levelTask = new Runnable() {
        @Override
        public void run() {
            if (recording && recorder != null) {
                handler.sendEmptyMessage(Math.min(13, recorder.getMaxAmplitude() * 13 / 0x7FFF));
                handler.postDelayed(this, 100);
            }
        }
    };

    private void release() {
        recording = false;
        handler.removeCallbacks(levelTask);
        if (recorder != null) {
            try {
                recorder.stop();
            } catch (RuntimeException e) {
                // stopped before any data was recorded
            }
            recorder.release();
            recorder = null;
        }
    }

    /** Stops and deletes the clip. */
    public void discardRecording() {
        if (recorder != null) {
            release();
            if (file != null && file.exists()) {
                file.delete();
            }
        }
    }

    /**
     * Stops recording. Returns the clip's length in whole seconds (0 when under a second), or
     * EMError.FILE_INVALID (401) when nothing was written, as when recording is not permitted.
     */
    public int stopRecoding() {
        if (recorder == null) {
            return 0;
        }
        release();
        if (file == null || !file.exists() || file.length() == 0) {
            if (file != null) {
                file.delete();
            }
            return EMError.FILE_INVALID;
        }
        return (int) ((SystemClock.elapsedRealtime() - startTime) / 1000);
    }

    public boolean isRecording() {
        return recording;
    }

    public String getVoiceFilePath() {
        return file == null ? null : file.getAbsolutePath();
    }

    /** The file name of the last clip started (for uid). */
    public String getVoiceFileName(String uid) {
        return voiceFileName;
    }
}
