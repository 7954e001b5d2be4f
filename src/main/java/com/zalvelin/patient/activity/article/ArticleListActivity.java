/*
 * Lists healthcare articles ten at a time, fetching each page through ApiMethods and receiving the
 * result back as an EventBus event tagged with a caller string. The first load and a
 * swipe-to-refresh request offset zero and replace the adapter's rows; the three-argument scroll
 * callback bumps currentPage and asks for offset currentPage*10, whose rows are appended. A page
 * shorter than ten items marks the list finished, which stops further scroll requests until the
 * next refresh. paginationFlag carries the kind of request from callApi to the response handler.
 */
package com.zalvelin.patient.activity.article;

import android.os.Bundle;

import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import co.weldania.ui.utils.ToastHelper;

import com.zalvelin.apiandmodels.model.article.ArticleModel;
import com.zalvelin.apiandmodels.model.article.ArticleResponseModel;
import com.zalvelin.apiandmodels.rest.ApiMethods;
import com.zalvelin.apiandmodels.utils.AppUtil;
import com.zalvelin.apiandmodels.utils.Event;
import com.zalvelin.patient.R;
import com.zalvelin.patient.activity.BaseActivity;
import com.zalvelin.patient.activity.article.adapter.RecyclerArticleListAdapter;
import com.zalvelin.patient.utils.EndlessScrollListener;

import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

public class ArticleListActivity extends BaseActivity implements SwipeRefreshLayout.OnRefreshListener {

    private ApiMethods apiMethods;
    private EventBus eventBus = EventBus.getDefault();

    private RecyclerArticleListAdapter adapter;
    private EndlessScrollListener scrollListener;
    private SwipeRefreshLayout swipeRefreshLayout;
    /**
     * Zero-based page counter; the request offset is this times ten, so page 3 asks from item 30.
     */
    private int currentPage = 0;
    /**
     * Set once a response holds fewer than ten articles; cleared only by onRefresh.
     */
    private boolean isLastPage = false;
    /**
     * Remembers whether the latest request was a scroll load, so the response handler knows
     * whether to append or replace.
     */
    private boolean paginationFlag = false;

    @Override
    protected void onStart() {
        super.onStart();
        // Subscribing only while started means responses posted while the activity is stopped are
        // not delivered here.
        eventBus.register(this);
    }

    @Override
    protected void onStop() {
        super.onStop();
        eventBus.unregister(this);
    }

    @Override
    public void onRefresh() {
        // Scroll state and the end marker are reset before the request, so after refreshing a
        // short list, scrolling can load more again.
        scrollListener.resetState();
        isLastPage = false;
        callApi(false);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_article_list);
        apiMethods = new ApiMethods(this);

        initToolbar();

        swipeRefreshLayout = findViewById(R.id.article_list_swipe_refresh);
        swipeRefreshLayout.setOnRefreshListener(this);
        swipeRefreshLayout.setRefreshing(true);

        callApi(false);

        RecyclerView recyclerView = findViewById(R.id.article_list_recycler_view);
        RecyclerView.LayoutManager layoutManager = new LinearLayoutManager(this);
        recyclerView.setLayoutManager(layoutManager);
        adapter = new RecyclerArticleListAdapter(this);
        recyclerView.setAdapter(adapter);

        scrollListener = new EndlessScrollListener((LinearLayoutManager) layoutManager) {
            @Override
            public void onLoadMore(int page, int totalItemsCount, RecyclerView view) {
                // The counter is advanced before the last-page check, so it keeps growing on
                // scroll even once no request is sent; callApi(false) sets it back to zero.
                ArticleListActivity.this.currentPage++;
                if (!ArticleListActivity.this.isLastPage) {
                    ArticleListActivity.this.callApi(true);
                }
            }

            @Override
            public void onLoadMore(int page, int totalItemsCount) {

            }
        };
        recyclerView.addOnScrollListener(scrollListener);
    }

    private void initToolbar() {
        Toolbar toolbar = findViewById(R.id.article_list_toolbar);
        setToolbar(toolbar);
        showToolbarIcon();

        setToolbarTitle(getString(R.string.healthcare_articles));
    }

    /**
     * Sends an article request; results come back asynchronously to getArticleResponse or
     * apiErrorResponse, which also stop the refresh spinner.
     */
    private void callApi(boolean isPagination) {
        paginationFlag = isPagination;
        if (isPagination) {
            apiMethods.getArticles("get_articles_article_list_activity",
                    AppUtil.getAppLocaleForApi(this), currentPage*10);
        } else {
            currentPage = 0;
            apiMethods.getArticles("get_articles_article_list_activity",
                    AppUtil.getAppLocaleForApi(this), 0);
        }
    }


    @Subscribe
    public void getArticleResponse(Event.ObjectEvent<ArticleResponseModel> event) {
        // Only responses tagged with this screen's caller string are handled, so article requests
        // from other screens on the same bus are ignored.
        if (event.getCaller().equalsIgnoreCase("get_articles_article_list_activity")) {
            swipeRefreshLayout.setRefreshing(false);
            ArticleResponseModel response = event.getObject();
            if (response.getStatus().equalsIgnoreCase("success")) {
                List<ArticleModel> articleList = event.getObject().getArticleResults();
                if (articleList != null) {
                    // A full page is exactly ten items; e.g. seven results mean no further page
                    // exists.
                    if (articleList.size() < 10) {
                        isLastPage = true;
                    }
                    if (adapter != null) {
                        if (paginationFlag) {
                            adapter.addList(articleList);
                        } else {
                            adapter.replaceList(articleList);
                        }
                    }
                }
            }
            else {
                ToastHelper.show(ArticleListActivity.this, response.getMessage());
            }
        }
    }

    @Subscribe
    public void apiErrorResponse(Event.NoConnectionEvent event) {
        if (event.getCaller().equalsIgnoreCase("get_articles_article_list_activity")) {
            swipeRefreshLayout.setRefreshing(false);
        }
    }
}
