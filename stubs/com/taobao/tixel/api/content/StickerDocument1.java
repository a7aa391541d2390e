// Stand-in for a content document type of Taobao's Tixel media SDK (com.taobao.tixel.api.content):
// marks a sticker package (sticker.json and its images); StickerDocuments reads the concrete class.
package com.taobao.tixel.api.content;

public interface StickerDocument1 {
}
