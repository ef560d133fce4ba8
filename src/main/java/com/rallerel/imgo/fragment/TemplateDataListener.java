/*
 * Listener that reloadTemplates attaches when listType is 0, merging new templates into the
 * container instead of replacing all of them. The first template to report success removes every
 * stale template from the list and the view, then inserts all pending templates after the last
 * dataType-0 template. Later callbacks find pendingTemplates empty and only drop their own
 * template if it came back without data. A failed load goes through removeTemplate.
 */
package com.rallerel.imgo.fragment;

import android.view.View;

import com.rallerel.imgo.view.VideoDetailTemplate;
import com.rallerel.imgo.view.VideoDetailTemplate.OnReceiveListDataListener;

import java.util.Iterator;

class TemplateDataListener implements OnReceiveListDataListener {
    final VideoDetailFragment fragment;

    TemplateDataListener(VideoDetailFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onFailure(VideoDetailTemplate template, String error) {
        fragment.removeTemplate(template);
    }

    @Override
    public void onSuccess(VideoDetailTemplate template) {
        if (fragment.pendingTemplates.size() > 0) {
            for (Iterator iterator = fragment.staleTemplates.iterator(); iterator.hasNext();) {
                VideoDetailTemplate staleTemplate = (VideoDetailTemplate) iterator.next();
                fragment.templates.remove(staleTemplate);
                fragment.recycledTemplates.add(staleTemplate);
                if (fragment.container.indexOfChild(staleTemplate) > 0) {
                    fragment.container.removeView(staleTemplate);
                }
            }

            fragment.staleTemplates.clear();
            // A template that succeeded with no items is recycled instead of being shown.
            if (template.getDataList() == null || template.getDataList().data.size() == 0) {
                fragment.pendingTemplates.remove(template);
                fragment.recycledTemplates.add(template);
            }
            // insert after the last template of data type 0, or at the first template's position
            int i = 0;
            // Scans all templates so i ends one past the view of the last dataType-0 template
            // found.
            Iterator templateIterator = fragment.templates.iterator();
            do {
                if (!templateIterator.hasNext()) {
                    break;
                }
                VideoDetailTemplate current = (VideoDetailTemplate) templateIterator.next();
                if (current.getCategory().dataType == 0) {
                    i = fragment.container.indexOfChild(current) + 1;
                }
            } while (true);
            // When i is still 0, pending templates go at the first template's view position; for
            // example if it is child 2 they land at 2, 3 and so on.
            if (i == 0) {
                i = fragment.container.indexOfChild((View) fragment.templates.get(0));
            }
            for (int j = 0; j < fragment.pendingTemplates.size(); j++) {
                fragment.container.addView((View) fragment.pendingTemplates.get(j), j + i);
            }

            fragment.templates.addAll(1, fragment.pendingTemplates);
            fragment.pendingTemplates.clear();
        } else {
            fragment.removeEmptyTemplate(template);
        }
    }
}
