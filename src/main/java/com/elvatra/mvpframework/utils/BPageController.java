/*
 * Connects a pull-to-refresh XRecyclerView to caller-supplied RxJava requests. The controller
 * registers itself as the layout's delegate. A refresh asks the OnRequest callback for page 1 and
 * load-more asks for page + 1, passing this object as the observer to subscribe. Each emitted
 * entity updates the page counters and replaces or extends the adapter's data. Completion then
 * stops whichever spinner the current page implies. Without setRequest, loads are skipped and no
 * spinner is stopped.
 */
package com.elvatra.mvpframework.utils;

import cn.bingoogolapple.refreshlayout.BGARefreshLayout;

import com.elvatra.mvpframework.model.CommonEntity;
import com.elvatra.mvpframework.model.ICommonEntity;
import com.elvatra.mvpframework.model.IPage;
import com.elvatra.mvpframework.view.recyclerView.XRecyclerView;
import com.elvatra.mvpframework.view.recyclerView.XRecyclerViewAdapter;

import io.reactivex.Observer;
import io.reactivex.disposables.Disposable;

import java.util.List;

public class BPageController implements BGARefreshLayout.BGARefreshLayoutDelegate, Observer<CommonEntity> {
    XRecyclerView xRecyclerView;
    private final XRecyclerViewAdapter adapter;
    private OnRequest onRequest;

    public interface OnRequest {
        void onRequest(int page, Observer observer);
    }

    /**
     * Current and total page as reported by the last IPage response. Both start at 1, so load-more
     * is refused until a response reports more than one page.
     */
    int page = 1;
    int pageTotal = 1;

    /**
     * Section index passed to the adapter's setData and addDataAll. setType changes it and returns
     * this for chaining.
     */
    int type = 0;
    int pageSize = 10;

    public BPageController(XRecyclerView xRecyclerView) {
        this.xRecyclerView = xRecyclerView;
        xRecyclerView.setDelegate(this);
        // The adapter is read once here, so it must already be set on the view before
        // construction.
        adapter = xRecyclerView.getAdapter();
    }

    private void loadData(int page){
        if (onRequest != null) {
            onRequest.onRequest(page, this);
        }
    }

    private void showView(CommonEntity data) {
        if (data.getData() instanceof IPage) {
            IPage pageEntity = (IPage) data.getData();
            page = pageEntity.getPage();
            pageTotal = pageEntity.getTotalPage();
            // Page 1 or lower replaces the section's data and later pages append to it. For
            // example, page 3 of 5 appends and leaves pageTotal at 5.
            if (page <= 1) {
                adapter.setData(type, pageEntity.getData());
            } else {
                adapter.addDataAll(type, pageEntity.getData());
            }
        } else if (data.getData() instanceof List) {
            List list = (List) data.getData();
            adapter.setData(type, list);
        } else if (data.getData() instanceof ICommonEntity) {
            ICommonEntity commonOtherEntity = (ICommonEntity) data.getData();
            // An unsuccessful wrapped result, or a wrapped payload that is not a list, changes
            // nothing.
            if (commonOtherEntity.isSuccess()) {
                if (commonOtherEntity.getData() instanceof List) {
                    List list = (List) commonOtherEntity.getData();
                    adapter.setData(type, list);
                }
            }
        }
    }

    private void nextPage() {
        loadData(page + 1);
    }

    public BPageController setType(int type) {
        this.type = type;
        return this;
    }

    public void refresh() {
        xRecyclerView.beginRefreshing();
    }

    @Override
    public void onBGARefreshLayoutBeginRefreshing(BGARefreshLayout refreshLayout) {
        loadData(1);
    }

    @Override
    public boolean onBGARefreshLayoutBeginLoadingMore(BGARefreshLayout refreshLayout) {
        // Returning false tells the layout there is nothing more to load. At page 2 of 5 it
        // requests page 3 and returns true.
        if (page >= pageTotal) {
            return false;
        } else {
            nextPage();
            return true;
        }
    }

    public void setRequest(OnRequest onRequest) {
        this.onRequest = onRequest;
    }

    private void onFinish(){
        // Uses the page from the last response to decide whether the refresh or the load-more
        // spinner ends.
        if (page <= 1) {
            xRecyclerView.endRefreshing();
        } else {
            xRecyclerView.endLoadingMore();
        }
    }

    @Override
    public void onSubscribe(Disposable d) {

    }

    @Override
    public void onNext(CommonEntity data) {
        showView(data);
    }

    @Override
    public void onError(Throwable e) {
        adapter.onError(e);
    }

    @Override
    public void onComplete() {
        onFinish();
    }
}
