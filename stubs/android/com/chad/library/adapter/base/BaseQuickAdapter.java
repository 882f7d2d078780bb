// Stand-in for BaseRecyclerViewAdapterHelper 2.9.x (com.chad.library.adapter.base), written for this app.
package com.chad.library.adapter.base;

import android.content.Context;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import java.lang.reflect.Constructor;
import java.lang.reflect.ParameterizedType;
import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.Collection;
import java.util.List;

/**
 * RecyclerView adapter for one item layout. Adapter positions are laid out as
 * [header layout][data items, or the empty view when data is empty][footer layout][load-more item].
 * Positions given to the click listeners and to getItem are data indexes (header excluded).
 *
 * <p>Load more: with a RequestLoadMoreListener set and load more enabled, a load-more item follows
 * non-empty data; when it is bound, onLoadMoreRequested() is called (posted, once per load) unless
 * loading is ended. loadMoreComplete() re-arms it, loadMoreEnd() shows "no more" (or removes the
 * item with gone=true), loadMoreFail() shows a retry text (tap it to load again). setNewData()
 * starts a new pagination, so an ended or failed load more is re-armed.
 * disableLoadMoreIfNotFullPage(): from then on load more only fires while the list fills the
 * RecyclerView (it can scroll); setEnableLoadMore(true) lifts that condition again.
 */
public abstract class BaseQuickAdapter<T, K extends BaseViewHolder> extends RecyclerView.Adapter<K> {
    public static final int HEADER_VIEW = 0x00000111;
    public static final int LOADING_VIEW = 0x00000222;
    public static final int FOOTER_VIEW = 0x00000333;
    public static final int EMPTY_VIEW = 0x00000555;

    private static final int LOAD_DEFAULT = 1, LOAD_LOADING = 2, LOAD_FAIL = 3, LOAD_END = 4;

    protected Context mContext;
    protected int mLayoutResId;
    protected List<T> mData;

    private RecyclerView recyclerView;
    private LinearLayout headerLayout, footerLayout;
    private int emptyLayoutResId;
    private View emptyView;

    private RequestLoadMoreListener loadMoreListener;
    private boolean loadMoreEnable = true, onlyWhenFullPage, endGone;
    private int loadStatus = LOAD_DEFAULT;

    private OnItemClickListener onItemClickListener;
    private OnItemLongClickListener onItemLongClickListener;
    private OnItemChildClickListener onItemChildClickListener;

    public BaseQuickAdapter(int layoutResId, List<T> data) {
        mLayoutResId = layoutResId;
        mData = data == null ? new ArrayList<T>() : data;
    }

    protected abstract void convert(K helper, T item);

    // ---- data ----

    public List<T> getData() { return mData; }

    /** The data item at a data index, or null when out of range. */
    public T getItem(int position) {
        return position >= 0 && position < mData.size() ? mData.get(position) : null;
    }

    /**
     * The library's setNewData also sets load more back to enabled when a load-more listener is
     * set; this stub leaves loadMoreEnable as it was.
     */
    public void setNewData(List<T> data) {
        mData = data == null ? new ArrayList<T>() : data;
        loadStatus = LOAD_DEFAULT;
        endGone = false;
        notifyDataSetChanged();
    }

    public void addData(Collection<? extends T> newData) {
        // This redraws the whole list with notifyDataSetChanged, so no insert animation runs; the
        // library notifies only the inserted range.
        mData.addAll(newData);
        notifyDataSetChanged();
    }

    // ---- header, footer, empty view ----

    public LinearLayout getHeaderLayout() { return headerLayout; }

    /**
     * Here the holder layout's orientation follows the RecyclerView's LinearLayoutManager; the
     * library's one-argument addHeaderView and addFooterView always build a vertical layout.
     */
    public int addHeaderView(View header) {
        if (headerLayout == null) headerLayout = newHolderLayout(header.getContext());
        headerLayout.addView(header);
        notifyDataSetChanged();
        return headerLayout.getChildCount() - 1;
    }

    public int addFooterView(View footer) {
        if (footerLayout == null) footerLayout = newHolderLayout(footer.getContext());
        footerLayout.addView(footer);
        notifyDataSetChanged();
        return footerLayout.getChildCount() - 1;
    }

    public void removeAllFooterView() {
        if (footerLayout == null || footerLayout.getChildCount() == 0) return;
        footerLayout.removeAllViews();
        notifyDataSetChanged();
    }

    /** Shown in place of the data while the data is empty. */
    public void setEmptyView(int layoutResId) {
        // With no RecyclerView known yet, inflation waits for the first empty-view bind; the
        // library instead throws, asking for the RecyclerView to be bound first.
        emptyLayoutResId = layoutResId;
        emptyView = null;
        if (recyclerView != null) emptyView = inflateEmpty(recyclerView);
        notifyDataSetChanged();
    }

    private int headerCount() { return headerLayout != null && headerLayout.getChildCount() > 0 ? 1 : 0; }

    private int footerCount() { return footerLayout != null && footerLayout.getChildCount() > 0 ? 1 : 0; }

    private boolean showEmpty() { return mData.isEmpty() && emptyLayoutResId != 0; }

    private int loadMoreCount() {
        if (loadMoreListener == null || !loadMoreEnable || mData.isEmpty()) return 0;
        return loadStatus == LOAD_END && endGone ? 0 : 1;
    }

    // ---- load more ----

    public void setOnLoadMoreListener(RequestLoadMoreListener listener, RecyclerView recyclerView) {
        loadMoreListener = listener;
        if (this.recyclerView == null && recyclerView != null) this.recyclerView = recyclerView;
        notifyDataSetChanged();
    }

    public void setEnableLoadMore(boolean enable) {
        loadMoreEnable = enable;
        if (enable) onlyWhenFullPage = false;
        notifyDataSetChanged();
    }

    public void disableLoadMoreIfNotFullPage() { onlyWhenFullPage = true; }

    /**
     * This only records a flag that each load-more trigger checks; the library disables load more
     * at once and re-enables it after a short delayed check finds the page full.
     */
    public void disableLoadMoreIfNotFullPage(RecyclerView recyclerView) {
        if (this.recyclerView == null) this.recyclerView = recyclerView;
        onlyWhenFullPage = true;
    }

    public void loadMoreComplete() { setLoadStatus(LOAD_DEFAULT); }

    public void loadMoreEnd() { loadMoreEnd(false); }

    /** @param gone true removes the load-more item, false shows "no more data" */
    public void loadMoreEnd(boolean gone) {
        endGone = gone;
        setLoadStatus(LOAD_END);
    }

    public void loadMoreFail() { setLoadStatus(LOAD_FAIL); }

    private void setLoadStatus(int status) {
        loadStatus = status;
        notifyDataSetChanged();
    }

    private void bindLoadMore(final TextView loadMoreText) {
        loadMoreText.setText(loadStatus == LOAD_FAIL ? "加载失败，请点我重试"
                : loadStatus == LOAD_END ? "没有更多数据了" : loadStatus == LOAD_LOADING ? "正在加载..." : "");
        if (loadStatus != LOAD_DEFAULT || loadMoreListener == null) return;
        final View anchor = recyclerView != null ? recyclerView : loadMoreText;
        anchor.post(new Runnable() {
            @Override
            public void run() {
                if (loadStatus != LOAD_DEFAULT || loadMoreCount() == 0 || loadMoreListener == null) return;
                if (onlyWhenFullPage && !isFullPage()) return;
                loadStatus = LOAD_LOADING;
                loadMoreText.setText("正在加载...");
                loadMoreListener.onLoadMoreRequested();
            }
        });
    }

    private boolean isFullPage() {
        RecyclerView rv = recyclerView;
        return rv != null && (rv.canScrollVertically(1) || rv.canScrollVertically(-1)
                || rv.canScrollHorizontally(1) || rv.canScrollHorizontally(-1));
    }

    // ---- clicks ----

    public void setOnItemClickListener(OnItemClickListener listener) { onItemClickListener = listener; }

    public void setOnItemLongClickListener(OnItemLongClickListener listener) { onItemLongClickListener = listener; }

    public void setOnItemChildClickListener(OnItemChildClickListener listener) { onItemChildClickListener = listener; }

    void dispatchChildClick(BaseViewHolder holder, View child) {
        int pos = holder.getLayoutPosition() - headerCount();
        if (onItemChildClickListener != null && pos >= 0) onItemChildClickListener.onItemChildClick(this, child, pos);
    }

    // ---- RecyclerView wiring ----

    /** Attaches this adapter to the RecyclerView (so the empty view can be inflated into it). */
    public void bindToRecyclerView(RecyclerView recyclerView) {
        // Rebinding just replaces the RecyclerView; the library throws when the adapter is already
        // bound to one.
        this.recyclerView = recyclerView;
        if (recyclerView.getAdapter() != this) recyclerView.setAdapter(this);
    }

    /** The view with viewId inside the holder at the RecyclerView layout position, or null. */
    public View getViewByPosition(RecyclerView recyclerView, int position, int viewId) {
        if (recyclerView == null) return null;
        RecyclerView.ViewHolder holder = recyclerView.findViewHolderForLayoutPosition(position);
        return holder instanceof BaseViewHolder ? ((BaseViewHolder) holder).getView(viewId) : null;
    }

    @Override
    public int getItemCount() {
        // Here the header and footer stay visible around the empty view; by default the library
        // shows only the empty view unless setHeaderAndEmpty or setHeaderFooterEmpty turn them on.
        return headerCount() + (showEmpty() ? 1 : mData.size()) + footerCount() + loadMoreCount();
    }

    @Override
    public int getItemViewType(int position) {
        if (position < headerCount()) return HEADER_VIEW;
        position -= headerCount();
        int body = showEmpty() ? 1 : mData.size();
        if (position < body) return showEmpty() ? EMPTY_VIEW : 0;
        position -= body;
        return position < footerCount() ? FOOTER_VIEW : LOADING_VIEW;
    }

    private static boolean isSpecial(int viewType) {
        return viewType == HEADER_VIEW || viewType == FOOTER_VIEW || viewType == EMPTY_VIEW || viewType == LOADING_VIEW;
    }

    @Override
    public void onAttachedToRecyclerView(RecyclerView recyclerView) {
        super.onAttachedToRecyclerView(recyclerView);
        this.recyclerView = recyclerView;
        mContext = recyclerView.getContext();
        RecyclerView.LayoutManager manager = recyclerView.getLayoutManager();
        if (manager instanceof GridLayoutManager) {
            final GridLayoutManager grid = (GridLayoutManager) manager;
            final GridLayoutManager.SpanSizeLookup old = grid.getSpanSizeLookup();
            grid.setSpanSizeLookup(new GridLayoutManager.SpanSizeLookup() {
                @Override
                public int getSpanSize(int position) {
                    return isSpecial(getItemViewType(position)) ? grid.getSpanCount() : old.getSpanSize(position);
                }
            });
        }
    }

    @Override
    public K onCreateViewHolder(ViewGroup parent, int viewType) {
        mContext = parent.getContext();
        View view;
        if (viewType == LOADING_VIEW) view = newLoadMoreView(parent);
        else if (isSpecial(viewType)) view = newContainer(parent.getContext(), viewType == EMPTY_VIEW);
        else view = LayoutInflater.from(mContext).inflate(mLayoutResId, parent, false);
        final K holder = createHolder(view);
        holder.adapter = this;
        // These are always attached and read the listener at click time, so a listener set later
        // still works; the library attaches them only if a listener was set when the holder was
        // created.
        if (!isSpecial(viewType)) {
            view.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    int pos = holder.getLayoutPosition() - headerCount();
                    if (onItemClickListener != null && pos >= 0) onItemClickListener.onItemClick(BaseQuickAdapter.this, v, pos);
                }
            });
            view.setOnLongClickListener(new View.OnLongClickListener() {
                @Override
                public boolean onLongClick(View v) {
                    int pos = holder.getLayoutPosition() - headerCount();
                    return onItemLongClickListener != null && pos >= 0
                            && onItemLongClickListener.onItemLongClick(BaseQuickAdapter.this, v, pos);
                }
            });
        }
        return holder;
    }

    @Override
    public void onBindViewHolder(K holder, int position) {
        int type = holder.getItemViewType();
        if (type == LOADING_VIEW) {
            bindLoadMore((TextView) holder.itemView);
        } else if (isSpecial(type)) {
            if (type == EMPTY_VIEW && emptyView == null) emptyView = inflateEmpty((ViewGroup) holder.itemView);
            View content = type == HEADER_VIEW ? headerLayout : type == FOOTER_VIEW ? footerLayout : emptyView;
            ViewGroup container = (ViewGroup) holder.itemView;
            if (content.getParent() != container) {
                if (content.getParent() instanceof ViewGroup) ((ViewGroup) content.getParent()).removeView(content);
                container.removeAllViews();
                container.addView(content);
            }
        } else {
            convert(holder, getItem(position - headerCount()));
        }
    }

    /** Creates the holder as the adapter's declared K type (its (View) constructor), else BaseViewHolder. */
    @SuppressWarnings("unchecked")
    private K createHolder(View view) {
        for (Class<?> c = getClass(); c != null && c != BaseQuickAdapter.class; c = c.getSuperclass()) {
            Type sup = c.getGenericSuperclass();
            if (!(sup instanceof ParameterizedType)) continue;
            for (Type arg : ((ParameterizedType) sup).getActualTypeArguments()) {
                Type raw = arg instanceof ParameterizedType ? ((ParameterizedType) arg).getRawType() : arg;
                if (raw instanceof Class && BaseViewHolder.class.isAssignableFrom((Class<?>) raw)) {
                    try {
                        // Only a (View) constructor is tried; the library also builds non-static
                        // inner holder classes through their (outer, View) constructor, which here
                        // falls back to a plain BaseViewHolder.
                        Constructor<?> ctor = ((Class<?>) raw).getDeclaredConstructor(View.class);
                        ctor.setAccessible(true);
                        return (K) ctor.newInstance(view);
                    } catch (Exception e) {
                        return (K) new BaseViewHolder(view);
                    }
                }
            }
        }
        return (K) new BaseViewHolder(view);
    }

    private boolean vertical() {
        RecyclerView.LayoutManager m = recyclerView != null ? recyclerView.getLayoutManager() : null;
        return !(m instanceof LinearLayoutManager) || ((LinearLayoutManager) m).getOrientation() == LinearLayoutManager.VERTICAL;
    }

    private LinearLayout newHolderLayout(Context context) {
        boolean v = vertical();
        LinearLayout layout = new LinearLayout(context);
        layout.setOrientation(v ? LinearLayout.VERTICAL : LinearLayout.HORIZONTAL);
        layout.setLayoutParams(new FrameLayout.LayoutParams(v ? ViewGroup.LayoutParams.MATCH_PARENT : ViewGroup.LayoutParams.WRAP_CONTENT,
                v ? ViewGroup.LayoutParams.WRAP_CONTENT : ViewGroup.LayoutParams.MATCH_PARENT));
        return layout;
    }

    /** Per-holder frame for the header, footer or empty view (those views move between frames). */
    private FrameLayout newContainer(Context context, boolean fill) {
        boolean v = vertical();
        FrameLayout frame = new FrameLayout(context);
        frame.setLayoutParams(new RecyclerView.LayoutParams(v || fill ? ViewGroup.LayoutParams.MATCH_PARENT : ViewGroup.LayoutParams.WRAP_CONTENT,
                !v || fill ? ViewGroup.LayoutParams.MATCH_PARENT : ViewGroup.LayoutParams.WRAP_CONTENT));
        return frame;
    }

    private View inflateEmpty(ViewGroup parent) {
        return LayoutInflater.from(parent.getContext()).inflate(emptyLayoutResId, parent, false);
    }

    private View newLoadMoreView(ViewGroup parent) {
        // A bare 40dp text row replaces the library's load-more layout, which also shows a
        // progress bar while loading.
        TextView text = new TextView(parent.getContext());
        float density = parent.getResources().getDisplayMetrics().density;
        text.setLayoutParams(new RecyclerView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, (int) (40 * density)));
        text.setGravity(Gravity.CENTER);
        text.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (loadStatus == LOAD_FAIL) setLoadStatus(LOAD_DEFAULT);
            }
        });
        return text;
    }

    // ---- listeners ----

    public interface OnItemClickListener {
        void onItemClick(BaseQuickAdapter adapter, View view, int position);
    }

    public interface OnItemLongClickListener {
        boolean onItemLongClick(BaseQuickAdapter adapter, View view, int position);
    }

    public interface OnItemChildClickListener {
        void onItemChildClick(BaseQuickAdapter adapter, View view, int position);
    }

    public interface RequestLoadMoreListener {
        void onLoadMoreRequested();
    }
}
