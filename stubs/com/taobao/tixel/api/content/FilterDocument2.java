// Stand-in for a content document type of Taobao's Tixel media SDK (com.taobao.tixel.api.content):
// marks a filter package (config.json or project.json); StickerDocuments reads the concrete class.
package com.taobao.tixel.api.content;

public interface FilterDocument2 {
}
