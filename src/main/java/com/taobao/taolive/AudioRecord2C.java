/*
 * Microphone capture bridge for native code, which is identified by pointer_ and receives each
 * recorded chunk through onAudioFrame. The constructor tries to route input through Bluetooth SCO.
 * open builds an AudioRecord and a matching direct buffer and registers ScoBroadcastReceiver,
 * start launches RecordThread, stop ends it, and close releases everything. The expected order is
 * open, start, stop, close, with start and stop repeatable in between. open, close, start and stop
 * all lock AudioRecord2C.class, and started_ is volatile because RecordThread reads it without
 * that lock.
 */
package com.taobao.taolive;

import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothHeadset;
import android.bluetooth.BluetoothProfile;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.media.AudioFormat;
import android.media.AudioManager;
import android.media.AudioRecord;

import com.taobao.codetrack.sdk.util.ReportUtil;
import com.taobao.living.utils.TBLSLog;

import java.io.Serializable;
import java.nio.ByteBuffer;

public class AudioRecord2C implements Serializable {
    /**
     * Created by open and released by close; start and stop return at once while it is null.
     */
    public AudioRecord record_ = null;
    private int channelConfig = AudioFormat.CHANNEL_IN_MONO;
    private int audioEncoding = AudioFormat.ENCODING_PCM_16BIT;
    /**
     * Direct buffer sized to the recorder's minimum buffer; RecordThread fills it with
     * full-capacity reads and hands it to native code.
     */
    public ByteBuffer record_buffer_ = null;
    private Thread record_thd_ = null;
    /**
     * Loop condition for RecordThread; start sets it before the thread begins, and stop clears it
     * before joining the thread.
     */
    public volatile boolean started_ = false;
    /**
     * Handle of the native receiver, passed back unchanged with every frame.
     */
    public long pointer_ = 0;
    private Context mContext_ = null;
    /**
     * Kept only when off-call SCO is available; when null, start and stop skip all SCO switching.
     */
    public AudioManager audioManager_ = null;
    private ScoBroadcastReceiver scoBroadcastReceiver = null;

    static {
        ReportUtil.addClassCallTime(1319156516);
    }

    public AudioRecord2C(long pointer) {
        pointer_ = pointer;
        // Only logs the headset connection state; the result does not affect the setup below.
        TBLSLog.i("AudioRecord2C", "checkIsBluetoothConnected: " + checkIsBluetoothConnected());

        mContext_ = TaoLive.getGlobalContext();
        if (mContext_ != null) {
            try {
                scoBroadcastReceiver = new ScoBroadcastReceiver();
                audioManager_ = (AudioManager) mContext_.getSystemService(Context.AUDIO_SERVICE);
                // Without off-call SCO support the receiver and audio manager are both set to
                // null, which turns off SCO handling in start and stop and unregistering in close.
                if (audioManager_.isBluetoothScoAvailableOffCall()) {
                    audioManager_.setMode(AudioManager.MODE_NORMAL);
                    audioManager_.startBluetoothSco();
                    audioManager_.setBluetoothScoOn(true);
                } else {
                    TBLSLog.e("AudioRecord2C", "isBluetoothScoAvailableOffCall: not support");
                    scoBroadcastReceiver = null;
                    audioManager_ = null;
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * True only when a default adapter exists, is enabled and reports the headset profile as
     * connected.
     */
    private boolean checkIsBluetoothConnected() {
        boolean isConnected = false;
        BluetoothAdapter bluetoothAdapter = BluetoothAdapter.getDefaultAdapter();
        if (bluetoothAdapter != null && bluetoothAdapter.isEnabled()) {
            int headsetProfile = BluetoothProfile.HEADSET;
            if (bluetoothAdapter.getProfileConnectionState(headsetProfile) == BluetoothProfile.STATE_CONNECTED) {
                isConnected = true;
            }
        }
        return isConnected;
    }

    public int open(int freq, int channels, int format) {
        TBLSLog.i("AudioRecord2C", "open audio, freq: " + freq + ", channels: " + channels);
        synchronized (AudioRecord2C.class) {
            if (mContext_ != null) {
                IntentFilter intentFilter = new IntentFilter(BluetoothHeadset.ACTION_AUDIO_STATE_CHANGED);
                intentFilter.addAction(BluetoothHeadset.ACTION_CONNECTION_STATE_CHANGED);
                intentFilter.addAction(AudioManager.ACTION_SCO_AUDIO_STATE_CHANGED);
                intentFilter.addAction(AudioManager.ACTION_SCO_AUDIO_STATE_UPDATED);
                mContext_.registerReceiver(scoBroadcastReceiver, intentFilter);
            }

            // Channel counts other than 1 or 2 keep the previous channelConfig, which starts as
            // mono; likewise a format other than 2 or 1 keeps the previous encoding, which starts
            // as 16-bit PCM.
            if (channels == 1) {
                channelConfig = AudioFormat.CHANNEL_IN_MONO;
            } else if (channels == 2) {
                channelConfig = AudioFormat.CHANNEL_IN_STEREO;
            }

            if (format == 2) {
                audioEncoding = AudioFormat.ENCODING_PCM_16BIT;
            } else if (format == 1) {
                audioEncoding = AudioFormat.ENCODING_PCM_8BIT;
            }

            // The same size backs both the recorder and the direct buffer, so each read asks for
            // exactly one minimum buffer: if the device reports 3840 bytes, every read requests up
            // to 3840 bytes.
            int record_buf_size = android.media.AudioRecord.getMinBufferSize(freq, channelConfig, audioEncoding);

            TBLSLog.i("AudioRecord2C", "record_buf_size: " + record_buf_size);
            record_ = new AudioRecord(android.media.MediaRecorder.AudioSource.MIC, freq, channelConfig, audioEncoding, record_buf_size);

            record_buffer_ = ByteBuffer.allocateDirect(record_buf_size);
            return 0;
        }
    }

    /**
     * Stops and releases the recorder, unregisters the SCO receiver and clears the context. After
     * this, later open and close calls skip all receiver handling.
     */
    public int close() {
        TBLSLog.i("AudioRecord2C", "close audio");
        synchronized (AudioRecord2C.class) {
            // stop runs first so RecordThread has ended before the recorder and buffer it reads
            // are released.
            stop();
            if (record_ != null) {
                record_.release();
            }
            record_ = null;
            record_buffer_ = null;
            // Unregistering checks for null because the constructor drops the receiver when SCO is
            // unsupported.
            if (mContext_ != null) {
                if (scoBroadcastReceiver != null) {
                    mContext_.unregisterReceiver(scoBroadcastReceiver);
                }
                scoBroadcastReceiver = null;
                mContext_ = null;
            }
            return 0;
        }
    }

    /**
     * Does nothing before open or while already started. started_ is set here, before RecordThread
     * starts.
     */
    public int start() {
        synchronized (AudioRecord2C.class) {
            if (started_ || record_ == null) {
                return 0;
            }
            TBLSLog.i("AudioRecord2C", "start audio");
            try {
                // SCO is switched back on if a previous stop turned it off.
                if (audioManager_ != null && !audioManager_.isBluetoothScoOn()) {
                    audioManager_.startBluetoothSco();
                    audioManager_.setBluetoothScoOn(true);
                }
                // If startRecording throws IllegalStateException, started_ stays false and no
                // thread is created, so a later start can try again.
                record_.startRecording();
                started_ = true;
                record_thd_ = new RecordThread();
                record_thd_.start();
            } catch (IllegalStateException e) {
                e.printStackTrace();
            }
            return 0;
        }
    }

    public int stop() {
        synchronized (AudioRecord2C.class) {
            // Because of this check, a second stop, or a stop after a failed start, returns at
            // once.
            if (!started_ || record_ == null) {
                return 0;
            }
            TBLSLog.i("AudioRecord2C", "stop audio");
            // Cleared before record_.stop and join so the RecordThread loop exits after its
            // current read.
            started_ = false;
            try {
                if (audioManager_ != null && audioManager_.isBluetoothScoOn()) {
                    audioManager_.setBluetoothScoOn(false);
                    audioManager_.stopBluetoothSco();
                }
                record_.stop();
                // join waits while holding the class lock; RecordThread locks only itself, so it
                // can finish without that lock.
                record_thd_.join();
            } catch (Exception e) {
                e.printStackTrace();
            }
            return 0;
        }
    }

    /**
     * Implemented in native code; receives the buffer, the byte count from the last read and
     * pointer_.
     */
    public native void onAudioFrame(ByteBuffer data, int data_len, long pointer);

    /**
     * Inner class, so it shares record_, record_buffer_, started_ and pointer_ with the enclosing
     * recorder.
     */
    public class RecordThread extends Thread implements Serializable {
        {
            ReportUtil.addClassCallTime(1039393627);
        }

        /**
         * Reads until stop clears started_.
         */
        public void run() {
            while (started_) {
                synchronized (this) {
                    // Blocking read of up to the whole buffer capacity; the returned count is
                    // passed to native code unchanged.
                    int read = record_.read(record_buffer_, record_buffer_.capacity());
                    onAudioFrame(record_buffer_, read, pointer_);
                }
            }
        }
    }


    /**
     * Registered by open. It stops SCO when the headset disconnects or SCO audio drops, and for
     * the other events it registers for it only logs.
     */
    public class ScoBroadcastReceiver extends BroadcastReceiver {
        {
            ReportUtil.addClassCallTime(1807509777);
        }

        private ScoBroadcastReceiver() {
        }

        @Override
        public void onReceive(Context context, Intent intent) {
            String action = intent.getAction();
            TBLSLog.i("AudioRecord2C", "Audio SCO action: " + action);
            // Empty branches accept these actions without doing anything.
            if (action.equals(BluetoothHeadset.ACTION_AUDIO_STATE_CHANGED)) {

            } else if (action.equals(BluetoothHeadset.ACTION_CONNECTION_STATE_CHANGED)) {
                int state = intent.getIntExtra(BluetoothHeadset.EXTRA_STATE, -1);
                if (state == BluetoothProfile.STATE_CONNECTED) {
                    TBLSLog.i("AudioRecord2C", "bluetooth connected!");
                } else if (state == BluetoothProfile.STATE_DISCONNECTED) {
                    TBLSLog.i("AudioRecord2C", "bluetooth disconnected!");
                    try {
                        // Exceptions from stopping SCO are only printed, so the receiver keeps
                        // handling later events.
                        audioManager_.stopBluetoothSco();
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            } else if (action.equals(BluetoothHeadset.ACTION_VENDOR_SPECIFIC_HEADSET_EVENT)) {

            } else if (action.equals(AudioManager.ACTION_SCO_AUDIO_STATE_CHANGED)) {

            } else if (action.equals(AudioManager.ACTION_SCO_AUDIO_STATE_UPDATED)) {
                int state = intent.getIntExtra(AudioManager.EXTRA_SCO_AUDIO_STATE, -1);
                int previous_state = intent.getIntExtra(AudioManager.EXTRA_SCO_AUDIO_PREVIOUS_STATE, -1);
                if (state == AudioManager.SCO_AUDIO_STATE_DISCONNECTED) {
                    TBLSLog.i("AudioRecord2C", "bluetooth disconnecteddd!");
                    try {
                        audioManager_.stopBluetoothSco();
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
                // Only a direct change from connecting to connected is logged.
                if (state == AudioManager.SCO_AUDIO_STATE_CONNECTED && previous_state == AudioManager.SCO_AUDIO_STATE_CONNECTING) {
                    TBLSLog.i("AudioRecord2C", "bluetooth connecteddd!");

                }
            }
        }
    }

}
