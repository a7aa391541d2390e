package com.taobao.taopai.container.edit.mediaeditor;

/**
 * An editor of the editor session: named by its type, committed with the session
 * (MediaEditorSession.commit commits each in turn).
 */
public interface IMediaEditor {

    String getType();

    void commit();
}
