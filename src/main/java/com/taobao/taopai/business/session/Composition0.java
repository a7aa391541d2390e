/*
 * Callback reporting that a project's content changed; the int change kind is marked @Content.
 */
package com.taobao.taopai.business.session;

import com.taobao.taopai.business.project.Project;

public interface Composition0
{

    void notifyContentChanged(Project project, @Content int content);

    @interface Content
    {
    }

}
