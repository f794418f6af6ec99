// Stand-in for BaseRecyclerViewAdapterHelper's BaseQuickAdapter (old 1.x API): a RecyclerView adapter over a List with one
// item layout, convert(helper, item), an optional item fade-in and load-more fired when the last item is bound.
package com.chad.library.adapter.base;

import android.os.Handler;
import android.os.Looper;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AlphaAnimation;

import java.util.ArrayList;
import java.util.List;

public abstract class BaseQuickAdapter<T, K extends BaseViewHolder> extends RecyclerView.Adapter<K> {

    public interface RequestLoadMoreListener {
        void onLoadMoreRequested();
    }

    protected int mLayoutResId;
    protected List<T> mData;
    private final Handler handler = new Handler(Looper.getMainLooper());
    private RequestLoadMoreListener loadMoreListener;
    private boolean loadMoreEnable;
    private boolean loading;
    private int pageSize;
    private boolean animationEnable;
    private int lastAnimatedPosition = -1;

    public BaseQuickAdapter(int layoutResId, List<T> data) {
        mLayoutResId = layoutResId;
        mData = data == null ? new ArrayList<T>() : data;
    }

    protected abstract void convert(K helper, T item);

    public List<T> getData() {
        return mData;
    }

    public T getItem(int position) {
        return mData.get(position);
    }

    @Override
    public int getItemCount() {
        return mData.size();
    }

    @SuppressWarnings("unchecked")
    @Override
    public K onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(mLayoutResId, parent, false);
        return (K) new BaseViewHolder(view);
    }

    @Override
    public void onBindViewHolder(K holder, int position) {
        holder.getChildClickViewIds().clear();
        convert(holder, mData.get(position));
        if (animationEnable && position > lastAnimatedPosition) {
            lastAnimatedPosition = position;
            AlphaAnimation fadeIn = new AlphaAnimation(0f, 1f);
            fadeIn.setDuration(300);
            holder.itemView.startAnimation(fadeIn);
        }
        if (position == mData.size() - 1 && loadMoreEnable && !loading && loadMoreListener != null && mData.size() >= pageSize) {
            loading = true;
            // Posted so the listener never changes the data while RecyclerView is laying out.
            handler.post(new Runnable() {
                @Override
                public void run() {
                    loadMoreListener.onLoadMoreRequested();
                }
            });
        }
    }

    public void openLoadAnimation() {
        animationEnable = true;
    }

    /** Arms load-more; it fires only once the list holds at least one full page. */
    public void openLoadMore(int pageSize) {
        this.pageSize = pageSize;
        loadMoreEnable = true;
    }

    public void setOnLoadMoreListener(RequestLoadMoreListener listener) {
        loadMoreListener = listener;
    }

    /** Appends a page; the next bind of the last item may ask for more. */
    public void addData(List<T> newData) {
        int start = mData.size();
        mData.addAll(newData);
        loading = false;
        notifyItemRangeInserted(start, newData.size());
    }

    /** Ends load-more for this adapter (no more pages, or it could not load). */
    public void loadComplete() {
        loading = false;
        loadMoreEnable = false;
    }
}
