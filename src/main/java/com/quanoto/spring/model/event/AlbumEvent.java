/*
 * Event that carries an album, its ID and a message type in public fields, on top of the optType
 * inherited from BaseEvent.
 */
package com.quanoto.spring.model.event;

import com.quanoto.modules.albums.normal.model.AlbumListAlbumItem;

public class AlbumEvent extends BaseEvent {

	private static final long serialVersionUID = -3100769607497751144L;

	/**
	 * 专辑数据
	 */
	public AlbumListAlbumItem mAlbum;

	/**
	 * 专辑ID
	 */
	public String mAlbumID;
	
	/**
	 * 消息类型
	 */
	public int mMsgType;
}
