/*
 * Plays a video from a URL into an OpenGL external texture so a render loop can draw it. Load
 * creates the MediaPlayer, a GL texture and a SurfaceTexture that receives the decoded frames. The
 * frame callback only raises a flag. Update, called each frame on the GL thread, then latches the
 * newest image and returns the texture id with scaled transform values. Play only records the
 * request, and Update starts the player once preparation has finished; Unload releases the player,
 * the surface and the texture.
 */
package com.netease.insightar.video;

import android.annotation.TargetApi;
import android.graphics.SurfaceTexture;
import android.media.MediaPlayer;
import android.opengl.GLES11Ext;
import android.opengl.GLES20;
import android.os.Build;
import android.view.Surface;

import com.netease.insightar.utils.LogUtil;

import java.io.IOException;

public class VideoPlayer implements SurfaceTexture.OnFrameAvailableListener, MediaPlayer.OnCompletionListener,
		MediaPlayer.OnPreparedListener {
	private static final String TAG = VideoPlayer.class.getSimpleName();

	/**
	 * Scale for packing floats into ints in Update's result: five decimal places are kept, so 0.5
	 * becomes 50000, and any smaller fraction is truncated.
	 */
	static private final int FLOAT_TO_INT = 100000;

	private int _texture;
	private String _url;
	private float[] _st_matrix = new float[16];
	/**
	 * The same array is returned by every Update call, so later calls overwrite what earlier
	 * callers received. Its layout is the texture id, then matrix entries 0, 5, 12 and 13, each
	 * scaled by FLOAT_TO_INT.
	 */
	private int[] _update_return = { 0, FLOAT_TO_INT, FLOAT_TO_INT, 0, 0 };

	private MediaPlayer _media_player = null;
	private SurfaceTexture _surface = null;
	/**
	 * Set by onFrameAvailable and cleared by Update, Load or Unload; each of them takes this
	 * object's lock before touching it.
	 */
	private boolean _update_surface = false;

	private boolean _prepared = false;
	/**
	 * Records that the caller asked to play. Update calls start only when both this flag and
	 * _prepared are true, which lets Play be called before preparation ends.
	 */
	private boolean _prefer_playing = false;

	public VideoPlayer() {
		_texture = 0;
	}

	/**
	 * MediaPlayer reports milliseconds; dividing by 1000.0 gives seconds, so 90500 ms becomes
	 * 90.5.
	 */
	public double GetDuration() {
		if (_media_player == null)
			return 0.0;
		else
			return _media_player.getDuration() / 1000.0;
	}

	public int GetError() { // TODO: not implemented
		return 0;
	}

	public int GetFormat() { // TODO: not implemented
		return 0;
	}

	public int GetHeight() {
		if (_media_player == null)
			return 0;
		else
			return _media_player.getVideoHeight();
	}

	public boolean GetLoop() {
		if (_media_player == null)
			return false;
		else
			return _media_player.isLooping();
	}

	@TargetApi(Build.VERSION_CODES.M)
	public float GetSpeed() {
		// Playback parameters exist only from API 23. On older devices, or when no player exists,
		// normal speed 1.0 is reported.
		if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.M)
			if (_media_player != null)
				return _media_player.getPlaybackParams().getSpeed();
		return 1.0f;
	}

	public int GetTarget() {
		// Textures fed by a SurfaceTexture must be bound to the external OES target, not
		// GL_TEXTURE_2D.
		return GLES11Ext.GL_TEXTURE_EXTERNAL_OES;
	}

	public double GetTime() {
		if (_media_player == null)
			return 0.0;
		else
			return _media_player.getCurrentPosition() / 1000.0;
	}

	public int GetWidth() {
		if (_media_player == null)
			return 0;
		else
			return _media_player.getVideoWidth();
	}

	public boolean IsPlaying() {
		if (_media_player == null)
			return false;
		else
			return _media_player.isPlaying();
	}

	/**
	 * Turns true only after onPrepared has fired for the current player.
	 */
	public boolean IsReady() {
		if (_media_player == null)
			return false;
		else
			return _prepared;
	}

	/**
	 * Must run on a thread with a current GL context, because it generates a texture. Preparation
	 * is asynchronous, so true means only that loading has started; IsReady turns true later
	 * through onPrepared. If setting the data source throws an IOException, the player is released
	 * and no texture or surface is created.
	 */
	public boolean Load(String url) {
		_url = url;

		_prepared = false;
		_prefer_playing = false;
		_media_player = new MediaPlayer();
		_media_player.setOnPreparedListener(this);
		_media_player.setOnCompletionListener(this);

		try {
			_media_player.setDataSource(url);
			_media_player.prepareAsync();
		} catch (IOException e) {
			_media_player.release();
			_media_player = null;
			LogUtil.e(TAG, e.toString());
			return false;
		}

		synchronized (this) {
			// Clears any leftover flag, so Update won't latch a frame until the new SurfaceTexture
			// reports one.
			_update_surface = false;
		}

		int[] texture_handle = new int[1];
		GLES20.glGenTextures(1, texture_handle, 0);
		_texture = texture_handle[0];
		
		LogUtil.i(TAG,"VideoPlayer:Load _texture:" + _texture);

		_surface = new SurfaceTexture(_texture);
		_surface.setOnFrameAvailableListener(this);

		// The player decodes into this Surface, which wraps the SurfaceTexture bound to _texture.
		// The local wrapper is released once it has been handed to the player.
		Surface surface = new Surface(_surface);
		_media_player.setSurface(surface);
		surface.release();
		return true;
	}

	public void Pause() {
		_prefer_playing = false;
		if (_media_player != null)
			if (_media_player.isPlaying())
				_media_player.pause();
	}

	/**
	 * Returns false only when nothing is loaded. While preparation is still running, it just
	 * records the request, and Update starts playback later.
	 */
	public boolean Play() {
		_prefer_playing = true;
		if (_media_player == null)
			return false;
		if (_prepared)
			_media_player.start();
		return true;
	}

	/**
	 * Rebuilds the player, surface and texture from the last URL given to Load.
	 */
	public boolean Reload() {
		Unload();
		return Load(_url);
	}

	public boolean SetLoop(boolean value) {
		LogUtil.i(TAG, "VideoPlayer: SetLoop " + String.valueOf(value));
		if (_media_player == null)
			return false;
		_media_player.setLooping(value);
		return true;
	}

	@TargetApi(Build.VERSION_CODES.M)
	public boolean SetSpeed(float value) {
		if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.M)
			if (_media_player != null) {
				_media_player.setPlaybackParams(_media_player
						.getPlaybackParams().setSpeed(value));
				return true;
			}
		return false;
	}

	/**
	 * Takes seconds: 2.5 is passed to seekTo as 2500 ms, and anything below a millisecond is
	 * truncated.
	 */
	public void SetTime(double time) {
		if (_media_player != null)
			_media_player.seekTo(( int ) (time * 1000));
	}

	public boolean SetVolume(float value) {
		if (_media_player == null)
			return false;
		else
			_media_player.setVolume(value, value);
		return true;
	}

	/**
	 * Like Load, it deletes a GL texture and so belongs on the GL thread. When no player exists,
	 * it only clears the flags.
	 */
	public void Unload() {
		_prepared = false;
		synchronized (this) {
			_update_surface = false;
		}

		if (_media_player != null) {
			_media_player.stop();

			_surface.release();
			_surface = null;

			if (_texture != 0) {
				int[] texture_handle = new int[1];
				texture_handle[0] = _texture;
				GLES20.glDeleteTextures(1, texture_handle, 0);
				_texture = 0;

			}

			_media_player.release();
			_media_player = null;
		}
	}

	/**
	 * Call once per rendered frame on the GL thread. It starts a requested playback once the
	 * player is prepared, latches any pending frame into the texture with updateTexImage, and
	 * packs the texture id with the transform's x and y scale and offset. For a vertically flipped
	 * frame, matrix[5] of -1.0 and matrix[13] of 1.0 become -100000 and 100000.
	 */
	public int[] Update() {
		if (_media_player != null)
			if (_prepared)
				if (_prefer_playing)
					if (!_media_player.isPlaying())
						_media_player.start();
		synchronized (this) {
			if (_update_surface) {
				_surface.updateTexImage();
				_surface.getTransformMatrix(_st_matrix);
				_update_surface = false;
			}
		}

		_update_return[0] = _texture;
		_update_return[1] = ( int ) (_st_matrix[0] * FLOAT_TO_INT);
		_update_return[2] = ( int ) (_st_matrix[5] * FLOAT_TO_INT);
		_update_return[3] = ( int ) (_st_matrix[12] * FLOAT_TO_INT);
		_update_return[4] = ( int ) (_st_matrix[13] * FLOAT_TO_INT);

		return _update_return;
	}

	@Override
	public synchronized void onCompletion(MediaPlayer player) {
		// A non-looping player ends in the completed state. Stopping it and preparing again makes
		// it playable from the start, and clearing _prefer_playing keeps Update from restarting
		// it. onPrepared sets _prepared again once the new preparation ends.
		if (!player.isLooping()) {
			_prepared = false;
			player.stop();
			player.prepareAsync();
			_prefer_playing = false;
		}
	}

	@Override
	public synchronized void onFrameAvailable(SurfaceTexture surface) {
		_update_surface = true;
	}

	@Override
	public void onPrepared(MediaPlayer player) {
		// Fires when prepareAsync from Load or onCompletion finishes; Play and Update check this
		// flag before calling start.
		_prepared = true;
	}
}
