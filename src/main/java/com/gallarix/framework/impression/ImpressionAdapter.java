/*
 * Base list adapter that ties impression tracking to the rows an AbsListView currently shows. It
 * keeps the list only by weak reference, gathers the ImpressionItemHolder tags of the visible
 * child views, and forwards resume and pause calls to the recorder. When a row is recycled, its
 * holder is paused and then cleared. The mNoResumedImpression flag lets pauseAllImpression skip
 * the recorder when nothing has been resumed since the last full pause.
 */
package com.gallarix.framework.impression;

import android.view.View;
import android.widget.AbsListView;
import android.widget.BaseAdapter;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.List;

public abstract class ImpressionAdapter<T extends AbsListView> extends
        BaseAdapter implements AbsListView.RecyclerListener, IImpressionAdapter {

    /**
     * Weak, so the adapter does not keep a discarded list view alive; getListView returns null
     * once it is collected.
     */
    protected WeakReference<T> mListViewRef;
    protected boolean mActive = true;
    /**
     * True until a resume reaches the recorder; a full pause sets it back, and pauseAllImpression
     * returns early while it is true.
     */
    protected boolean mNoResumedImpression = true;

    protected IImpressionRecorder mImpRecorder;

    public ImpressionAdapter() {
    }

    public void setListView(T listView) {
        mListViewRef = listView != null ? new WeakReference<T>(listView) : null;
    }

    public T getListView() {
        return mListViewRef != null ? (T) mListViewRef.get() : null;
    }

    @Override
    public boolean isImpressionItemVisible(int position, ImpressionItemHolder holder) {
        return mActive;
    }

    @Override
    public boolean isImpressionListVisible() {
        return mActive;
    }

    @Override
    public List<ImpressionItemHolder> getImpressionHolderList() {
        // Returns null rather than an empty list when no list view is set or it was collected;
        // children whose tag is not an ImpressionItemHolder are skipped.
        T listView = getListView();
        if (listView == null) {
            return null;
        }
        List<ImpressionItemHolder> impressionHolders = new ArrayList<ImpressionItemHolder>();
        int childCount = listView.getChildCount();
        for (int i = 0; i < childCount; i++) {
            View child = listView.getChildAt(i);
            Object tag = child.getTag();
            ImpressionItemHolder h = tag instanceof ImpressionItemHolder ?
                    (ImpressionItemHolder) tag : null;
            if (h != null) {
                impressionHolders.add(h);
            }
        }
        return impressionHolders;
    }

    @Override
    public IImpressionRecorder getImpressionRecorder() {
        return mImpRecorder;
    }

    @Override
    public void onMovedToScrapHeap(View child) {
        // Runs when a row goes to the recycler: the impression is paused before the holder is
        // cleared, so the row's visible time is closed before the view is reused.
        Object tag = child != null ? child.getTag() : null;
        if (tag instanceof ImpressionItemHolder) {
            ImpressionItemHolder holder = (ImpressionItemHolder) tag;
            pauseImpression(holder);
            holder.clearImpression();
        }
    }

    private void ensureImpressionRecorder() {
        if (mImpRecorder == null) {
            // Falls back to getImpressionRecorder, which a subclass may override; as written that
            // returns this same field, so the field stays null until something assigns it.
            mImpRecorder = getImpressionRecorder();
        }
    }

    protected void resumeImpression(ImpressionItemHolder holder) {
        ensureImpressionRecorder();
        if (mImpRecorder != null && holder != null) {
            mImpRecorder.resumeImpression(holder);
            mNoResumedImpression = false;
        }
    }

    protected void pauseImpression(ImpressionItemHolder holder) {
        ensureImpressionRecorder();
        if (mImpRecorder != null && holder != null) {
            mImpRecorder.pauseImpression(holder);
        }
    }

    public void resumeAllImpression() {
        ensureImpressionRecorder();
        if (mImpRecorder != null) {
            mImpRecorder.resumeAllImpression(this);
            mNoResumedImpression = false;
        }
    }

    public void pauseAllImpression() {
        if (mNoResumedImpression) {
            return;
        }
        ensureImpressionRecorder();
        if (mImpRecorder != null) {
            mImpRecorder.pauseAllImpression(this);
            mNoResumedImpression = true;
        }
    }
}
