/*
 * Listener that reloadTemplates attaches for listType 3, -1 and 2, replacing the whole template
 * list. The first template to report success recycles every current template and removes its view,
 * then appends all pending templates in order to both templates and the container. Later callbacks
 * see an empty pendingTemplates and only drop their own template if it has no data; failures go
 * through removeTemplate.
 */
package com.rallerel.imgo.fragment;

import com.rallerel.imgo.view.VideoDetailTemplate;
import com.rallerel.imgo.view.VideoDetailTemplate.OnReceiveListDataListener;

import java.util.Iterator;

class TemplateReplaceListener implements OnReceiveListDataListener {
    final VideoDetailFragment fragment;

    TemplateReplaceListener(VideoDetailFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onFailure(VideoDetailTemplate template, String error) {
        fragment.removeTemplate(template);
    }

    @Override
    public void onSuccess(VideoDetailTemplate template) {
        if (fragment.pendingTemplates.size() > 0) {
            VideoDetailTemplate current;
            // Walking from the end lets remove(i) shrink the ArrayList without shifting entries
            // not yet visited.
            for (int i = fragment.templates.size() - 1; i >= 0; i--) {
                current = fragment.templates.remove(i);
                fragment.recycledTemplates.add(current);
                if (fragment.container.indexOfChild(current) > 0) {
                    fragment.container.removeView(current);
                }
            }

            if (template.getDataList() == null || template.getDataList().data.size() == 0) {
                fragment.pendingTemplates.remove(template);
                fragment.recycledTemplates.add(template);
            }
            for (Iterator iterator = fragment.pendingTemplates.iterator(); iterator.hasNext();) {
                current = (VideoDetailTemplate) iterator.next();
                fragment.templates.add(current);
                fragment.container.addView(current);
            }

            fragment.pendingTemplates.clear();
        } else {
            fragment.removeEmptyTemplate(template);
        }
    }
}
